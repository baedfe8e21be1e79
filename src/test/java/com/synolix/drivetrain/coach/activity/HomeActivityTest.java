/*
 * Drives HomeActivity against the StandIn server. The first test reads the day's summary, starts
 * and ends a lesson with the same button, and then checks that a fresh instance shows the kept
 * summary before its own request answers. The second test checks the push alias and the screen
 * each grid cell opens.
 */
package com.synolix.drivetrain.coach.activity;

import static com.synolix.drivetrain.coach.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.draterel.comm.utils.SharedPreferencesUtils;
import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.StandIn;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Rule
	public final StandIn standIn = new StandIn();

	@Test
	public void summaryShownAndStartThenStopFollowTheServer() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TextView hour = home.findViewById(R.id.tv_hour);
		TextView button = home.findViewById(R.id.button);
		// The summary fields are filled only when the asynchronous answer arrives.
		waitFor(() -> hour.length() > 0);
		// the seed's lesson today, an hour from the minute the stand-in started
		assertTrue(hour.getText().toString().matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d"));
		assertTrue(text(home, R.id.tv_date).startsWith(DateTime.now().toString("yyyy-MM-dd")));
		assertEquals("下一节课", text(home, R.id.tv_next_class_title));
		// Before the lesson is taken, one lesson is counted in the first counter and none in the
		// second, with no money.
		assertEquals("1 课时", text(home, R.id.tv_classtime1));
		assertEquals("0 课时", text(home, R.id.tv_classtime2));
		assertEquals("0.00", text(home, R.id.tv_money));
		assertEquals("开始上课", button.getText().toString());

		// The first click starts the lesson. The same button then turns into the end button and
		// stays enabled.
		button.performClick();
		waitFor(() -> button.getText().toString().equals("结束上课"));
		assertTrue(button.isEnabled());
		assertEquals("正在上课", text(home, R.id.tv_next_class_title));

		// The second click ends the lesson. The second counter and the money take the new summary,
		// and the button is disabled.
		button.performClick();
		waitFor(() -> !button.isEnabled());
		assertEquals("开始上课", button.getText().toString());
		assertEquals("1 课时", text(home, R.id.tv_classtime2));
		assertEquals("120.00", text(home, R.id.tv_money));

		// the last summary is kept and shown at the next start before any answer
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).create().get();
		assertEquals("120.00", text(again, R.id.tv_money));
		assertFalse(again.findViewById(R.id.button).isEnabled());
	}

	@Test
	public void gridOpensTheFourScreensAndTheAliasIsTheUserId() {
		// The user id is stored before the activity opens, and the alias is then read back as its
		// decimal string.
		SharedPreferencesUtils.putInt("KEY_USER_ID", 1001);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("1001", JPushInterface.alias);

		GridView grid = home.findViewById(R.id.gridView);
		String[] titles = {"我要排课", "我的课程", "钱包", "个人中心"};
		Class<?>[] screens = {ArrangeActivity.class, MyCoursetableActivity.class, MyWalletActivity.class, MyCenterActivity.class};
		for (int i = 0; i < 4; i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			assertEquals(titles[i], ((TextView) item.findViewById(R.id.textView)).getText().toString());
			// getNextStartedActivity consumes each intent, so every loop turn sees only the screen
			// its own click started.
			grid.performItemClick(item, i, i);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	private static String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}
}
