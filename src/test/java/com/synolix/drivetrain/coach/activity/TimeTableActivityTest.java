/*
 * Checks TimeTableActivity's three tabs against the schedules on the StandIn server: booked coming
 * lessons, every coming slot, and past lessons, each shown as date groups. The static helpers
 * days, groups, childText and list turn the shown tab's expandable list into plain strings, and
 * StudentsMessageActivityTest reuses days. The second test stops the server and pulls on each tab.
 * After destroying the activity, it calls the three schedule listeners left on RemoteDataManager
 * directly with an error.
 */
package com.synolix.drivetrain.coach.activity;

import static com.synolix.drivetrain.coach.StandIn.waitFor;
import static com.synolix.drivetrain.coach.fragment.CityFragmentTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.StandIn;
import com.synolix.drivetrain.coach.model.RemoteDataManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeTableActivityTest {

	@Rule
	public final StandIn standIn = new StandIn(false);

	@Test
	public void eachTabShowsTheStandInSchedulesGroupedByDate() throws Exception {
		standIn.signInOldClient();
		ActivityController<TimeTableActivity> controller = Robolectric.buildActivity(TimeTableActivity.class).setup();
		TimeTableActivity activity = controller.get();

		// The seed's booked coming lessons: tomorrow 李明, the day after 赵强.
		assertEquals(days(1, 2), groups(activity, 2));
		// childText reads the first child of group 0, tomorrow's lesson.
		assertEquals("李明", childText(activity, 0, R.id.tv_name));
		// Every coming slot, booked or free.
		activity.findViewById(R.id.rbtn_all_course).performClick();
		// The click swaps the shown list, and groups waits until exactly four days appear.
		assertEquals(days(1, 2, 3, 5), groups(activity, 4));
		// Past lessons, newest first.
		activity.findViewById(R.id.rbtn_history).performClick();
		// History offsets run back from yesterday to ten days ago.
		assertEquals(days(-1, -2, -3, -5, -7, -10), groups(activity, 6));
		// Group 0 is yesterday, and its first lesson runs 08:00-09:00.
		assertEquals("08:00-09:00", childText(activity, 0, R.id.tv_time));

		controller.pause().stop().destroy();
	}

	@Test
	public void aFailedPullStopsSpinningOnEachTabAndAFailureAfterLeavingIsDropped() throws Exception {
		standIn.signInOldClient();
		ActivityController<TimeTableActivity> controller = Robolectric.buildActivity(TimeTableActivity.class).setup();
		TimeTableActivity activity = controller.get();
		// Waiting for the first tab's two groups makes sure the initial load has finished before
		// the server stops.
		groups(activity, 2);
		standIn.server().stop();
		for (int tab : new int[] {R.id.rbtn_arranged_course, R.id.rbtn_all_course, R.id.rbtn_history}) {
			activity.findViewById(tab).performClick();
			// Idling the main looper lets the tab switch put its list in place before the view is
			// looked up.
			shadowOf(Looper.getMainLooper()).idle();
			// The view is looked up after each switch, so the pull goes to the list the current
			// tab shows.
			PullToRefreshExpandableListView ptr = (PullToRefreshExpandableListView) activity.findViewById(R.id.pull_refresh_expandable_list);
			pull(ptr, 1);
			assertTrue(ptr.isRefreshing());
			waitFor(() -> !ptr.isRefreshing());
		}

		// the tabs' fragments are detached now: their requests' failures come to no activity
		controller.pause().stop().destroy();
		// These listener fields are still set on the shared singleton; the test expects the three
		// calls below to return without throwing once no activity is left.
		RemoteDataManager rdm = RemoteDataManager.getInstance();
		rdm.getMySelectedSchedulesListener.onError(-1, "gone");
		rdm.getMyAllSchedulesListener.onError(-1, "gone");
		rdm.getMyHisSchedulesListener.onError(-1, "gone");
	}

	static List<String> days(int... offsets) {
		List<String> days = new ArrayList<>();
		for (int offset : offsets) {
			// Dates are computed at the UTC+8 offset whatever the JVM's default zone, and
			// LocalDate prints them as yyyy-MM-dd; days(1, 2) gives tomorrow and the day after.
			days.add(LocalDate.now(ZoneOffset.ofHours(8)).plusDays(offset).toString());
		}
		return days;
	}

	/** Waits for the shown tab's list to hold count groups and answers their titles. */
	static List<String> groups(final TimeTableActivity activity, final int count) throws Exception {
		// Both parts are checked on every poll: the adapter is null before the first load, and the
		// count changes when a tab switches.
		waitFor(() -> list(activity).getExpandableListAdapter() != null
				&& list(activity).getExpandableListAdapter().getGroupCount() == count);
		String[] groups = new String[count];
		for (int i = 0; i < count; i++) {
			// The groups are date strings, so they are cast directly.
			groups[i] = (String) list(activity).getExpandableListAdapter().getGroup(i);
		}
		return Arrays.asList(groups);
	}

	static String childText(TimeTableActivity activity, int group, int id) {
		ExpandableListAdapter adapter = list(activity).getExpandableListAdapter();
		// Inflates child 0 of the group with no convertView and reads one TextView from it.
		return ((TextView) adapter.getChildView(group, 0, true, null, list(activity)).findViewById(id)).getText().toString();
	}

	static ExpandableListView list(TimeTableActivity activity) {
		return ((PullToRefreshExpandableListView) activity.findViewById(R.id.pull_refresh_expandable_list)).getRefreshableView();
	}
}
