/*
 * Follows one withdrawal through three screens. The wallet shows its three figures,
 * DrawMoneyActivity submits the form, the wallet reloads after a stop and restart, and
 * BillDetailsActivity lists the new entry. Robolectric does not launch started activities, so each
 * intent captured from the wallet's shadow is passed to Robolectric.buildActivity by hand.
 */
package com.synolix.drivetrain.coach.activity;

import static com.synolix.drivetrain.coach.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

	@Rule
	public final StandIn standIn = new StandIn();

	@Test
	public void withdrawalMovesMoneyToFrozenAndShowsInTheBill() throws Exception {
		ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
		MyWalletActivity wallet = controller.get();
		TextView remain = wallet.findViewById(R.id.text1);
		// text1 stays empty until the wallet data arrives, so its length serves as the signal that
		// loading is done.
		waitFor(() -> remain.length() > 0);
		// figures reads text1, text2 and text3 in that order, and 860.00 + 200.00 = 1060.00.
		assertEquals("￥860.00 ￥200.00 ￥1060.00", figures(wallet));

		wallet.findViewById(R.id.btn_draw_money).performClick();
		Intent intent = shadowOf(wallet).getNextStartedActivity();
		assertEquals(DrawMoneyActivity.class.getName(), intent.getComponent().getClassName());
		DrawMoneyActivity form = Robolectric.buildActivity(DrawMoneyActivity.class, intent).setup().get();
		((EditText) form.findViewById(R.id.et_alipay_account)).setText("coach@alipay");
		((EditText) form.findViewById(R.id.et_name)).setText("王建国");
		((EditText) form.findViewById(R.id.et_money)).setText("100.5");
		form.findViewById(R.id.button).performClick();
		// isFinishing turning true marks the end of the asynchronous submit; the toast is checked
		// only after that.
		waitFor(form::isFinishing);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());

		// The activity is taken back through restart and resume rather than rebuilt, so the same
		// remain view is kept while the wallet loads again.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> remain.getText().toString().equals("￥759.50"));
		// 100.50 moves from the first figure to the second: 860.00 − 100.50 = 759.50 and 200.00 +
		// 100.50 = 300.50, and the total stays 1060.00.
		assertEquals("￥759.50 ￥300.50 ￥1060.00", figures(wallet));

		// This is the options item with id 0; the assert below checks that it opened
		// BillDetailsActivity.
		shadowOf(wallet).getOptionsMenu().performIdentifierAction(0, 0);
		intent = shadowOf(wallet).getNextStartedActivity();
		assertEquals(BillDetailsActivity.class.getName(), intent.getComponent().getClassName());
		BillDetailsActivity bill = Robolectric.buildActivity(BillDetailsActivity.class, intent).setup().get();
		// The pull-to-refresh wrapper sits at android.R.id.list, and its inner ListView holds the
		// adapter.
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) bill.findViewById(android.R.id.list)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() > 2);
		// The list has header rows, so position getHeaderViewsCount() is the first data row; its
		// text3 shows the withdrawal as a negative amount.
		TextView row = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.text3);
		assertEquals("-100.50", row.getText().toString());
	}

	/**
	 * Joins the three wallet figures with single spaces so that one assert checks them all.
	 */
	private static String figures(MyWalletActivity wallet) {
		return ((TextView) wallet.findViewById(R.id.text1)).getText() + " " + ((TextView) wallet.findViewById(R.id.text2)).getText()
				+ " " + ((TextView) wallet.findViewById(R.id.text3)).getText();
	}
}
