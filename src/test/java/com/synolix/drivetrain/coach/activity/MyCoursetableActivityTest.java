/*
 * Exercises MyCoursetableActivity's two tabs against the StandIn server. Each tab is a fragment
 * whose root view is a pull-to-refresh expandable list. Tab 0 groups the coming lessons by day,
 * and a tap on a booked lesson offers a cancel. Tab 1 pages the history. The helpers find a tab's
 * view by fragment index, wait for a given group count, switch tabs and drag a list to fire its
 * refresh. The activity is opened in setUp, and some tests replace it with a partly started one.
 */
package com.synolix.drivetrain.coach.activity;

import static com.synolix.drivetrain.coach.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.draterel.comm.data.model.ScheduleModel;
import com.draterel.comm.widget.TbSegmentView;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.StandIn;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The course table against the stand-in server: the coming lessons with their cancel, and the history. */
@RunWith(RobolectricTestRunner.class)
// a screen tall enough to show every row, so that a pull can start at either end
@Config(qualifiers = "h2000dp")
public class MyCoursetableActivityTest {

	@Rule
	public final StandIn standIn = new StandIn();

	/**
	 * This is set in setUp, and ptr and tab always read it, so a test that reassigns it retargets
	 * those helpers.
	 */
	private MyCoursetableActivity mActivity;

	/** Opens the course table, the seed coach signed in at the stand-in. */
	@Before
	public void setUp() throws Exception {
		mActivity = Robolectric.buildActivity(MyCoursetableActivity.class).setup().get();
	}

	@Test
	public void upcomingLessonsAreGroupedByDayWithTheBookedStudentsName() throws Exception {
		ExpandableListAdapter adapter = awaitList(0, 4).getExpandableListAdapter();
		LocalDate today = LocalDate.now();
		// The offsets in days from today of the four groups, each with its lesson count at the
		// same index.
		int[] days = {1, 2, 3, 5};
		int[] sizes = {2, 1, 1, 1};
		for (int i = 0; i < days.length; i++) {
			assertEquals(today.plusDays(days[i]).toString("yyyy-MM-dd"), text(adapter.getGroupView(i, true, null, null), R.id.title));
			assertEquals(sizes[i], adapter.getChildrenCount(i));
		}
		assertEquals("09:00-10:00", text(child(adapter, 0, 0), R.id.tv_time));
		assertEquals("李明", text(child(adapter, 0, 0), R.id.tv_sign));
		assertEquals("暂无预约", text(child(adapter, 0, 1), R.id.tv_sign));
		// The address cell carries the subject and price on one line and the place on the next.
		assertEquals("科目三 150.00\n西城训练场", text(child(adapter, 1, 0), R.id.tv_address));
		assertEquals("赵强", text(child(adapter, 1, 0), R.id.tv_sign));
	}

	@Test
	public void aTapOnABookedLessonCancelsItAtTheStandIn() throws Exception {
		ExpandableListView list = awaitList(0, 4);
		// The child is mapped to its flat list position. getChildAt counts from the first visible
		// row, so that row is taken off.
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		// The negative button of the dialog is the one labelled as the lesson cancel.
		Button cancel = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("取消课程", cancel.getText().toString());
		cancel.performClick();
		waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));

		// a pull down loads the lessons again: the slot is free now
		pull(0, 600);
		// The reload is confirmed when the model for that slot has no student id.
		waitFor(() -> ((ScheduleModel) list.getExpandableListAdapter().getChild(0, 0)).getStudentID() == 0);
		assertEquals("暂无预约", text(child(list.getExpandableListAdapter(), 0, 0), R.id.tv_sign));
	}

	@Test
	public void historyComesInPagesOfTenNewestFirstAndPullsMoreOrAgain() throws Exception {
		tab(1);
		// Switching shows only the history fragment's view.
		assertEquals(View.GONE, ptr(0).getVisibility());
		assertEquals(View.VISIBLE, ptr(1).getVisibility());
		ExpandableListAdapter adapter = awaitList(1, 6).getExpandableListAdapter();
		// The newest day comes first, and for the seed that is yesterday.
		assertEquals(LocalDate.now().minusDays(1).toString("yyyy-MM-dd"), text(adapter.getGroupView(0, true, null, null), R.id.title));
		assertEquals("李明", text(child(adapter, 1, 0), R.id.tv_sign));

		// the next page (10 to 20) is empty: nothing is added
		pull(1, -600);
		waitFor(() -> "没有更多的记录了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, adapter.getGroupCount());

		// a pull down loads the first page again in place of the rows shown
		ShadowToast.reset();
		pull(1, 600);
		// The refresh state is set as soon as the finger lifts, and it clears when the page
		// answers.
		assertTrue(ptr(1).isRefreshing());
		waitFor(() -> !ptr(1).isRefreshing());
		assertEquals(6, adapter.getGroupCount());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSwitchBeforeTheLessonsArriveKeepsBothTabs() throws Exception {
		// The activity is only created and started, so the tab switch happens before either
		// request has answered.
		mActivity = Robolectric.buildActivity(MyCoursetableActivity.class).create().start().get();
		tab(1);
		awaitList(1, 6);
		awaitList(0, 4);
	}

	@Test
	public void lessonsThatArriveAfterLeavingAreDropped() throws Exception {
		// The activity is destroyed before its request answers. The sleep lets the answer arrive,
		// and idling runs whatever it posted. The test passes if nothing throws.
		Robolectric.buildActivity(MyCoursetableActivity.class).create().start().stop().destroy();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private PullToRefreshExpandableListView ptr(int tab) {
		// Fragment index i is taken as tab i, and the root view of each fragment is the
		// pull-to-refresh list.
		return (PullToRefreshExpandableListView) mActivity.getSupportFragmentManager().getFragments().get(tab).getView();
	}

	private ExpandableListView awaitList(final int tab, final int groups) throws Exception {
		waitFor(() -> {
			// The view and adapter are looked up on each poll because the adapter is set only when
			// the answer arrives.
			ExpandableListAdapter adapter = ptr(tab).getRefreshableView().getExpandableListAdapter();
			return adapter != null && adapter.getGroupCount() == groups;
		});
		return ptr(tab).getRefreshableView();
	}

	private void tab(int index) {
		((TbSegmentView) mActivity.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
		// The main looper is idled so the fragment switch has run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the tab's pull-to-refresh view by dy pixels (down > 0) and lets go. */
	private void pull(int tab, int dy) {
		View view = ptr(tab);
		// The touch starts from the centre of the view.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// past the touch slop, then a short pull, then past the loading layout
		for (int d : new int[] {dy / 30, dy / 15, dy}) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, x, y + d, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 4, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private static View child(ExpandableListAdapter adapter, int group, int child) {
		// Passing null for convertView and parent has the adapter inflate a fresh row.
		return adapter.getChildView(group, child, false, null, null);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
