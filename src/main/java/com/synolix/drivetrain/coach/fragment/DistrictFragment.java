/*
 * Shows how this coach ranks against other coaches in the same area, with a pull-to-refresh list.
 * initData must first call getMyRankingData, which reads the stored area tabs into datas, because
 * every request after that uses datas.get(0) as the area ID. Each server response is written to a
 * local table through a DAO helper, and the views are then rebuilt from that table on the UI
 * thread. RemoteDataManager is a shared instance that holds one listener per request type, so a
 * listener must be set before its request is sent.
 */
package com.synolix.drivetrain.coach.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.adapter.RankAdapter;
import com.synolix.drivetrain.coach.db.dao.AreaTabsDao;
import com.synolix.drivetrain.coach.db.dao.MyRankingDataDao;
import com.synolix.drivetrain.coach.db.dao.RankingTeachersDao;
import com.synolix.drivetrain.coach.model.RemoteDataManager;
import com.synolix.drivetrain.coach.net.response.GetMyRankingDataListener;
import com.synolix.drivetrain.coach.net.response.GetMyRankingDataResult;
import com.synolix.drivetrain.coach.net.response.GetRankingTeachersResult;
import com.synolix.drivetrain.coach.net.response.GetRankingTeachersResultListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 同区教练排行
 * </p>
 */
public class DistrictFragment extends BaseFragment {
    /**
     * Page size. A pull-up reloads the whole list rather than appending a page, so the row count
     * grows by TAKE on each pull-up.
     */
    private static final int TAKE = 10;
    private PullToRefreshListView mPullRefreshListView;
    private TextView mTvSortNum;
    private TextView mTvLessonCount;
    private TextView mTvScore;
    /**
     * Area IDs read from the area-tab table in stored order. The list is null until
     * getMyRankingData runs, and only its first entry is ever used.
     */
    private List<Integer> datas;
    private List<RankingTeachersDao> result = null;
    /**
     * Counts pull-ups since the last pull-down. It is a page count, not a row offset, and
     * GetDataTask multiplies it by TAKE.
     */
    private int skip = 0;
    private RankAdapter mAdapter;
    /**
     * Sent to the server with each ranking request. It is true only for a pull-down refresh and
     * false for the first load and for pull-ups.
     */
    private boolean isUp;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_city;
    }

    @Override
    protected void initView(View v) {
        mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_rank);
        mTvSortNum = (TextView) v.findViewById(R.id.tv_my_sort_num);
        mTvLessonCount = (TextView) v.findViewById(R.id.tv_my_lesson_count);
        mTvScore = (TextView) v.findViewById(R.id.tv_my_score);
    }

    @Override
    protected void initData() {
        // Flips the list's mode. If the layout already allows both directions, only pull-down
        // stays enabled; any other mode becomes BOTH.
        mPullRefreshListView.setMode(mPullRefreshListView.getMode() == PullToRefreshBase.Mode.BOTH
                ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        // 请求我的排行数据
        getMyRankingData();
        // 请求同区的排行榜数据
        isUp = false;
        // If the area-tab table is empty, datas has no element 0 and this throws
        // IndexOutOfBoundsException.
        getRankingTeachers(datas.get(0), isUp, skip, TAKE);
    }

    @Override
    protected void initListener() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over. skip goes back to 0 and only the first TAKE rows are
                // asked for.
                if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    skip = 0;
                    isUp = true;
                    getRankingTeachers(datas.get(0), isUp, 0, TAKE);
                } else if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // skip is raised before the task runs, so onPostExecute uses the new value.
                    // For example, the first pull-up asks for (1 + 1) * 10 = 20 rows.
                    ++skip;
                    new GetDataTask().execute();
                }
            }
        });
    }

    /** GetRankingTeachers请求返回结果处理 */
    private void getRankingTeachers(Integer areaID, boolean isUp, Integer skip, Integer take) {
        RemoteDataManager rdmGetRankingTeachers = RemoteDataManager.getInstance();
        // The listener is set before the request is sent. The shared instance holds one listener,
        // so each call replaces the previous one.
        rdmGetRankingTeachers.getRankingTeachersResultListener = new GetRankingTeachersResultListener() {
            @Override
            public void onSuccess(ArrayList<GetRankingTeachersResult> list) {
                // The rows are stored before the activity check, so the data is cached even when
                // the fragment is no longer attached.
                rankingTeachersImpl.batchInser(RankingTeachersDao.clone(list));
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is read back from the table, not from the response, and a new
                        // adapter replaces the old one on each success.
                        result = rankingTeachersImpl.getBeginDate();
                        mAdapter = new RankAdapter(getActivity(), result);
                        mPullRefreshListView.setAdapter(mAdapter);
                        // Ends the pull indicator. The error path does the same, so a failed
                        // request does not leave the list stuck in its refreshing state.
                        mPullRefreshListView.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onError(final int errorCode, final String errorMessage) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        complain("网络故障");
                        mPullRefreshListView.onRefreshComplete();
                    }
                });
            }
        };
        rdmGetRankingTeachers.getRankingTeachers(areaID, isUp, skip, take);
    }

    /** 请求“我的排行”数据 */
    private void getMyRankingData() {
        RemoteDataManager rdmGetMyRankingData = RemoteDataManager.getInstance();
        // This local list hides the ranking field of the same name and holds only area-tab rows.
        List<AreaTabsDao> result = areaTabsImpl.getBeginDate();
        datas = new ArrayList<Integer>();
        for (AreaTabsDao dao : result) {
            datas.add(dao.getID());
        }
        rdmGetMyRankingData.getMyRankingDataListener = new GetMyRankingDataListener() {
            @Override
            public void onSuccess(GetMyRankingDataResult data) {
                myRankingDataImpl.batchInser(MyRankingDataDao.clone(data));
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<MyRankingDataDao> result = myRankingDataImpl.getBeginDate();
                        // Each stored row overwrites the three labels, so the last row returned by
                        // getBeginDate is the one shown.
                        for (MyRankingDataDao dao : result) {
                            mTvSortNum.setText("" + dao.getSortNum());
                            mTvLessonCount.setText("" + dao.getLessonCount());
                            mTvScore.setText("" + dao.getScore());
                        }
                    }
                });
            }

            @Override
            public void onError(final int errorCode, final String errorMessage) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        complain("网络故障");
                    }
                });
            }
        };
        // Sent after the listener is set, so the response is handled by the listener above.
        rdmGetMyRankingData.getMyRankingData(datas.get(0));
    }

    /**
     * doInBackground does nothing, so the task only moves the reload into onPostExecute, which
     * runs on the UI thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            isUp = false;
            // Always reads from offset 0 and asks for (skip + 1) * TAKE rows. With skip = 2 that
            // is 30 rows, which replace the whole list.
            getRankingTeachers(datas.get(0), isUp, 0, (skip + 1) * TAKE);
            super.onPostExecute(result);
        }
    }
}
