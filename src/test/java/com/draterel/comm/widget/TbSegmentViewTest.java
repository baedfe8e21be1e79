/*
 * Builds a TbSegmentView from an attribute set whose buttonTexts "a|b" value gives one child
 * TextView per segment. It then checks the selected index, the listener calls and the text colours
 * after a programmatic selection and two taps.
 */
package com.draterel.comm.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.draterel.comm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TbSegmentViewTest {

	@Test
	public void aTapSelectsItsSegmentAndTellsTheListenerOfAChange() {
		TbSegmentView view = new TbSegmentView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.addAttribute(R.attr.buttonTexts, "排课|取消排课")
				.addAttribute(R.attr.selectedTextColor, "#ffff0000")
				.build());
		final List<String> heard = new ArrayList<>();
		view.setOnSelectedListener((text, id) -> heard.add(text + id));
		assertEquals(2, view.getChildCount());

		// Selecting index 1 in code also calls the listener, which gives the first heard entry,
		// text plus index.
		view.setSelectedIndex(1);
		view.getChildAt(0).performClick();
		// The second tap is on the segment already selected, so the listener is not called again
		// and heard holds only two entries.
		view.getChildAt(0).performClick();

		assertEquals(0, view.getSelectedIndex());
		assertEquals(Arrays.asList("取消排课1", "排课0"), heard);
		assertEquals(0xffff0000, ((TextView) view.getChildAt(0)).getCurrentTextColor());
		// The selected segment takes selectedTextColor from the attributes; the other keeps
		// 0xff1e88e5, which no attribute here sets.
		assertEquals(0xff1e88e5, ((TextView) view.getChildAt(1)).getCurrentTextColor());
	}
}
