/*
 * Checks the bill list against the StandIn server. The test first adds withdrawals through Api,
 * then opens BillDetailsActivity and reads rows from the ListView inside its pull-to-refresh view.
 * Paging is driven by calling the activity's own refresh listener, so no touch is simulated. The
 * rows, view and row helpers map adapter positions to data rows.
 */
package com.synolix.drivetrain.coach.activity;

import static com.synolix.drivetrain.coach.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class BillDetailsActivityTest {

	@Rule
	public final StandIn standIn = new StandIn();

	@Test
	public void pagesOfTenPullUpAppendsPullDownReloads() throws Exception {
		// five withdrawals of 1.00 on top of the seed's six lines: eleven, newest first
		int[] done = {0};
		for (int i = 0; i < 5; i++) {
			Api.teacher2.changeToCash("coach@alipay", "王建国", BigDecimal.ONE).onSucc((c, s) -> {
				done[0]++;
				return false;
			}).done(RuntimeEnvironment.getApplication());
		}
		waitFor(() -> done[0] == 5);

		BillDetailsActivity bill = Robolectric.buildActivity(BillDetailsActivity.class).setup().get();
		PullToRefreshListView refresh = bill.findViewById(android.R.id.list);
		ListView list = refresh.getRefreshableView();
		// The first page holds ten of the eleven rows. Index 7 is the third seed line, behind the
		// five new withdrawals at 0 to 4.
		waitFor(() -> rows(list) == 10);
		assertEquals("提现至coach@alipay -1.00", row(list, 0));
		assertEquals("提现至支付宝 -200.00", row(list, 7));
		// The greedy pattern drops everything up to the last space, so only the amount is
		// compared.
		assertEquals("+150.00", row(list, 8).replaceAll(".* ", ""));
		assertTrue(((TextView) view(list, 0).findViewById(R.id.text2)).getText().toString()
				.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// The private field holds the listener the activity registered, so pull up and pull down
		// can be fired directly.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(refresh);
		listener.onPullUpToRefresh(refresh);
		waitFor(() -> rows(list) == 11);
		assertEquals("+120.00", row(list, 10).replaceAll(".* ", ""));

		// A second pull up reaches an empty page, which adds nothing.
		listener.onPullUpToRefresh(refresh);
		waitFor(() -> "没有更多的记录了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, rows(list));

		// Pull down replaces the shown rows with the first page, so eleven drops back to ten.
		listener.onPullDownToRefresh(refresh);
		waitFor(() -> rows(list) == 10);
		assertEquals("提现至coach@alipay -1.00", row(list, 0));
	}

	private static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The adapter count includes the header and footer views, so they are taken off. Before an
		// adapter is set, the count is zero.
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View view(ListView list, int row) {
		// The header count is added so that row 0 is the first data row.
		return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
	}

	private static String row(ListView list, int row) {
		View view = view(list, row);
		return ((TextView) view.findViewById(R.id.text1)).getText() + " " + ((TextView) view.findViewById(R.id.text3)).getText();
	}
}
