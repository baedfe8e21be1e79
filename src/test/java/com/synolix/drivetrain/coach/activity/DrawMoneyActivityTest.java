/*
 * Walks DrawMoneyActivity's form checks in order. Each empty or zero field gets its own toast at
 * once. An amount past the balance reaches the StandIn server, which refuses it.
 */
package com.synolix.drivetrain.coach.activity;

import static com.synolix.drivetrain.coach.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawMoneyActivityTest {

	@Rule
	public final StandIn standIn = new StandIn();

	@Test
	public void checksComeInOrderAndMoreThanRemainsIsRefused() throws Exception {
		DrawMoneyActivity form = Robolectric.buildActivity(DrawMoneyActivity.class).setup().get();
		View button = form.findViewById(R.id.button);
		// Local checks toast synchronously, so no wait is needed until the request goes out.
		button.performClick();
		assertEquals("请输入支付宝账户", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_alipay_account)).setText("coach@alipay");
		button.performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_name)).setText("王建国");
		button.performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		EditText money = form.findViewById(R.id.et_money);
		// A zero amount passes the emptiness check but fails the validity check.
		money.setText("0.00");
		button.performClick();
		assertEquals("请输入有效的金额", ShadowToast.getTextOfLatestToast());

		money.setText("860.01");
		button.performClick();
		// The refusal comes from the server's answer, hence the wait, and the form stays open
		// afterwards.
		waitFor(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
	}
}
