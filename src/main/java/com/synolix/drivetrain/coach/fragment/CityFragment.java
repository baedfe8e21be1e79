/*
 * Shows a teacher ranking list for one area, together with the user's own rank, lesson count and
 * score. getMyRankingData must run first: it loads the stored area IDs into datas, which every
 * later request reads at index 1, and then asks for the user's ranking. getRankingTeachers stores
 * each response locally and rebuilds the list from everything in the ranking store. Pulling from
 * the top reloads the first TAKE rows. Pulling from the bottom raises skip and fetches again from
 * offset 0 with a larger take, so the list grows by re-requesting rather than by appending.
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

public class CityFragment extends BaseFragment {
    /**
     * Page size; each ranking request asks for a multiple of this many rows.
     */
    private static final int TAKE = 10;
    private PullToRefreshListView mPullRefreshListView;
    private RankAdapter mAdapter;
    /**
     * Sent with each ranking request: false for the first load and for load-more, true for a pull
     * from the top.
     */
    private boolean isUp;
    /**
     * Number of bottom pulls since the last top pull. It sets how many rows are requested, not the
     * offset, which is always sent as 0.
     */
    private int skip = 0;
    /**
     * Area IDs in stored order. Index 1 is used for every load and the user's own ranking. At
     * least two area rows must exist, or get(1) throws IndexOutOfBoundsException.
     */
    private List<Integer> datas;
    /**
     * The rows last read back from the ranking store and handed to the adapter.
     */
    private List<RankingTeachersDao> result = null;
    private TextView mTvSortNum,mTvLessonCount,mTvScore;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_province;
    }

    @Override
    protected void initView(View v) {
        mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_rank);
        mTvSortNum = (TextView)v.findViewById(R.id.tv_my_sort_num);
        mTvLessonCount = (TextView)v.findViewById(R.id.tv_my_lesson_count);
        mTvScore = (TextView)v.findViewById(R.id.tv_my_score);
        // BOTH enables pulling from the top and from the bottom; onRefresh tells the two apart
        // with getCurrentMode.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initData() {
        // Has to come before the next line because it fills datas, which datas.get(1) reads; both
        // requests are then in flight at once.
        getMyRankingData();
        isUp = false;
        getRankingTeachers(datas.get(1),isUp, 0, TAKE);
    }

    @Override
    protected void initListener() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the top drops any load-more progress and asks again for just the
                // first TAKE rows.
                if(mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
                    skip = 0;
                    isUp = true;
                    getRankingTeachers(datas.get(1),isUp, 0, TAKE);
                }
                else if(mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
                    // Example: from skip 0, the first bottom pull sets skip to 1 and leads to a
                    // request for 20 rows; the next sets skip to 2 and asks for 30.
                    skip+=1;
                    new GetDataTask().execute();
                }
            }
        });
    }

    /**
     * Does no background work; onPostExecute runs on the main thread and sends the enlarged
     * request.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            isUp = false;
            // The offset stays 0 and take is (skip + 1) * TAKE, so every row up to the new page is
            // fetched again and shown through a new adapter.
            getRankingTeachers(datas.get(1),isUp, 0, (skip + 1)*TAKE);
            super.onPostExecute(result);
        }
    }

    /**
     * Besides requesting the user's ranking, this is where datas gets filled, which is why
     * initData calls it before any teacher request.
     */
    private void getMyRankingData() {
        RemoteDataManager rdmGetMyRankingData = RemoteDataManager.getInstance();
        // This local result hides the field of the same name; each stored area row adds its ID to
        // datas, in the order the store returns them.
        List<AreaTabsDao> result = areaTabsImpl.getBeginDate();
        datas = new ArrayList<>();
        for (AreaTabsDao dao : result) {
            datas.add(dao.getID());
        }

        rdmGetMyRankingData.getMyRankingDataListener = new GetMyRankingDataListener() {
            @Override
            public void onSuccess(GetMyRankingDataResult mMyRankingData) {
                // Stored before the UI step because the views are filled from myRankingDataImpl,
                // not from mMyRankingData.
                myRankingDataImpl.batchInser(MyRankingDataDao.clone(mMyRankingData));
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every stored ranking row writes the same three views, so with several
                        // rows the last row's values stay on screen, and with none the old text
                        // remains.
                        List<MyRankingDataDao> result = myRankingDataImpl.getBeginDate();
                        for (MyRankingDataDao dao : result) {
                            mTvSortNum.setText(dao.getSortNum() + "");
                            mTvLessonCount.setText(dao.getLessonCount() + "");
                            mTvScore.setText(dao.getScore() + "");
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        complain("网络故障");
                    }
                });
            }
        };
        // The user's ranking is requested for the same area that the teacher list uses.
        rdmGetMyRankingData.getMyRankingData(datas.get(1));
    }

    /**
     * The isUp and skip parameters hide the fields of the same names; every caller passes 0 as
     * skip, so paging depends on take alone. A success replaces the adapter with one built from
     * all rows in the ranking store.
     */
    private void getRankingTeachers(Integer areaID, boolean isUp, Integer skip, Integer take) {
        final RemoteDataManager rdmGetRankingTeachers = RemoteDataManager.getInstance();
        rdmGetRankingTeachers.getRankingTeachersResultListener = new GetRankingTeachersResultListener() {
            @Override
            public void onSuccess(ArrayList<GetRankingTeachersResult> list) {
                rankingTeachersImpl.batchInser(RankingTeachersDao.clone(list));
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list shows whatever the store returns after the insert, not just the
                        // rows in this response.
                        result = rankingTeachersImpl.getBeginDate();
                        mAdapter = new RankAdapter(getActivity(), result);
                        mPullRefreshListView.setAdapter(mAdapter);
                        mPullRefreshListView.onRefreshComplete();
                    }
                });

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        complain("网络故障");
                        // The pull indicator is ended on failure too, so the list is not left
                        // refreshing.
                        mPullRefreshListView.onRefreshComplete();
                    }
                });
            }
        };
        rdmGetRankingTeachers.getRankingTeachers(areaID,isUp, skip, take);
    }

    /**
     * Sends the same request as getRankingTeachers but passes the stored rows to the existing
     * adapter through addData, so mAdapter must already have been set by a successful
     * getRankingTeachers. It writes the same listener field, so whichever of the two methods
     * assigned it last receives the next result.
     */
    private void loadMoreRankingTeachers(Integer areaID, boolean isUp, Integer skip, Integer take) {
        final RemoteDataManager rdmGetRankingTeachers = RemoteDataManager.getInstance();
        rdmGetRankingTeachers.getRankingTeachersResultListener = new GetRankingTeachersResultListener() {
            @Override
            public void onSuccess(ArrayList<GetRankingTeachersResult> list) {
                rankingTeachersImpl.batchInser(RankingTeachersDao.clone(list));
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        result = rankingTeachersImpl.getBeginDate();
                        mAdapter.addData(result);
                        mPullRefreshListView.onRefreshComplete();
                    }
                });

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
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
        rdmGetRankingTeachers.getRankingTeachers(areaID,isUp, skip, take);
    }

}
