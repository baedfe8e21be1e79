/*
 * Hosts CityFragment and DistrictFragment in a bare FragmentActivity and checks the teacher
 * rankings they load from the StandIn server. storeAreaTabs fetches the area tabs and writes them
 * to the database before any fragment is shown; show then adds the fragment and waits for its
 * list. The second test stops the server and checks that failed pulls end. It then removes
 * CityFragment and sends a late answer through the listener left on RemoteDataManager. pull is
 * public and is used by other tests too.
 */
package com.synolix.drivetrain.coach.fragment;

import static com.synolix.drivetrain.coach.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.StandIn;
import com.synolix.drivetrain.coach.db.DatabaseHelper;
import com.synolix.drivetrain.coach.db.dao.AreaTabsDao;
import com.synolix.drivetrain.coach.model.RemoteDataManager;
import com.synolix.drivetrain.coach.net.response.GetAreaTabsListener;
import com.synolix.drivetrain.coach.net.response.GetAreaTabsResult;
import com.synolix.drivetrain.coach.net.response.GetRankingTeachersResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CityFragmentTest {

	@Rule
	public final StandIn standIn = new StandIn(false);

	@Test
	public void showsMyRankingAndTheAreaTeachersAndAPullReloadsTheSameArea() throws Exception {
		standIn.signInOldClient();
		// A plain FragmentActivity is enough to host the fragments, so no app screen is needed.
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity activity = controller.get();
		storeAreaTabs(activity);
		final PullToRefreshListView ptr = show(activity, new CityFragment(), 3);
		final TextView sortNum = (TextView) activity.findViewById(R.id.tv_my_sort_num);
		// tv_my_sort_num stays empty until the ranking answer arrives.
		waitFor(() -> sortNum.length() > 0);
		// 东城区 by score: 刘志强 98, the coach 95 (5 lessons taught), 陈晓东 90.
		assertEquals("2", sortNum.getText().toString());
		assertEquals("5", ((TextView) activity.findViewById(R.id.tv_my_lesson_count)).getText().toString());
		assertEquals("95", ((TextView) activity.findViewById(R.id.tv_my_score)).getText().toString());
		// ranks unwraps any header adapter, so position 0 is the first teacher rather than a
		// header.
		View row = ranks(ptr).getView(0, null, ptr.getRefreshableView());
		assertEquals("1 刘志强 东城训练场 98", text(row, R.id.tv_sort_num) + " " + text(row, R.id.tv_name) + " "
				+ text(row, R.id.tv_site) + " " + text(row, R.id.tv_score));

		// A pull from the top reloads the same area (北京市 would add two teachers).
		pull(ptr, 1);
		// The test waits for the refresh to end before counting; three rows means 东城区 was
		// reloaded.
		waitFor(() -> !ptr.isRefreshing());
		assertEquals(3, ranks(ptr).getCount());

		// This releases the helper taken in storeAreaTabs; OpenHelperManager pairs each getHelper
		// call with a releaseHelper call.
		OpenHelperManager.releaseHelper();
		controller.pause().stop().destroy();
	}

	@Test
	public void aFailedPullStopsSpinningAndAnAnswerAfterLeavingIsDropped() throws Exception {
		standIn.signInOldClient();
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity activity = controller.get();
		storeAreaTabs(activity);
		CityFragment city = new CityFragment();
		PullToRefreshListView cityRanks = show(activity, city, 3);
		// 北京市's five teachers
		PullToRefreshListView district = show(activity, new DistrictFragment(), 5);
		// From here on every request fails to connect.
		standIn.server().stop();
		// District is pulled first, then city; each must start refreshing and then stop after the
		// failure.
		for (PullToRefreshListView ptr : Arrays.asList(district, cityRanks)) {
			pull(ptr, 1);
			assertTrue(ptr.isRefreshing());
			waitFor(() -> !ptr.isRefreshing());
		}

		// an answer that comes after the city's ranks have gone finds no activity
		activity.getSupportFragmentManager().beginTransaction().remove(city).commitNow();
		// The removal above uses commitNow, so CityFragment is already detached when this empty
		// answer goes to the listener RemoteDataManager still holds; nothing should throw.
		RemoteDataManager.getInstance().getRankingTeachersResultListener.onSuccess(new ArrayList<GetRankingTeachersResult>());
		OpenHelperManager.releaseHelper();
		controller.pause().stop().destroy();
	}

	/** The fragment's caller stores the area tabs first: stored by ID, [1 北京市, 11 东城区]. */
	private static void storeAreaTabs(FragmentActivity activity) throws Exception {
		// The helper comes from OpenHelperManager, and each test releases it once at its end.
		final DatabaseHelper helper = OpenHelperManager.getHelper(activity, DatabaseHelper.class);
		final CountDownLatch stored = new CountDownLatch(1);
		// The shared listener is replaced so that the answer writes the tabs and counts down the
		// latch. onError does nothing, so an error leaves the latch at 1.
		RemoteDataManager.getInstance().getAreaTabsResultListener = new GetAreaTabsListener() {
			@Override
			public void onSuccess(ArrayList<GetAreaTabsResult> results) {
				// AreaTabsDao.clone turns the network results into rows for batchInser.
				helper.getAreaTabsImpl().batchInser(AreaTabsDao.clone(results));
				stored.countDown();
			}

			@Override
			public void onError(int code, String msg) {
			}
		};
		RemoteDataManager.getInstance().getAreaTabs();
		// The test waits up to ten seconds for the tabs to be stored; an error answer never counts
		// down, so the test fails here.
		assertTrue(stored.await(10, TimeUnit.SECONDS));
	}

	/** Shows the fragment and waits until its list holds the rows. */
	private static PullToRefreshListView show(FragmentActivity activity, BaseFragment fragment, int rows) throws Exception {
		// commitNow attaches the fragment synchronously, so getView is not null on the next line.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		final PullToRefreshListView ptr = (PullToRefreshListView) fragment.getView().findViewById(R.id.lv_rank);
		// The wait is for exactly rows items, counted after unwrapping any header adapter.
		waitFor(() -> ranks(ptr) != null && ranks(ptr).getCount() == rows);
		return ptr;
	}

	static ListAdapter ranks(PullToRefreshListView ptr) {
		ListAdapter adapter = ptr.getRefreshableView().getAdapter();
		// A list with headers wraps its adapter in HeaderViewListAdapter; unwrapping gives counts
		// and positions of data rows only.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Drags down (direction 1) or up (-1) across the list and lets go. */
	public static void pull(View view, int direction) {
		// A downward pull starts near the top at y 10, an upward one low at y 1000.
		int y = direction > 0 ? 10 : 1000;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Forty moves of 20 pixels make an 800-pixel drag, so a downward pull ends at y 810 and an
		// upward one at y 200.
		for (int i = 0; i < 40; i++) {
			y += direction * 20;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		// Lifting at the final position ends the drag.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
	}
}
