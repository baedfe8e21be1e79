/*
 * Runs the lesson-arranging screens against the server that the StandIn rule starts and signs the
 * seed coach into before each test. The screens are the ArrangeActivity month calendar, the
 * ArrangeStep2Activity hour grids and the ArrangeConfirmActivity submit or cancel form. Month
 * cells are found through Caldroid1Fragment's visible DateGridFragment, by the day's index in its
 * adapter's date list. Hour cells are built straight from each GridView's adapter. Server answers
 * arrive asynchronously, so every check that depends on them goes through waitFor, which idles the
 * main looper until the condition holds or ten seconds pass.
 */
package com.synolix.drivetrain.coach.activity;

import static com.synolix.drivetrain.coach.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.draterel.comm.data.model.LessonTypeModel;
import com.draterel.comm.widget.TbSegmentView;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;
import com.roomorama.caldroid.DateGridFragment;
import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.StandIn;
import com.synolix.drivetrain.coach.fragment.Caldroid1Fragment;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Arranging lessons against the stand-in: month view, the day's hours, confirm (submit / cancel). */
@RunWith(RobolectricTestRunner.class)
public class ArrangeTest {

	/**
	 * The default constructor signs in, because these screens use the current client's Api.
	 */
	@Rule
	public final StandIn standIn = new StandIn();

	/**
	 * Every day tested is an offset from the start of today, so the expectations follow the real
	 * clock rather than fixed dates.
	 */
	private final DateTime mToday = DateTime.now().withTimeAtStartOfDay();

	@Test
	public void monthShowsEachDaysTipAndATapOnADayOpensItsHours() throws Exception {
		ArrangeActivity activity = Robolectric.buildActivity(ArrangeActivity.class).setup().get();
		Caldroid1Fragment calendar = (Caldroid1Fragment) activity.getSupportFragmentManager().findFragmentById(R.id.calendar);

		// loaded on opening; today (a booked lesson) and earlier days are greyed
		View today = awaitTip(calendar, mToday, "已排课");
		assertTip(today, "已排课", 0xffd32f2f);
		assertEquals(0xffcccccc, ((TextView) today.findViewById(R.id.tv_date)).getCurrentTextColor());
		View tomorrow = show(calendar, mToday.plusDays(1));
		assertTip(tomorrow, "已排课", 0xffd32f2f);
		assertEquals(0xff000000, ((TextView) tomorrow.findViewById(R.id.tv_date)).getCurrentTextColor());

		tap(calendar, mToday.plusDays(1));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ArrangeStep2Activity.class.getName(), intent.getComponent().getClassName());
		assertEquals(mToday.plusDays(1), intent.getSerializableExtra("KEY_DATE"));
		// a second tap on the same day unpicks it
		tap(calendar, mToday.plusDays(1));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Four days ahead has no lesson, so its tip is the other text, with 0xff2e7d32.
		assertTip(show(calendar, mToday.plusDays(4)), "未排课", 0xff2e7d32);
		// loaded on a change of month
		assertEquals(View.VISIBLE, show(calendar, mToday.plusMonths(1).withDayOfMonth(1)).findViewById(R.id.tv_tip).getVisibility());
	}

	@Test
	public void everyDayOfTheMonthShowsAsTheMonthsTurn() throws Exception {
		ArrangeActivity activity = Robolectric.buildActivity(ArrangeActivity.class).setup().get();
		Caldroid1Fragment calendar = (Caldroid1Fragment) activity.getSupportFragmentManager().findFragmentById(R.id.calendar);
		// the month's cells are those that showed other months' days before
		for (int months = 1; months <= 4; months++) {
			// The first day of each of the next four months. Moving month by month checks that
			// recycled cells show every day.
			DateTime first = mToday.withDayOfMonth(1).plusMonths(months);
			show(calendar, first);
			for (DateTime day = first; day.getMonthOfYear() == first.getMonthOfYear(); day = day.plusDays(1)) {
				// The day's toString is the assertion message, so a failure names the missing day.
				assertEquals(day.toString(), View.VISIBLE, cell(calendar, day).getVisibility());
			}
		}
	}

	@Test
	public void pickedHoursEnableNextWhichOpensTheConfirmationWithThemInOrder() throws Exception {
		DateTime day = mToday.plusDays(1);
		ArrangeStep2Activity activity = Robolectric.buildActivity(ArrangeStep2Activity.class,
				new Intent().putExtra("KEY_DATE", day)).setup().get();
		GridView morning = activity.findViewById(R.id.gv_morning);
		GridView afternoon = activity.findViewById(R.id.gv_afternoon);
		// A non-null morning adapter means the hours have loaded. The afternoon and night grids
		// are read without waiting, so they are expected to be filled in the same pass.
		waitFor(() -> morning.getAdapter() != null);
		assertEquals(7, afternoon.getAdapter().getCount());
		assertEquals(4, ((GridView) activity.findViewById(R.id.gv_night)).getAdapter().getCount());
		ListView sites = activity.findViewById(android.R.id.list);
		waitFor(() -> sites.getChildCount() == 2);
		assertEquals("A：东城训练场", text(sites.getChildAt(0), R.id.text1) + text(sites.getChildAt(0), R.id.text2));
		assertEquals("09:00 课程已被预约", text(hour(morning, 4), android.R.id.text1) + " " + text(hour(morning, 4), android.R.id.text2));
		assertEquals("科目二\n120.00元\nA", text(hour(morning, 5), android.R.id.text2));
		assertEquals("未排课", text(hour(afternoon, 2), android.R.id.text2));

		// The options menu's only action here has id 0 and acts as next; it stays disabled while
		// no hour is picked.
		MenuItem next = shadowOf(activity).getOptionsMenu().findItem(0);
		assertFalse(next.isEnabled());
		// A booked hour cannot be picked, so the item stays disabled.
		click(morning, 4); // booked: not picked
		assertFalse(next.isEnabled());
		click(afternoon, 2);
		click(morning, 5);
		click(afternoon, 2);
		assertTrue(next.isEnabled());
		click(morning, 5);
		assertFalse(next.isEnabled());

		click(afternoon, 2);
		click(morning, 5);
		shadowOf(activity).clickMenuItem(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ArrangeConfirmActivity.class.getName(), intent.getComponent().getClassName());
		// The hours were picked 14:00 first, yet the extra lists 10:00 first, so the list is
		// sorted by time, not by tap order.
		assertEquals(Arrays.asList(day.plusHours(10), day.plusHours(14)), intent.getSerializableExtra("KEY_LIST_DATA"));
		assertEquals(day, intent.getSerializableExtra("KEY_DATE"));
	}

	@Test
	public void aSubmittedDayShowsItsLessonsInTheDayAndMonthViews() throws Exception {
		// A day with no lesson yet, so the whole flow can be seen turning its tip from the empty
		// text to the booked one.
		DateTime day = mToday.plusDays(4);
		ActivityController<ArrangeActivity> month = Robolectric.buildActivity(ArrangeActivity.class).setup();
		Caldroid1Fragment calendar = (Caldroid1Fragment) month.get().getSupportFragmentManager().findFragmentById(R.id.calendar);
		assertTip(show(calendar, day), "未排课", 0xff2e7d32);
		tap(calendar, day);
		month.pause().stop();

		ActivityController<ArrangeStep2Activity> step2 = Robolectric.buildActivity(ArrangeStep2Activity.class,
				shadowOf(month.get()).getNextStartedActivity()).setup();
		GridView morning = step2.get().findViewById(R.id.gv_morning);
		waitFor(() -> morning.getAdapter() != null);
		click(morning, 5);
		// Positions 5 and 6 are 10:00 and 11:00, the two hours the confirm text lists.
		click(morning, 6);
		shadowOf(step2.get()).clickMenuItem(0);
		step2.pause().stop();

		ArrangeConfirmActivity confirm = Robolectric.buildActivity(ArrangeConfirmActivity.class,
				shadowOf(step2.get()).getNextStartedActivity()).setup().get();
		assertEquals("您所选择的时间为：" + day.toString("yyyy-MM-dd") + "（10:00、11:00）", ((TextView) confirm.findViewById(R.id.text1)).getText().toString());
		Spinner site = confirm.findViewById(R.id.sp_site);
		Spinner lesson = confirm.findViewById(R.id.sp_lesson);
		// Both spinners fill from the server, two sites and two lesson types, before a selection
		// can stick.
		waitFor(() -> site.getCount() == 2 && lesson.getCount() == 2);
		site.setSelection(1);
		lesson.setSelection(1);
		assertEquals("科目三", ((LessonTypeModel) lesson.getSelectedItem()).getLessonTypeName());
		((EditText) confirm.findViewById(R.id.et_price)).setText("150.5");
		shadowOf(confirm).clickMenuItem(0);
		// The confirm screen finishes itself once the submit succeeds, before its toast is read.
		waitFor(confirm::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// Resuming step 2 reloads the day, and waitFor holds until the 11:00 slot shows the new
		// lesson type.
		step2.restart().resume();
		waitFor(() -> text(hour(morning, 6), android.R.id.text2).startsWith("科目三"));
		assertEquals("科目三\n150.50元\nB", text(hour(morning, 5), android.R.id.text2));
		step2.pause().stop();
		month.restart().resume();
		assertTip(awaitTip(calendar, day, "已排课"), "已排课", 0xffd32f2f);
	}

	@Test
	public void theOtherTabCancelsTheSlots() throws Exception {
		DateTime day = mToday.plusDays(3);
		ArrangeConfirmActivity confirm = Robolectric.buildActivity(ArrangeConfirmActivity.class, new Intent()
				.putExtra("KEY_LIST_DATA", new ArrayList<>(Arrays.asList(day.plusHours(9))))
				.putExtra("KEY_DATE", day)).setup().get();
		((TbSegmentView) confirm.findViewById(android.R.id.tabs)).setSelectedIndex(1);
		assertEquals(View.GONE, confirm.findViewById(R.id.panel).getVisibility());
		shadowOf(confirm).clickMenuItem(0);
		waitFor(confirm::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		ArrangeStep2Activity step2 = Robolectric.buildActivity(ArrangeStep2Activity.class,
				new Intent().putExtra("KEY_DATE", day)).setup().get();
		GridView morning = step2.findViewById(R.id.gv_morning);
		waitFor(() -> morning.getAdapter() != null);
		// Position 4 is 09:00, the slot just cancelled, which now reads as not arranged.
		assertEquals("未排课", text(hour(morning, 4), android.R.id.text2));
		ArrangeActivity activity = Robolectric.buildActivity(ArrangeActivity.class).setup().get();
		Caldroid1Fragment calendar = (Caldroid1Fragment) activity.getSupportFragmentManager().findFragmentById(R.id.calendar);
		assertTip(show(calendar, day), "未排课", 0xff2e7d32);
	}

	@Test
	public void aMissingPriceIsRefused() throws Exception {
		// Site and lesson load, but no price is typed, so submitting must show a toast and leave
		// the screen open.
		DateTime day = mToday.plusDays(4);
		ArrangeConfirmActivity confirm = Robolectric.buildActivity(ArrangeConfirmActivity.class, new Intent()
				.putExtra("KEY_LIST_DATA", new ArrayList<>(Arrays.asList(day.plusHours(10))))
				.putExtra("KEY_DATE", day)).setup().get();
		Spinner site = confirm.findViewById(R.id.sp_site);
		Spinner lesson = confirm.findViewById(R.id.sp_lesson);
		waitFor(() -> site.getCount() == 2 && lesson.getCount() == 2);
		shadowOf(confirm).clickMenuItem(0);
		assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
		assertFalse(confirm.isFinishing());
	}

	/** Moves the calendar to the day's month and answers the day's cell once its tip is there. */
	private View show(Caldroid1Fragment calendar, DateTime day) throws Exception {
		// moveToDate changes the page when the day lies in another month. The null tip makes
		// awaitTip wait only for the tip to be visible.
		calendar.moveToDate(day.toDate());
		return awaitTip(calendar, day, null);
	}

	/**
	 * Waits either for the tip to show (tip null) or for it to read exactly tip, then answers the
	 * cell as it is after the wait.
	 */
	private View awaitTip(Caldroid1Fragment calendar, DateTime day, String tip) throws Exception {
		waitFor(() -> {
			try {
				return tip == null ? cell(calendar, day).findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE
						: tip.equals(text(cell(calendar, day), R.id.tv_tip));
			} catch (NullPointerException e) { // the view is not there yet
				return false;
			}
		});
		return cell(calendar, day);
	}

	private void tap(Caldroid1Fragment calendar, DateTime day) {
		GridView grid = page(calendar).getGridView();
		int position = position(calendar, day);
		// Clicks the grid item at the day's index, using the index as the item id too, as a user
		// tap on that cell would.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private View cell(Caldroid1Fragment calendar, DateTime day) {
		return page(calendar).getGridView().getChildAt(position(calendar, day));
	}

	private int position(Caldroid1Fragment calendar, DateTime day) {
		// indexOf is -1 when the day is not on the page. getChildAt(-1) then gives null and the
		// caller's findViewById throws the NullPointerException that awaitTip catches.
		return page(calendar).getGridAdapter().getDatetimeList().indexOf(CalendarHelper.convertDateToDateTime(day.toDate()));
	}

	private DateGridFragment page(Caldroid1Fragment calendar) {
		// The pager's current item modulo NUMBER_OF_PAGES picks which of the calendar's page
		// fragments is on screen.
		return calendar.getFragments().get(calendar.getDateViewPager().getCurrentItem() % CaldroidFragment.NUMBER_OF_PAGES);
	}

	private static void assertTip(View cell, String tip, int colour) {
		TextView view = cell.findViewById(R.id.tv_tip);
		assertEquals(tip, view.getText().toString());
		assertEquals(colour, view.getCurrentTextColor());
	}

	/** The hour's cell as the grid's adapter makes it (under Robolectric not every grid gets laid out). */
	private static View hour(GridView grid, int position) {
		// With a null convertView the adapter builds a fresh cell, so each call shows the grid's
		// current data even when the grid is not laid out.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static void click(GridView grid, int position) {
		grid.performItemClick(hour(grid, position), position, position);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
