/*
 * Gives fragments the start-up order of BaseActivity, but per view. onCreateView takes a database
 * helper and caches six table implementations before initView, initData and initListener run.
 * onDestroyView releases the helper, so a fragment whose view is rebuilt takes and releases it
 * once per view. Dismissals and toasts go through a main-looper Handler, so worker threads can
 * call them.
 */
package com.synolix.drivetrain.coach.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.synolix.drivetrain.coach.db.DatabaseHelper;
import com.synolix.drivetrain.coach.db.impl.AreaTabsImpl;
import com.synolix.drivetrain.coach.db.impl.MyAllSchedulesImpl;
import com.synolix.drivetrain.coach.db.impl.MyHisSchedulesImpl;
import com.synolix.drivetrain.coach.db.impl.MyRankingDataImpl;
import com.synolix.drivetrain.coach.db.impl.MySelectedSchedulesImpl;
import com.synolix.drivetrain.coach.db.impl.RankingTeachersImpl;

/**
 * Base of the fragments on RemoteDataManager: inflates getLayoutId(), sets the local tables, then runs
 * initView, initData and initListener. Gives them a progress dialog and complain().
 */
public abstract class BaseFragment extends Fragment {

	protected DatabaseHelper mDatabaseHelper;
	protected MyAllSchedulesImpl myAllSchedulesImpl;
	protected MySelectedSchedulesImpl mySelectedSchedulesImpl;
	protected MyHisSchedulesImpl myHisSchedulesImpl;
	protected AreaTabsImpl areaTabsImpl;
	protected MyRankingDataImpl myRankingDataImpl;
	protected RankingTeachersImpl rankingTeachersImpl;
	private ProgressDialog mProgressDialog;
	/**
	 * Bound to the main looper, so a post from any thread runs on the UI thread; Fragment has no
	 * runOnUiThread of its own.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(getLayoutId(), container, false);
		// The fragment is attached during onCreateView, so getActivity is non-null here. Each
		// getHelper is matched by the releaseHelper in onDestroyView.
		mDatabaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		// The table objects are fetched once per view, so subclasses read these fields instead of
		// asking the helper.
		myAllSchedulesImpl = mDatabaseHelper.getMyAllSchedulesImpl();
		mySelectedSchedulesImpl = mDatabaseHelper.getMySelectedSchedulesImpl();
		myHisSchedulesImpl = mDatabaseHelper.getMyHisSchedulesImpl();
		areaTabsImpl = mDatabaseHelper.getAreaTabsImpl();
		myRankingDataImpl = mDatabaseHelper.getMyRankingDataImpl();
		rankingTeachersImpl = mDatabaseHelper.getRankingTeachersImpl();
		initView(root);
		initData();
		initListener();
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Released with the view, not in onDestroy, to match the getHelper in onCreateView.
		OpenHelperManager.releaseHelper();
	}

	protected abstract int getLayoutId();

	protected abstract void initView(View root);

	protected abstract void initData();

	protected abstract void initListener();

	public void showProgressDialog(String title, String msg) {
		if (null == mProgressDialog) {
			// Tied to the activity of the first call and reused after that.
			mProgressDialog = new ProgressDialog(getActivity());
		}
		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	// Also called from RemoteDataManager's worker threads.
	public void dismissProgressDialog() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (null != mProgressDialog) {
					mProgressDialog.dismiss();
				}
			}
		});
	}

	public void complain(final String message) {
		// The activity is read now, on the calling thread; when the fragment is detached the
		// message is dropped and no toast is shown.
		final Context context = getActivity();
		if (context != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
