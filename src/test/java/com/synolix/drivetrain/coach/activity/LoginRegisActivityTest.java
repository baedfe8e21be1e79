/*
 * Drives sign-in, the forgotten-password reset and registration through the real screens. The
 * StandIn rule starts with no one signed in, and its server hands back the SMS code and the
 * submitted registration. The helpers open activities fully set up, type into fields, and wait for
 * started activities or alert dialogs that arrive asynchronously.
 */
package com.synolix.drivetrain.coach.activity;

import static com.synolix.drivetrain.coach.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draterel.comm.data.ApiSender;
import com.draterel.comm.utils.SharedPreferencesUtils;
import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, registration and the forgotten password, driven through the screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisActivityTest {

	/** The stand-in, no one signed in: the screens do that. */
	@Rule
	public final StandIn standIn = new StandIn(false);

	@Test
	public void signInStoresTheCoachAndOpensHome() throws Exception {
		// The TAB extra of 1 selects the sign-in panel and hides the registration panel.
		LoginRegisActivity login = open(LoginRegisActivity.class, new Intent().putExtra("TAB", 1));
		assertEquals(View.VISIBLE, login.findViewById(R.id.panel_login).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.panel_regis).getVisibility());

		// An empty password is caught locally, so the toast is already there without waiting.
		signIn(login, "13800000000", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		signIn(login, "13800000000", "123456");

		// nextStarted waits for the asynchronous answer. After it, the user id and the token the
		// sender now holds must both be stored.
		assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals(1001, SharedPreferencesUtils.getInt("KEY_USER_ID"));
		assertEquals(ApiSender.getInstance().getToken(), SharedPreferencesUtils.getString("KEY_TOKEN"));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
		final LoginRegisActivity login = open(LoginRegisActivity.class, null);
		// The server rejects this password, and its message is shown as the toast.
		signIn(login, "13800000000", "000000");

		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// Nothing was started, and the screen did not finish.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aResetWithTheSmsCodeLetsTheNewPasswordSignIn() throws Exception {
		LoginRegisActivity login = open(LoginRegisActivity.class, null);
		login.findViewById(R.id.tv_forget).performClick();
		// The intent that the tap started is used to build the reset screen.
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity());
		final TextView getCode = (TextView) forget.findViewById(R.id.tv_getvcode);

		getCode.performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.et_phone, "13900000000");
		getCode.performClick();
		// An unregistered number is refused by the server, and the code button stays enabled for
		// another try.
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(getCode.isEnabled());
		type(forget, R.id.et_phone, "13800000000");
		getCode.performClick();
		waitFor(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful send, the button is disabled while its countdown runs.
		assertFalse(getCode.isEnabled());
		// the countdown's first tick, one second later
		waitFor(() -> "发送验证码(59)".equals(getCode.getText().toString()));

		type(forget, R.id.et_pwd, "654321");
		forget.findViewById(R.id.button).performClick();
		// A password alone is not enough: the missing code is reported before any request.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// The code comes from the server's own record for that number.
		type(forget, R.id.et_vcode, standIn.server().smsCode("13800000000"));
		forget.findViewById(R.id.button).performClick();
		closeAlert("新的密码设置成功");
		assertTrue(forget.isFinishing());

		// The login screen from the start of the test is reused, and the new password must now
		// sign in.
		signIn(login, "13800000000", "654321");
		assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void registrationIsSubmittedOnceNoFieldIsEmpty() throws Exception {
		// TAB 0 opens the registration side, whose button leads to the form.
		LoginRegisActivity login = open(LoginRegisActivity.class, new Intent().putExtra("TAB", 0));
		login.findViewById(R.id.btn_regis).performClick();
		FillInfoActivity form = open(FillInfoActivity.class, nextStarted(login));
		type(form, R.id.et_name, "王五");
		type(form, R.id.et_id, "C123");
		type(form, R.id.et_car_number, "京A1234学");
		type(form, R.id.et_lesson2_addr, "东城训练场");

		form.findViewById(R.id.button).performClick();
		// the first empty field in form order is the one reported
		assertEquals("请输入驾校名称", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_school_name, "安顺驾校");
		type(form, R.id.et_lesson3_addr, "西城训练场");
		form.findViewById(R.id.button).performClick();
		// Submission goes through only once every field is filled, and a confirming alert follows.
		closeAlert("您的资料已提交，我们会尽快帮你开通帐号");

		// The server recorded the six fields with exactly the typed values, in this order.
		assertEquals("{RealName=王五, IDNumber=C123, CarNumber=京A1234学, SchoolName=安顺驾校, Lesson2Addr=东城训练场, "
				+ "Lesson3Addr=西城训练场}", standIn.server().registration().toString());
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(LoginRegisActivity.class.getName(), next.getComponent().getClassName());
		// After the alert, the form finishes and sends the coach back to sign-in on TAB 1.
		assertEquals(1, next.getIntExtra("TAB", 0));
		assertTrue(form.isFinishing());
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() runs the whole create, start and resume sequence, so the views are ready for
		// clicks.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void signIn(Activity login, String phone, String password) {
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_pwd, password);
		login.findViewById(R.id.button).performClick();
	}

	private static Intent nextStarted(final Activity activity) throws Exception {
		// The wait peeks so that nothing is consumed. The get afterwards then takes the intent, so
		// a later call sees only newer starts.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void closeAlert(String message) throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's posted work, such as finishing or starting an activity, runs on the main
		// looper, so it is idled before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
