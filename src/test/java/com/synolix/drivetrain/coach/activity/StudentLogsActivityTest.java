/*
 * Opens StudentLogsActivity for student 201 and checks its expandable list of past lessons, which
 * has one group per date. setUp passes the id through KEY_STUDENT_ID and waits for the first
 * groups to arrive. The tests then read group and child views from the adapter, or drive
 * pull-to-refresh by sending raw MotionEvents to the refresh view and waiting for isRefreshing to
 * clear.
 */
package com.synolix.drivetrain.coach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Student 201's past lessons (slots 5, 3, 1 at day-2, day-5, day-10), one date group each. */
@RunWith(RobolectricTestRunner.class)
public class StudentLogsActivityTest {

	@Rule
	public final StandIn standIn = new StandIn();

	/**
	 * mAdapter is fetched once in setUp and reused after refreshes, so these tests rely on the
	 * list keeping that same adapter object.
	 */
	private PullToRefreshExpandableListView mRefresh;
	private ExpandableListAdapter mAdapter;

	@Before
	public void setUp() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentLogsActivity.class)
				.putExtra(StudentLogsActivity.KEY_STUDENT_ID, 201);
		StudentLogsActivity activity = Robolectric.buildActivity(StudentLogsActivity.class, intent).setup().get();
		mRefresh = (PullToRefreshExpandableListView) activity.findViewById(R.id.list1);
		mAdapter = mRefresh.getRefreshableView().getExpandableListAdapter();
		// The adapter exists from the start but has no groups until the first page loads.
		StandIn.waitFor(() -> mAdapter.getGroupCount() > 0);
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void firstPageGroupsLessonsByDate() {
		ExpandableListView list = mRefresh.getRefreshableView();
		assertEquals(3, mAdapter.getGroupCount());
		int[] days = { 2, 5, 10 };
		for (int i = 0; i < 3; i++) {
			// Groups run newest first: index 0 is two days back, 1 is five days and 2 is ten days.
			assertEquals(LocalDate.now().minusDays(days[i]).toString("yyyy-MM-dd"),
					text(mAdapter.getGroupView(i, true, null, list), R.id.title));
			assertEquals(1, mAdapter.getChildrenCount(i));
		}
		View child = mAdapter.getChildView(0, 0, true, null, list);
		// Child 0 of group 0 is the lesson two days back, shown as a one-hour range.
		assertEquals("15:00-16:00", text(child, R.id.tv_time));
		// The address view holds two lines: the subject and fee, then the site name, joined by a
		// newline.
		assertEquals("科目三 150.00\n西城训练场", text(child, R.id.tv_address));
	}

	@Test
	public void pullDownReloadsAndPullUpFindsNoMore() throws Exception {
		// A downward drag reloads the first page; the count stays at 3 and no toast is raised.
		drag(1);
		refreshed();
		assertEquals(3, mAdapter.getGroupCount());
		assertNull(ShadowToast.getTextOfLatestToast());
		drag(-1); // scrolls the list to its end
		// The second upward drag, now at the list's end, starts loading more; that finds nothing,
		// keeps the three groups and toasts 没有更多的记录了.
		drag(-1);
		refreshed();
		assertEquals(3, mAdapter.getGroupCount());
		assertEquals("没有更多的记录了", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Asserting that a refresh started before waiting for it to end stops a drag that missed from
	 * passing silently.
	 */
	private void refreshed() throws Exception {
		assertTrue(mRefresh.isRefreshing());
		StandIn.waitFor(() -> !mRefresh.isRefreshing());
	}

	/** A finger drag down (1) or up (-1): past the touch slop, then past the loading view. */
	private void drag(int direction) {
		// Starting from the centre leaves room to move in both directions.
		int x = mRefresh.getWidth() / 2, y = mRefresh.getHeight() / 2;
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int dy : new int[] { 20, 30, 400 }) {
			touch(MotionEvent.ACTION_MOVE, x, y + direction * dy);
		}
		// The finger lifts at the 400 offset, the same spot as the last move, so no further motion
		// comes before the release.
		touch(MotionEvent.ACTION_UP, x, y + direction * 400);
	}

	private void touch(int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		mRefresh.dispatchTouchEvent(event);
		// recycle returns the event to the pool once it has been dispatched, as obtain expects.
		event.recycle();
	}
}
