/*
 * Shows the coach's selected schedules as an expandable list grouped by date, with
 * pull-to-refresh. The first load, made only when a network is available, and each pull both call
 * getMySelectedSchedules, which registers a callback and then starts the remote request. On
 * success the response is written to the local selected-schedule store, and setDataToAdapter
 * rebuilds the list from that store. Group i is titled dates[i] and lists childData[i], so the two
 * lists always have the same length.
 */
package com.synolix.drivetrain.coach.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.adapter.ArrangedCourseAdapter;
import com.synolix.drivetrain.coach.db.dao.MySelectedSchedulesDao;
import com.synolix.drivetrain.coach.model.RemoteDataManager;
import com.synolix.drivetrain.coach.net.response.GetMySelectedSchedulesListener;
import com.synolix.drivetrain.coach.net.response.GetMySelectedSchedulesResult;
import com.synolix.drivetrain.coach.utils.NetWorkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ArrangedCourseFragment extends BaseFragment{

    private ArrangedCourseAdapter mAdapter;
    /**
     * One inner list per entry in dates, at the same index; both lists are rebuilt on each
     * successful load.
     */
    private List<List<MySelectedSchedulesDao>> childData = null;
    private List<String> dates = null;
    private PullToRefreshExpandableListView mPullRefreshListView;
    private ExpandableListView mExpandListView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_arrangedcourse;
    }

    @Override
    protected void initView(View v) {
        mPullRefreshListView = (PullToRefreshExpandableListView) v.findViewById(R.id.pull_refresh_expandable_list);
        // Cached here, after initView, so setDataToAdapter can attach the adapter without looking
        // it up again.
        mExpandListView = mPullRefreshListView.getRefreshableView();
    }

    @Override
    protected void initData() {
      // When offline only a long toast is shown and no request is sent; the list stays empty until
      // a pull brings data.
      if (NetWorkUtil.isNetworkAvailable(getActivity())){
          getMySelectedSchedules();
      }else {
          Toast.makeText(getActivity(),"网络无法连接",Toast.LENGTH_LONG).show();
      }
    }

    @Override
    protected void initListener() {
        // Requires initView to have set mPullRefreshListView. Each pull runs a GetDataTask, whose
        // onPostExecute repeats the full request.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                new GetDataTask().execute();
            }
        });
    }

  private void getMySelectedSchedules() {
      showProgressDialog("Please wait", "Loading..");
      RemoteDataManager rdmGetMySelectedSchedules = RemoteDataManager.getInstance();
      // The callback goes into a public field of the object returned by getInstance and has to be
      // assigned before the request at the end of this method is started.
      rdmGetMySelectedSchedules.getMySelectedSchedulesListener = new GetMySelectedSchedulesListener() {
          @Override
          public void onSuccess(ArrayList<GetMySelectedSchedulesResult> mArrangedCourse) {
              // Rows are stored before the UI step because setDataToAdapter reads only from
              // mySelectedSchedulesImpl, not from mArrangedCourse.
              mySelectedSchedulesImpl.batchInser(MySelectedSchedulesDao.clone(mArrangedCourse));
              dismissProgressDialog();

              // If the fragment is detached, the list update is skipped, but the rows are already
              // stored.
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
              // With no activity there is nothing to post to, so the error is dropped.
              if (getActivity() == null) return;
              getActivity().runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      dismissProgressDialog();
                      complain("网络故障");
                      // The pull indicator is ended on failure as well, so the list does not stay
                      // in the refreshing state.
                      mPullRefreshListView.onRefreshComplete();
                  }
              });
          }
      };
      rdmGetMySelectedSchedules.getMySelectedSchedules();
  }

    /**
     * Every row from getBeginDate adds its BeginOnDate to dates, and queryByBeginDate(dates[i])
     * supplies childData[i]; for example, rows dated A and B give group 0 with A's schedules and
     * group 1 with B's. If two returned rows carry one date, that date forms two groups.
     */
    private void setDataToAdapter(){
        final List<MySelectedSchedulesDao> result = mySelectedSchedulesImpl.getBeginDate();
        dates = new ArrayList<String>();
        // With no rows a toast is shown and the method returns, so the previous adapter, if any,
        // stays on screen.
        if (result.size() != 0) {
            for (MySelectedSchedulesDao dao : result) {
                dates.add(dao.getBeginOnDate());
            }

        } else {
            Toast.makeText(getActivity(), "无数据", Toast.LENGTH_SHORT).show();
            return;
        }

        childData = new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            List<MySelectedSchedulesDao> daySchedules = mySelectedSchedulesImpl.queryByBeginDate(dates.get(i));
            childData.add(daySchedules);
        }
        mPullRefreshListView.getRefreshableView().setVerticalScrollBarEnabled(false);
        // A transparent selector removes the row selection highlight.
        ColorDrawable drawable_tranparent_ = new ColorDrawable(Color.TRANSPARENT);
        mPullRefreshListView.getRefreshableView().setSelector(drawable_tranparent_);
        // A fresh adapter is built on each load rather than the existing one being updated.
        mAdapter = new ArrangedCourseAdapter(getActivity(), dates, childData);
        mExpandListView.setAdapter(mAdapter);
        // Expands every group so the schedules under all dates are shown without tapping.
        for (int i = 0; i < childData.size(); i++)
            mExpandListView.expandGroup(i);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Does no background work; it only hands control to onPostExecute on the main thread, which
     * starts the same request as the first load.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            getMySelectedSchedules();
            super.onPostExecute(s);
        }
    }
}
