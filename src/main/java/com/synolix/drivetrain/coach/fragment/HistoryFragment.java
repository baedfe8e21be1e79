/*
 * Shows the coach's past schedules in an expandable list with one group per date, and loads them a
 * page at a time with pull-to-refresh. Each request sets its listener on the shared
 * RemoteDataManager, then shows a progress dialog and sends the request. A successful response is
 * stored in a local table, and setDataToAdapter then rebuilds the groups and children from
 * everything stored. Pull-down reloads from offset 0, while pull-up waits two seconds in
 * GetDataTask and then asks for the next page at offset skip * take.
 */
package com.synolix.drivetrain.coach.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.adapter.HistoryAdapter;
import com.synolix.drivetrain.coach.db.dao.MyHisSchedulesDao;
import com.synolix.drivetrain.coach.model.RemoteDataManager;
import com.synolix.drivetrain.coach.net.response.GetMyHisSchedulesListener;
import com.synolix.drivetrain.coach.net.response.GetMyHisSchedulesResult;
import com.synolix.drivetrain.coach.utils.NetWorkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {
    /**
     * Static, so it is shared by all instances.
     */
    private static int take = 10;
    /**
     * childData is kept parallel to dates: childData.get(i) holds the rows for dates.get(i).
     */
    private List<List<MyHisSchedulesDao>> childData = null;
    private List<String> dates = null;
    private PullToRefreshExpandableListView mPullRefreshListView;
    /**
     * Counts the pages loaded after the first one. The request offset is skip * take, so after two
     * pull-ups it is 20.
     */
    private int skip = 0;
    private HistoryAdapter mAdapter;
    private ExpandableListView mExpandListView;
    ArrayList<MyHisSchedulesDao> newGotList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    protected void initView(View v) {
        mPullRefreshListView = (PullToRefreshExpandableListView) v.findViewById(R.id.pull_refresh_expandable_list);
    }

    @Override
    protected void initData() {
        // Only the first load checks the network. The refresh paths send their requests without
        // this check.
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            getMyHisSchedules(0, take);
        } else {
            Toast.makeText(getActivity(), "网络无法连接", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void initListener() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // Resets the page count, so the next pull-up asks for offset 10 again.
                    skip = 0;
                    getMyHisSchedules(skip, take);
                } else if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    new GetDataTask().execute();
                }
            }
        });
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<MyHisSchedulesDao>> {
        @Override
        protected List<MyHisSchedulesDao> doInBackground(Void... params) {
            try {
                // Delays the next-page request by two seconds. An interrupt just ends the pause
                // early.
                Thread.sleep(2000);
            } catch (InterruptedException e) {

            }

            return newGotList;
        }

        @Override
        protected void onPostExecute(List<MyHisSchedulesDao> result) {
            // Runs on the UI thread after the delay. The first pull-up after a load raises skip
            // from 0 to 1 and asks for rows 10 to 19.
            ++skip;
            getMyHisSchedules(skip * take, take);
        }
    }

    /** 历史进程请求接口 */
    private void getMyHisSchedules(int skip, int take) {
        // The success path dismisses this dialog on the callback thread. The error path dismisses
        // it only while the fragment is still attached to an activity.
        showProgressDialog("Please wait", "Loading..");
        RemoteDataManager rdmGetMyHisSchedules = RemoteDataManager.getInstance();
        rdmGetMyHisSchedules.getMyHisSchedulesListener = new GetMyHisSchedulesListener() {
            @Override
            public void onSuccess(ArrayList<GetMyHisSchedulesResult> list) {
                dismissProgressDialog();
                // Stores the page before touching any views, because setDataToAdapter reads only
                // from the table and never from this list.
                myHisSchedulesImpl.batchInser(MyHisSchedulesDao.clone(list));
                if(getActivity() != null){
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
            public void onError(final int errorCode, final String errorMessage) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	dismissProgressDialog();
                        complain("网络故障");
                        mPullRefreshListView.onRefreshComplete();
                    }
                });
            }
        };
        // The listener was just set on the shared instance, so this response goes to it and not to
        // an earlier caller's listener.
        rdmGetMyHisSchedules.getMyHisSchedules(skip, take);
    }

    /** 将数据转载到adapter */
    private void setDataToAdapter() {
        // Reads every stored row and not only the newest page, so the adapter is rebuilt from the
        // whole table each time.
        List<MyHisSchedulesDao> result = myHisSchedulesImpl.getBeginDate();
        dates = new ArrayList<String>();
        if (result.size() != 0) {
            for (MyHisSchedulesDao dao : result) {
                dates.add(dao.getBeginOnDate());
            }
            childData = new ArrayList<List<MyHisSchedulesDao>>();
            for (int i = 0; i < dates.size(); i++) {
                // Fills each group's children with a query on that group's date, which keeps the
                // two lists the same length.
                List<MyHisSchedulesDao> daySchedules = myHisSchedulesImpl.queryByBeginDate(dates.get(i));
                childData.add(daySchedules);
            }

            mPullRefreshListView.getRefreshableView().setVerticalScrollBarEnabled(false);
            // A transparent selector hides the row selection highlight.
            ColorDrawable drawable_tranparent_ = new ColorDrawable(Color.TRANSPARENT);
            mPullRefreshListView.getRefreshableView().setSelector(drawable_tranparent_);

            mAdapter = new HistoryAdapter(getActivity(), dates, childData);
            mExpandListView = mPullRefreshListView.getRefreshableView();
            mExpandListView.setAdapter(mAdapter);
            // Every group is expanded, so all loaded schedules show without the user tapping a
            // date.
            for (int i = 0; i < childData.size(); i++) {
                mExpandListView.expandGroup(i);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // If the table is empty, only a toast is shown and any adapter set earlier stays as it
            // is.
            Toast.makeText(getActivity(), "无数据", Toast.LENGTH_SHORT).show();
        }
    }
}
