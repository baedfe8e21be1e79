/*
 * Tests SubmitActivity, which shows the shared static ArrangingActivity.scheduleList as an
 * expandable list of days and time slots. Each test fills that list before building the activity.
 * It deletes rows by swiping a row's front view aside and tapping its delete icon, then checks
 * both the static list and the adapter. clearPlan empties the list before each test and close
 * destroys the controller after it, so no plan or activity carries over between tests.
 */
package com.synolix.drivetrain.coach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.StandIn;
import com.synolix.drivetrain.coach.model.RemoteDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SubmitActivityTest {

	/**
	 * Each test assigns this before close runs; close relies on that.
	 */
	private ActivityController<SubmitActivity> controller;

	@Before
	public void clearPlan() {
		// scheduleList is static, so entries from an earlier test would otherwise remain.
		ArrangingActivity.scheduleList.clear();
	}

	@After
	public void close() {
		controller.destroy();
	}

	@Test
	public void aRowSwipedAsideIsDeletedFromThePlan() {
		// Entries are "yyyy-MM-dd HH:mm" strings. Both fall on one day, and the 09:00 entry added
		// second is the one deleted as the first row, so slots within a day are shown in time
		// order.
		ArrangingActivity.scheduleList.addAll(Arrays.asList("2027-01-20 10:00", "2027-01-20 09:00"));
		controller = Robolectric.buildActivity(SubmitActivity.class).setup();
		SubmitActivity submit = controller.get();
		ExpandableListAdapter plan = deleteFirstRow(submit);

		assertEquals(Arrays.asList("2027-01-20 10:00"), ArrangingActivity.scheduleList);
		assertEquals(1, plan.getChildrenCount(0));
		// Each child shows a one-hour range: a 10:00 start gives 10:00-11:00.
		assertEquals("10:00-11:00", plan.getChild(0, 0));
	}

	@Test
	public void aDayWhoseLastRowGoesLeavesTheOtherDaysOpenOrClosed() {
		ArrangingActivity.scheduleList.addAll(Arrays.asList("2027-01-20 09:00", "2027-01-21 09:00", "2027-01-22 09:00"));
		controller = Robolectric.buildActivity(SubmitActivity.class).setup();
		ExpandableListView list = (ExpandableListView) controller.get().findViewById(R.id.lv_expand);
		// Group 1, the 21st, is collapsed before the delete. Once the 20th goes it becomes group 0
		// and must stay collapsed, while the 22nd, now group 1, stays open.
		list.collapseGroup(1);
		deleteFirstRow(controller.get());
		assertEquals("2027-01-21", list.getExpandableListAdapter().getGroup(0));
		assertFalse(list.isGroupExpanded(0));
		assertTrue(list.isGroupExpanded(1));
	}

	@Test
	public void anEmptyPlanIsNotSent() {
		ArrangingActivity.scheduleList.add("2027-01-20 09:00");
		controller = Robolectric.buildActivity(SubmitActivity.class).setup();
		SubmitActivity submit = controller.get();
		ExpandableListAdapter plan = deleteFirstRow(submit);
		// Deleting the only entry leaves no day at all.
		assertEquals(0, plan.getGroupCount());

		// Confirming an empty plan only shows a toast; no confirm dialog is created.
		shadowOf(submit).clickMenuItem(R.id.action_confirm);
		assertEquals("排课计划为空，无法提交", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aFailedSubmitLeavesThePlanAsItWas() throws Exception {
		// Binding port 0 picks a free port, and closing it at once leaves an address with nothing
		// listening, so connections to it are refused.
		ServerSocket socket = new ServerSocket(0);
		// The test relies on addServer with DEV making this unreachable address the one the submit
		// goes to.
		RemoteDataManager.getInstance().addServer("http://127.0.0.1:" + socket.getLocalPort() + "/", RemoteDataManager.ServerType.DEV);
		socket.close();
		ArrangingActivity.scheduleList.add("2027-01-20 09:00");
		controller = Robolectric.buildActivity(SubmitActivity.class).setup();
		shadowOf(controller.get()).clickMenuItem(R.id.action_confirm);
		// The confirm dialog's positive button sends the plan.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The failure arrives later as the 网络故障 toast, so the test waits for it instead of
		// asserting once.
		StandIn.waitFor(() -> "网络故障".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the plan still holds its single entry.
		assertEquals(Arrays.asList("2027-01-20 09:00"), ArrangingActivity.scheduleList);
	}

	/** Swipes the first row of the first day aside and taps the delete icon it shows. */
	private static ExpandableListAdapter deleteFirstRow(SubmitActivity submit) {
		// Running pending main-looper work lets the list lay out its rows before getChildAt is
		// used.
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView list = (ExpandableListView) submit.findViewById(R.id.lv_expand);
		// Child 0 is the first day's header and child 1 is its first slot row, as long as that day
		// is expanded.
		View row = list.getChildAt(1);
		View front = row.findViewById(R.id.id_front);
		long now = SystemClock.uptimeMillis();
		// The drag goes from x 300 to x 100, 200 pixels to the left, at one fixed y and time.
		front.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 10, 0));
		front.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 10, 0));
		front.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 10, 0));
		// A negative translation shows the swipe moved the front view before the delete icon is
		// tapped.
		assertTrue(front.getTranslationX() < 0);
		row.findViewById(R.id.iv_delete).performClick();
		// The adapter is read after the click, so callers see the list as it stands after the
		// delete.
		return list.getExpandableListAdapter();
	}
}
