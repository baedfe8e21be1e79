/*
 * Shows the sign-in or registration panel picked by the segment tabs and drives sign-in. Phone and
 * password are checked for emptiness first. A token is fetched through getToken when ApiSender
 * holds none, and only then is Api.account.login sent. On success the token, the returned user id
 * and a signed-in flag of 1 go into shared preferences, then HomeActivity starts and this screen
 * finishes. The progress dialog is dismissed in onFinish.
 */
package com.synolix.drivetrain.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.utils.SharedPreferencesUtils;
import com.draterel.comm.widget.TbSegmentView;
import com.synolix.drivetrain.coach.Config;
import com.synolix.drivetrain.coach.R;

/**
 * Sign-in and registration in two tabs: extra "TAB" 0 is registration, 1 (the default) is sign-in.
 */
public class LoginRegisActivity extends AActivity {

	private EditText mEtPhone;
	private EditText mEtPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_regis);

		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtPassword = (EditText) findViewById(R.id.et_pwd);

		TbSegmentView tabs = (TbSegmentView) findViewById(android.R.id.tabs);
		tabs.setOnSelectedListener(new TbSegmentView.OnSelectedListener() {
			@Override
			public void OnSelecteChanged(String text, int id) {
				showTab(id);
			}
		});
		// Without the extra, index 1 opens sign-in. showTab is also called directly with
		// getSelectedIndex, so the panels match the index without relying on the listener.
		tabs.setSelectedIndex(getIntent().getIntExtra("TAB", 1));
		showTab(tabs.getSelectedIndex());
	}

	/**
	 * 0 shows only the registration panel and 1 only the sign-in panel; any other id hides both.
	 */
	private void showTab(int tab) {
		findViewById(R.id.panel_regis).setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.panel_login).setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Dispatches on the clicked view's id; an id not listed does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_regis:
				// The registration form is sent with a token, so one is fetched first when there is none.
				if (ApiSender.getInstance().getToken() == null) {
					getToken(new Runnable() {
						@Override
						public void run() {
							dismissProgressDialog();
							startActivity(new Intent(LoginRegisActivity.this, FillInfoActivity.class));
						}
					});
				} else {
					startActivity(new Intent(this, FillInfoActivity.class));
				}
				break;
			case R.id.tv_forget:
				startActivity(new Intent(this, ForgetPasswordActivity.class));
				break;
			case R.id.button:
				getTokenThenLogin(mEtPhone.getText().toString(), mEtPassword.getText().toString());
				break;
		}
	}

	private void getTokenThenLogin(final String phone, final String pwd) {
		// Only isEmpty is checked, so a phone or password of spaces still goes to the server;
		// empty input stops here with a toast and no request.
		if (phone.isEmpty()) {
			complain("请输入手机号");
		} else if (pwd.isEmpty()) {
			complain("请输入密码");
		} else if (ApiSender.getInstance().getToken() == null) {
			getToken(new Runnable() {
				@Override
				public void run() {
					login(phone, pwd);
				}
			});
		} else {
			login(phone, pwd);
		}
	}

	private void login(String phone, String pwd) {
		showProgressDialog("登录中");
		Api.account.login(phone, pwd).onSucc(new ApiSender.SuccessListener<Integer>() {
			@Override
			public boolean onSuccess(ApiContext context, Integer userId) {
				// The stored token is ApiSender's current one, the one held or fetched before this
				// login was sent.
				SharedPreferencesUtils.putString(Config.SHARED_PREFERENCES_KEY_TOKEN, ApiSender.getInstance().getToken());
				SharedPreferencesUtils.putInt(Config.SHARED_PREFERENCES_KEY_USER_ID, userId);
				SharedPreferencesUtils.putInt(Config.SHARED_PREFERENCES_KEY_IS_LOGIN, 1);
				startActivity(new Intent(LoginRegisActivity.this, HomeActivity.class));
				finish();
				return false;
			}
		}).onFinish(new ApiSender.FinishListener() {
			@Override
			public boolean onFinish(ApiContext context) {
				dismissProgressDialog();
				return false;
			}
		}).done(this);
	}
}
