package com.synolix.drivetrain.coach.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.draterel.comm.widget.TbSegmentView;
import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.fragment.MyCoursetable1Fragmaent;
import com.synolix.drivetrain.coach.fragment.MyCoursetable2Fragmaent;

/**
 * The coach's course table in two tabs, one shown at a time: 0 the lessons not started yet, 1 the
 * history.
 */
public class MyCoursetableActivity extends AActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coursetable);

		// Both tabs stay added and are only shown or hidden, so a load that answers after a switch
		// still finds its activity; replace drops the fragments of a saved state.
		final Fragment[] tabs = {new MyCoursetable1Fragmaent(), new MyCoursetable2Fragmaent()};
		getSupportFragmentManager().beginTransaction().replace(R.id.container, tabs[0])
				.add(R.id.container, tabs[1]).hide(tabs[1]).commit();
		TbSegmentView segment = (TbSegmentView) findViewById(android.R.id.tabs);
		segment.setOnSelectedListener(new TbSegmentView.OnSelectedListener() {
			@Override
			public void OnSelecteChanged(String text, int id) {
				getSupportFragmentManager().beginTransaction().show(tabs[id]).hide(tabs[1 - id]).commit();
			}
		});
	}
}
