/*
 * Shows the coach's full schedule as an expandable list grouped by date, with pull-to-refresh. The
 * first load, made only when a network is available, and every pull both go through
 * getMyAllSchedules, which registers a callback and then starts the remote request. On success the
 * results are written to the local schedule store, and setDataToAdapter rebuilds the list from
 * that store rather than from the response. The dates and childData lists are parallel: group i is
 * titled dates[i] and lists childData[i].
 */
package com.synolix.drivetrain.coach.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.adapter.AllCourseAdapter;
import com.synolix.drivetrain.coach.db.dao.MyAllSchedulesDao;
import com.synolix.drivetrain.coach.model.RemoteDataManager;
import com.synolix.drivetrain.coach.net.response.GetMyAllSchedulesListener;
import com.synolix.drivetrain.coach.net.response.GetMyAllSchedulesResult;
import com.synolix.drivetrain.coach.utils.NetWorkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class AllCourseFragment extends BaseFragment {

    private AllCourseAdapter mAdapter;
    /**
     * One inner list per entry in dates, at the same index; both lists are replaced on every
     * successful load.
     */
    private List<List<MyAllSchedulesDao>> childData = null;
    private List<String> dates = null;
    private PullToRefreshExpandableListView mPullRefreshListView;
    private ExpandableListView mExpandListView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_allcourse;
    }

    @Override
    protected void initView(View v) {
        // Only the pull-to-refresh wrapper is looked up here; mExpandListView is taken from it
        // later, inside setDataToAdapter.
        mPullRefreshListView = (PullToRefreshExpandableListView) v.findViewById(R.id.pull_refresh_expandable_list);
    }

    @Override
    protected void initData() {
        // When offline no request is made and only the message is shown, so the list stays empty
        // until a pull brings data.
        if (NetWorkUtil.isNetworkAvailable(getActivity())){
            getMyAllSchedules();
        }else {
            complain("网络无法连接");
        }
    }

    @Override
    protected void initListener() {
        // Requires initView to have set mPullRefreshListView first. Each pull starts a
        // GetDataTask, which ends by calling getMyAllSchedules on the main thread.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                new GetDataTask().execute();
            }
        });
    }

    private void getMyAllSchedules() {
        // This dialog is dismissed on both the success and the error path below.
        showProgressDialog("Please wait", "Loading..");
        RemoteDataManager rdmGetMyAllSchedules = RemoteDataManager.getInstance();
        // The callback is stored in a public field of the object returned by getInstance, and it
        // has to be assigned before the request at the end of this method is started.
        rdmGetMyAllSchedules.getMyAllSchedulesListener = new GetMyAllSchedulesListener() {
            @Override
            public void onSuccess(ArrayList<GetMyAllSchedulesResult> mAllCourse) {
                // Rows are stored before the UI step because setDataToAdapter reads only from
                // myAllSchedulesImpl, never from mAllCourse.
                myAllSchedulesImpl.batchInser(MyAllSchedulesDao.clone(mAllCourse));
                dismissProgressDialog();

                // If the fragment is detached, the list update is skipped, but the new rows have
                // already been stored.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setDataToAdapter();
                            mPullRefreshListView.onRefreshComplete();
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A detached fragment has no activity to post to, so nothing is done.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        complain("网络故障");
                        // The pull indicator is ended on failure too, so the list is not left
                        // showing a refresh in progress.
                        mPullRefreshListView.onRefreshComplete();
                    }
                });
            }
        };
        rdmGetMyAllSchedules.getMyAllSchedules();
                    }



    /**
     * Builds the groups from stored rows: each row from getBeginDate adds its BeginOnDate to
     * dates, then queryByBeginDate(dates[i]) becomes childData[i]. For example, rows dated A and B
     * give two groups, with A's rows under group 0 and B's under group 1. A date carried by two
     * returned rows appears as two groups.
     */
    private void setDataToAdapter(){
        final List<MyAllSchedulesDao> result = myAllSchedulesImpl.getBeginDate();
        dates = new ArrayList<String>();
        // On a null or empty result a toast is shown and the method returns, leaving any earlier
        // adapter in place; the caller still ends the refresh.
        if(result != null && !(result.size()==0)){
            for (MyAllSchedulesDao dao : result) {
                dates.add(dao.getBeginOnDate());
            }
        }else {
            Toast.makeText(getActivity(),"无数据",Toast.LENGTH_SHORT).show();
            return;
        }
        childData =new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            List<MyAllSchedulesDao> daySchedules= myAllSchedulesImpl.queryByBeginDate(dates.get(i));
            childData.add(daySchedules);
        }
        mPullRefreshListView.getRefreshableView().setVerticalScrollBarEnabled(false);
        // A transparent selector, so tapped rows show no selection highlight.
        ColorDrawable drawable_tranparent_ = new ColorDrawable(Color.TRANSPARENT);
        mPullRefreshListView.getRefreshableView().setSelector(drawable_tranparent_);
        // A new adapter is built on each load instead of the old one being updated.
        mAdapter = new AllCourseAdapter(getActivity(), dates,childData);
        mExpandListView = mPullRefreshListView.getRefreshableView();
        mExpandListView.setAdapter(mAdapter);
        // Expands every group so the schedules for all dates are visible at once.
        for (int i = 0; i < childData.size(); i++)
            mExpandListView.expandGroup(i);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Does no background work; it exists so that onPostExecute, which runs on the main thread, can
     * start the same request as the first load.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            getMyAllSchedules();

            super.onPostExecute(s);
        }
    }

}
