/*
 * Gives each screen one start-up order and shared helpers. onCreate takes a database helper before
 * setContentView and the three hooks run, so any of them can use mDatabaseHelper, and onDestroy
 * releases it again. The progress dialog is made once and reused. Dismissing it and complain()
 * post to the UI thread, so worker threads can call them.
 */
package com.synolix.drivetrain.coach.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.synolix.drivetrain.coach.db.DatabaseHelper;

/**
 * Base of the screens on RemoteDataManager: sets the layout from getLayoutId(), then runs initView,
 * initData and initListener. Gives them the database helper, a progress dialog, complain() and the back
 * button.
 */
public abstract class BaseActivity extends FragmentActivity {

	protected DatabaseHelper mDatabaseHelper;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each getHelper here is paired with the releaseHelper in onDestroy, so the helper stays
		// counted for exactly this activity's life.
		mDatabaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		setContentView(getLayoutId());
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		OpenHelperManager.releaseHelper();
	}

	protected abstract int getLayoutId();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initListener();

	public void showProgressDialog(String title, String msg) {
		// Made on first use against this activity; later calls only change title and message. This
		// method is not posted to the UI thread, so it must be called from there.
		if (null == mProgressDialog) {
			mProgressDialog = new ProgressDialog(this);
		}
		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	// Also called from RemoteDataManager's worker threads.
	public void dismissProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null != mProgressDialog) {
					mProgressDialog.dismiss();
				}
			}
		});
	}

	public void complain(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void setBackButton(boolean show) {
		// getActionBar is null under a theme without an action bar, so the flag is only set when
		// one exists.
		ActionBar bar = getActionBar();
		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(show);
		}
	}
}
