package com.synolix.drivetrain.coach.activity;

import android.os.Bundle;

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

		TbSegmentView tabs = (TbSegmentView) findViewById(android.R.id.tabs);
		tabs.setOnSelectedListener(new TbSegmentView.OnSelectedListener() {
			@Override
			public void OnSelecteChanged(String text, int id) {
				showTab(id);
			}
		});
		showTab(tabs.getSelectedIndex());
	}

	private void showTab(int tab) {
		getSupportFragmentManager().beginTransaction().replace(R.id.container,
				tab == 0 ? new MyCoursetable1Fragmaent() : new MyCoursetable2Fragmaent()).commit();
	}
}
