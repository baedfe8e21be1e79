/*
 * Signs in with the older client, opens StudentsMessageActivity and checks the first student's row
 * and photo, then follows the history button into StudentHisSchedulesActivity. There it checks the
 * date groups and the ids written to the local database. It also checks that a pull refreshes the
 * same three days whether the server answers or has been stopped. Both activity controllers are
 * driven through to destroy at the end.
 */
package com.synolix.drivetrain.coach.activity;

import static com.synolix.drivetrain.coach.StandIn.waitFor;
import static com.synolix.drivetrain.coach.fragment.CityFragmentTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.StandIn;
import com.synolix.drivetrain.coach.db.dao.StudentHisSchedulesDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StudentsMessageActivityTest {

	@Rule
	public final StandIn standIn = new StandIn(false);

	@Test
	public void listsTheStudentsAndOpensAStudentsPastLessons() throws Exception {
		standIn.signInOldClient();
		ActivityController<StudentsMessageActivity> controller = Robolectric.buildActivity(StudentsMessageActivity.class).setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.lv_students_message);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		final View row = list.getAdapter().getView(0, null, list);
		assertEquals("李明 男 22岁", text(row, R.id.tv_name) + " " + text(row, R.id.tv_gender) + " " + text(row, R.id.tv_age));
		// 李明's photo, fetched from the stand-in through DriveConstants.IMAGE_URL_DEFAULT.
		waitFor(() -> ((ImageView) row.findViewById(R.id.iv_head)).getDrawable() != null);
		// The disk cache is keyed by the request URL, built from the server's base URL with id
		// s201 and a 100 by 100 size.
		File photo = ImageLoader.getInstance().getDiskCache().get(standIn.server().url() + "photo?id=s201&w=100&h=100");
		// A PNG file starts with one signature byte followed by the letters PNG, so substring(1,
		// 4) checks that the cached file is a PNG image.
		assertEquals("PNG", new String(Files.readAllBytes(photo.toPath()), "UTF-8").substring(1, 4));

		row.findViewById(R.id.btn_his_schedules).performClick();
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		// Robolectric does not start the captured intent itself, so it is handed to buildActivity.
		ActivityController<StudentHisSchedulesActivity> his = Robolectric.buildActivity(StudentHisSchedulesActivity.class, intent).setup();
		final PullToRefreshExpandableListView ptr = (PullToRefreshExpandableListView) his.get().findViewById(R.id.pull_refresh_expandable_list);
		waitFor(() -> ptr.getRefreshableView().getExpandableListAdapter() != null);
		// 李明's past lessons, newest first.
		ExpandableListAdapter days = ptr.getRefreshableView().getExpandableListAdapter();
		// The group objects are compared with the date strings that days() builds.
		List<Object> groups = new ArrayList<>();
		for (int i = 0; i < days.getGroupCount(); i++) {
			groups.add(days.getGroup(i));
		}
		// Offsets −2, −5 and −10 from TimeTableActivityTest.days give the three dates in UTC+8,
		// newest first.
		assertEquals(TimeTableActivityTest.days(-2, -5, -10), groups);
		// stored under the server's own record ids
		List<Integer> ids = new ArrayList<>();
		// The rows come from the activity's own database helper, so this reads what the screen
		// stored.
		for (StudentHisSchedulesDao dao : his.get().mDatabaseHelper.getStudentHisSchedulesImpl().queryForAll()) {
			ids.add(dao.getId());
		}
		// queryForAll promises no order, so the ids are sorted before comparing them with 1, 3, 5.
		Collections.sort(ids);
		assertEquals(Arrays.asList(1, 3, 5), ids);

		// a pull loads the same rows in their place; a failed one stops spinning as well
		for (boolean serverUp : new boolean[] {true, false}) {
			if (!serverUp) {
				// Stopping the server on the second round makes that pull fail.
				standIn.server().stop();
			}
			pull(ptr, 1);
			// The refresh must have started, or the wait below would pass at once.
			assertTrue(ptr.isRefreshing());
			waitFor(() -> !ptr.isRefreshing());
			// The adapter is read again each round in case the refresh replaced it.
			days = ptr.getRefreshableView().getExpandableListAdapter();
			assertEquals(3, days.getGroupCount());
			assertEquals(1, days.getChildrenCount(0));
		}

		// The history screen is torn down first, the reverse of the order in which the screens
		// were opened.
		his.pause().stop().destroy();
		controller.pause().stop().destroy();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
