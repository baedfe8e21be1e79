/*
 * Base activity that the app's screens extend, giving each one a custom centred action bar, JPush
 * lifecycle reporting, one reusable toast, a lazily built progress HUD and simple alert dialogs.
 * getToken gathers the device id, OS release, model and screen size into a PhoneInfoModel and
 * requests a token. On success it stores the token on the ApiSender singleton and in shared
 * preferences, then runs the caller's callback. On error it closes the HUD and shows a toast, and
 * the callback does not run.
 */
package com.synolix.drivetrain.coach.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.PhoneInfoModel;
import com.draterel.comm.utils.DeviceUtil;
import com.draterel.comm.utils.SharedPreferencesUtils;

import com.synolix.drivetrain.coach.R;
import com.thuongnh.zprogresshud.ZProgressHUD;

public class AActivity extends FragmentActivity {

	private ZProgressHUD mProgressDialog;
	private Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate so every subclass has the custom bar before its own layout is set.
		// onTitleChanged depends on this, because it looks for the title inside the custom view.
		customAcionBar(getActionBar());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush's onResume and onPause calls have to follow the activity lifecycle, so they sit
		// here and subclasses get them without overriding.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		ActionBar bar = getActionBar();
		if (bar != null) {
			// The visible title is the TextView with android.R.id.title in the inflated actionbar
			// layout. DISPLAY_SHOW_TITLE is not among the display options, so setTitle only shows
			// up through this copy.
			TextView tvTitle = (TextView) bar.getCustomView()
					.findViewById(android.R.id.title);
			if (tvTitle != null) {
				tvTitle.setText(title);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled by DISPLAY_HOME_AS_UP arrives as android.R.id.home. It simply
		// finishes the activity, and the result of super is still returned.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	protected void customAcionBar(ActionBar bar) {
		if (bar != null) {
			// The layout is inflated with no parent, so its sizing comes from the LayoutParams
			// passed to setCustomView below.
			View view = getLayoutInflater().inflate(R.layout.actionbar, null);
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			bar.setCustomView(view, params);
			bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
					| ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
			// A transparent icon keeps the home slot, which the up arrow needs, without showing an
			// app icon.
			bar.setIcon(android.R.color.transparent);
		}
	}

	// Complain
	public void complain(String message) {
		// One Toast is reused, so rapid messages replace the text instead of queueing.
		if (null == mToast) {
			mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.BOTTOM, 0, 0);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}

	// ProgressDialog
	public void showProgressDialog() {
		showProgressDialog("加载中");
	}

	public void showProgressDialog(String message) {
		// The HUD is created once and reused, so a second call with a new message updates the same
		// instance.
		if (null == mProgressDialog) {
			mProgressDialog = new ZProgressHUD(this);
		}
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		// The null guard lets error and finish handlers call this even when no HUD was ever shown.
		if (null != mProgressDialog) {
			mProgressDialog.dismiss();
		}
	}

	public void showAlert(String msgstr, DialogInterface.OnClickListener click) {
		new AlertDialog.Builder(this).setMessage(msgstr)
				.setPositiveButton("确定", click).show();
	}

	public void showModalAlert(String msgstr, DialogInterface.OnClickListener click) {
		// With setCancelable(false), the back key and outside taps do not close the alert.
		// ArrangeActivity relies on this so that its finish-on-click listener is what ends the
		// screen.
		new AlertDialog.Builder(this).setMessage(msgstr).setCancelable(false)
				.setPositiveButton("确定", click).show();
	}

	protected void getToken(final Runnable callback) {

		Point outSize = new Point();
		// The display size in pixels goes into the model as width and height.
		getWindowManager().getDefaultDisplay().getSize(outSize);

		PhoneInfoModel model = new PhoneInfoModel();
		model.setMID(DeviceUtil.getDeviceId(this));
		model.setClientType((byte) 1);
		model.setV(Build.VERSION.RELEASE);
		model.setW(outSize.x);
		model.setH(outSize.y);
		model.setMType(Build.MODEL);


		showProgressDialog();
		// The token is stored in two places: ApiSender for later requests, and shared preferences
		// under KEY_TOKEN so it outlasts the process.
		Api.account.getToken(model).onSucc(new ApiSender.SuccessListener<String>() {
			@Override
			public boolean onSuccess(ApiContext context, String o) {

				Log.d("success", "get token");
				ApiSender.getInstance().setToken(o);
				SharedPreferencesUtils.putString("KEY_TOKEN", o);
				// The callback runs only on the success path.
				callback.run();
				return false;
			}
		}).
				onErr(new ApiSender.ErrorListener() {
					@Override
					public boolean onError(ApiContext context, int errorType, String message) {
						dismissProgressDialog();
						complain("网络不稳定");
						return false;
					}
				}).done(this);
	}
}
