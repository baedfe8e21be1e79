/*
 * Drives MyStudentsActivity under Robolectric against the server the StandIn rule provides, and
 * checks the first student row's text, its photo and its two buttons. setUp builds the activity,
 * waits for the list adapter to appear and keeps row 0's view in mRow. Each test then reads
 * TextViews from that one view through text, or clicks buttons inside it.
 */
package com.synolix.drivetrain.coach.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.StandIn;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The coach's students from the stand-in: their rows, photos, history and call buttons. */
@RunWith(RobolectricTestRunner.class)
public class MyStudentsActivityTest {

	/**
	 * JUnit builds a new test object for each method, so each test gets its own StandIn rule
	 * instance.
	 */
	@Rule
	public final StandIn standIn = new StandIn();

	private MyStudentsActivity mActivity;
	private View mRow;

	@Before
	public void setUp() throws Exception {
		mActivity = Robolectric.setupActivity(MyStudentsActivity.class);
		final ListView list = (ListView) mActivity.findViewById(R.id.lv_students_message);
		// The adapter is null until the students have loaded, which is why the wait comes before
		// any getCount call.
		StandIn.waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// getView with a null convertView inflates a fresh row, so mRow is bound to student 0 but
		// is not one of the list's own children.
		mRow = list.getAdapter().getView(0, null, list);
	}

	private String text(int id) {
		return ((TextView) mRow.findViewById(id)).getText().toString();
	}

	@Test
	public void rowShowsStudentWithPhoto() throws Exception {
		assertEquals("李明", text(R.id.tv_name));
		assertEquals("上课次数：3次", text(R.id.tv_lesson_count));
		assertEquals("22岁", text(R.id.tv_age));
		assertEquals("男", text(R.id.tv_gender));
		assertEquals("S20160001", text(R.id.tv_student_no));
		// Both dates are relative to today, 60 days back and 670 days ahead, formatted yyyy-MM-dd,
		// so the expected strings move with the clock.
		assertEquals(LocalDate.now().minusDays(60).toString("yyyy-MM-dd"), text(R.id.tv_pass_on));
		assertEquals(LocalDate.now().plusDays(670).toString("yyyy-MM-dd"), text(R.id.tv_expired_on));
		final ImageView head = (ImageView) mRow.findViewById(R.id.iv_head);
		// The head photo loads in the background, so the check is a wait for a drawable rather
		// than an immediate assert.
		StandIn.waitFor(() -> head.getDrawable() != null);
	}

	@Test
	public void buttonsOpenHistoryAndDial() {
		mRow.findViewById(R.id.btn_his_schedules).performClick();
		// getNextStartedActivity takes the intent the click queued off the shadow, so the second
		// call below sees the dial intent and not this one.
		Intent history = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(StudentLogsActivity.class.getName(), history.getComponent().getClassName());
		// 0 is the fallback getIntExtra returns when the extra is absent, so a missing id cannot
		// match 201.
		assertEquals(201, history.getIntExtra(StudentLogsActivity.KEY_STUDENT_ID, 0));
		mRow.findViewById(R.id.btn_call).performClick();
		Intent dial = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
	}
}
