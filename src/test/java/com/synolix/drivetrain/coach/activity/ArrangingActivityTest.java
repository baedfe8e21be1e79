/*
 * Runs ArrangingActivity and SubmitActivity, which go through the older RemoteDataManager client,
 * against the server StandIn starts. StandIn is built with false, so @Before signs in the older
 * client instead, after dropping next month's schedules on the server and clearing
 * ArrangingActivity's static scheduleList. Progress is read from the activity's local Schedule
 * table through rows(). Days are tapped by searching the shown CalendarCard's rows for the cell
 * whose text is the day number.
 */
package com.synolix.drivetrain.coach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.StandIn;
import com.synolix.drivetrain.coach.model.RemoteDataManager;
import com.synolix.drivetrain.coach.net.response.SubmitSchedulesListener;
import com.synolix.drivetrain.coach.net.response.SubmitSchedulesRequest;
import com.synolix.drivetrain.coach.widget.calendarcard.CalendarCardPager;
import com.synolix.drivetrain.coach.widget.calendarcard.CheckableLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.SQLException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ArrangingActivityTest {

	@Rule
	public final StandIn standIn = new StandIn(false);

	/**
	 * The first day of next month in UTC+8. Its first seven characters, year and month, prefix the
	 * day groups that SubmitActivity shows.
	 */
	private LocalDate next = LocalDate.now(ZoneOffset.ofHours(8)).withDayOfMonth(1).plusMonths(1);
	private String month = next.toString().substring(0, 7);

	@Before
	public void signIn() throws Exception {
		// Next month starts with no schedules on the server, so the first test's two hours are the
		// only ones there.
		standIn.server().dropSchedulesFrom(next);
		// scheduleList is static, so entries left by one test would otherwise reach the next.
		ArrangingActivity.scheduleList.clear();
		standIn.signInOldClient();
	}

	@Test
	public void twoHoursOfOneDayAreSubmittedAndSeenInTheNextScheduleList() throws Exception {
		ActivityController<ArrangingActivity> first = openNextMonth(0);
		ArrangingActivity arranging = first.get();
		shadowOf(arranging).clickMenuItem(R.id.action_next);
		// With nothing picked, next only shows a toast and starts no activity.
		assertEquals("您还没有任何排课", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(arranging).getNextStartedActivity());

		day(arranging, 20).performClick();
		for (int id : new int[] {R.id.chk_9, R.id.chk_10}) {
			// Both hours of a future empty day must be enabled before a click can pick them.
			assertTrue(arranging.findViewById(id).isEnabled());
			arranging.findViewById(id).performClick();
		}
		shadowOf(arranging).clickMenuItem(R.id.action_next);
		Intent intent = shadowOf(arranging).getNextStartedActivityForResult().intent;
		ActivityController<SubmitActivity> second = Robolectric.buildActivity(SubmitActivity.class, intent).setup();
		final SubmitActivity submit = second.get();
		ExpandableListAdapter plan = ((ExpandableListView) submit.findViewById(R.id.lv_expand)).getExpandableListAdapter();
		// One group per picked day, each holding its picked hours in order as "HH:00-HH:00"
		// children.
		assertEquals(1, plan.getGroupCount());
		assertEquals(month + "-20", plan.getGroup(0));
		assertEquals("09:00-10:00", plan.getChild(0, 0));
		assertEquals("10:00-11:00", plan.getChild(0, 1));

		shadowOf(submit).clickMenuItem(R.id.action_confirm);
		final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The confirm dialog's positive button sends the submit. A second dialog appears once the
		// answer is in, and its positive button sets RESULT_OK.
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work still posted to the main looper, so the result code is set before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
		shadowOf(arranging).receiveResult(intent, Activity.RESULT_OK, null);
		// RESULT_OK makes the arranging screen finish, and both are destroyed before the month is
		// opened again.
		assertTrue(arranging.isFinishing());
		second.destroy();
		first.destroy();

		// After the submit, next month must leave two rows in the Schedule table, the two hours
		// just sent.
		ActivityController<ArrangingActivity> third = openNextMonth(2);
		ArrangingActivity again = third.get();
		day(again, 20).performClick();
		assertTrue(((CheckBox) again.findViewById(R.id.chk_9)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.chk_10)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.chk_11)).isChecked());
		assertFalse(again.findViewById(R.id.chk_9).isEnabled());
		shadowOf(again).clickMenuItem(R.id.action_next);
		assertEquals("您已经提交过排课安排,无法再次提交", ShadowToast.getTextOfLatestToast());
		third.destroy();
	}

	@Test
	public void todaysHoursShowCheckedOnTheCurrentMonth() throws Exception {
		// a lesson today at 05:00 (the seed's one begins at the current minute, on no hour's box)
		final CountDownLatch submitted = new CountDownLatch(1);
		// The older client reports through a listener field, so the latch bridges its answer to
		// this thread.
		RemoteDataManager.getInstance().submitSchedulesListener = new SubmitSchedulesListener() {
			public void onSuccess(String message) {
				submitted.countDown();
			}

			public void onError(int status, String message) {
			}
		};
		SubmitSchedulesRequest early = new SubmitSchedulesRequest();
		// Today in UTC+8 at 05:00, in the "yyyy-MM-dd HH:mm:ss" form the request carries.
		early.setBeginOn(LocalDate.now(ZoneOffset.ofHours(8)) + " 05:00:00");
		RemoteDataManager.getInstance().submitSchedules(Arrays.asList(early));
		assertTrue(submitted.await(10, TimeUnit.SECONDS));

		ActivityController<ArrangingActivity> controller = Robolectric.buildActivity(ArrangingActivity.class).setup();
		StandIn.waitFor(() -> rows(controller.get()) > 0);
		// The pager opens on page 3, the current month, so today's card shows the 05:00 lesson as
		// a checked box.
		assertTrue(((CheckBox) controller.get().findViewById(R.id.chk_5)).isChecked());
		assertFalse(((CheckBox) controller.get().findViewById(R.id.chk_6)).isChecked());
		controller.destroy();
	}

	/**
	 * Opens the screen, waits for this month's list, then turns to the next month and waits until
	 * its list leaves the given rows in the Schedule table.
	 */
	private ActivityController<ArrangingActivity> openNextMonth(final int rows) throws Exception {
		ActivityController<ArrangingActivity> controller = Robolectric.buildActivity(ArrangingActivity.class).setup();
		final ArrangingActivity activity = controller.get();
		// Rows in the table mean this month's list has arrived; page 4 of the pager is the next
		// month.
		StandIn.waitFor(() -> rows(activity) > 0);
		((CalendarCardPager) activity.findViewById(R.id.calendarPager)).setCurrentItem(4);
		// Waits until the table holds exactly the given number of rows, 0 before a submit and 2
		// after one.
		StandIn.waitFor(() -> rows(activity) == rows);
		// The empty month's rows go before its answer is posted to the main thread.
		Thread.sleep(200);
		// Delivers the answer that the sleep let arrive before the card is used.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** The cell of the day on the card shown (the card's rows hold the cells). */
	private static CheckableLayout day(ArrangingActivity activity, int day) {
		CalendarCardPager pager = (CalendarCardPager) activity.findViewById(R.id.calendarPager);
		// getPrimaryItem is the card of the page shown, and its children are rows whose children
		// are the cells.
		ViewGroup card = (ViewGroup) pager.getCardPagerAdapter().getPrimaryItem();
		for (int r = 0; r < card.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) card.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				View cell = row.getChildAt(c);
				if (cell instanceof CheckableLayout && ((CheckableLayout) cell).getText().equals(String.valueOf(day))) {
					return (CheckableLayout) cell;
				}
			}
		}
		// Null when no cell shows that day, so a caller's performClick then throws.
		return null;
	}

	private static int rows(ArrangingActivity activity) {
		try {
			// Counts every row of the Schedule table. The checked SQLException is rethrown
			// unchecked, so rows() can be called inside the waitFor lambdas.
			return activity.mDatabaseHelper.getScheduleImpl().queryForAll().size();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
