/*
 * Shows one student's past schedules as a pull-to-refresh expandable list, grouped by begin date.
 * initData reads the student id from the intent and requests the schedules through the
 * RemoteDataManager singleton. On success the rows are batch-inserted into a local table through
 * StudentHisSchedulesImpl, and setDataToAdapter rebuilds the list from that table: each returned
 * begin date becomes a group, and that date's rows become its children. A pull gesture runs
 * GetDataTask, which waits and then repeats the same request. Leaving through the home button
 * empties the local table.
 */
package com.synolix.drivetrain.coach.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.adapter.StudentHisSchedulesAdapter;
import com.synolix.drivetrain.coach.db.dao.StudentHisSchedulesDao;
import com.synolix.drivetrain.coach.db.impl.StudentHisSchedulesImpl;
import com.synolix.drivetrain.coach.model.RemoteDataManager;
import com.synolix.drivetrain.coach.net.response.GetStudentHisSchedulesListener;
import com.synolix.drivetrain.coach.net.response.GetStudentHisSchedulesResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class StudentHisSchedulesActivity extends BaseActivity {

    /**
     * Taken from the "position" intent extra and sent as the first argument of the remote request.
     */
    private Integer studentId;

    /**
     * Parallel to dates: childData.get(i) holds the rows whose begin date is dates.get(i).
     */
    private List<List<StudentHisSchedulesDao>> childData = null;

    private List<String> dates = null;

    private StudentHisSchedulesAdapter mAdapter;

    private StudentHisSchedulesImpl mStudentHisSchedulesImpl;

    private PullToRefreshExpandableListView mPullRefreshListView;

    private ExpandableListView mExpandListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_studenthisschedules;
    }

    @Override
    protected void initView() {
        mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_expandable_list);
        mExpandListView = mPullRefreshListView.getRefreshableView();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Bundle.getInt yields 0 when the "position" key is absent.
        studentId = bundle.getInt("position");
        mStudentHisSchedulesImpl = mDatabaseHelper.getStudentHisSchedulesImpl();
        setBackButton(true);
        getStudentHisSchedules();
    }

    @Override
    protected void initListener() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                new GetDataTask().execute();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Clears the locally stored schedules before closing, so the table holds no rows
                // for this student after a home-button exit.
                mStudentHisSchedulesImpl.deleteAll();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getStudentHisSchedules() {
        showProgressDialog("请稍后", "正在加载数据...");
        RemoteDataManager rdmGetStudentHisSchedules = RemoteDataManager.getInstance();
        // The listener is a field on the shared singleton, so it must be assigned before the
        // request on the last line, and the most recent assignment receives the callback.
        rdmGetStudentHisSchedules.getStudentHisSchedulesListener = new GetStudentHisSchedulesListener() {

            @Override
            public void onSuccess(ArrayList<GetStudentHisSchedulesResult> list) {
                // The insert must happen before setDataToAdapter runs, because the adapter data is
                // read back from the table, not from list.
                mStudentHisSchedulesImpl.batchInser(StudentHisSchedulesDao.clone(list));
                dismissProgressDialog();
                // View work is posted to the UI thread because the callback thread is not fixed by
                // this code.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        setDataToAdapter();
                        // Clears the pull indicator; the call also runs after the first, non-pull
                        // load.
                        mPullRefreshListView.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                dismissProgressDialog();
                Log.e("login failed", errorMessage);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        complain("网络故障");
                        mPullRefreshListView.onRefreshComplete();
                    }
                });
            }

        };
        rdmGetStudentHisSchedules.getStudentHisSchedules(studentId, 0, 10);
    }

    private void setDataToAdapter() {
        // getBeginDate supplies the group headers, and queryByBeginDate below supplies each
        // group's rows.
        List<StudentHisSchedulesDao> result = mStudentHisSchedulesImpl.getBeginDate();
        // With no rows the toast is shown and any previous adapter stays in place.
        if (result.size() != 0) {
            dates = new ArrayList<String>();
            for (StudentHisSchedulesDao dao : result) {
                Log.e("getBeginOnDate", dao.getBeginOnDate());
                dates.add(dao.getBeginOnDate());
            }
            childData = new ArrayList<List<StudentHisSchedulesDao>>();
            for (int i = 0; i < dates.size(); i++) {

                List<StudentHisSchedulesDao> daySchedules = mStudentHisSchedulesImpl.queryByBeginDate(dates.get(i));
                childData.add(daySchedules);
            }
            mPullRefreshListView.getRefreshableView().setVerticalScrollBarEnabled(false);
            // A transparent ColorDrawable hides the row press highlight.
            ColorDrawable drawable_tranparent_ = new ColorDrawable(Color.TRANSPARENT);
            mPullRefreshListView.getRefreshableView().setSelector(drawable_tranparent_);

            // A new adapter is built on every successful load instead of updating the old one.
            mAdapter = new StudentHisSchedulesAdapter(this, dates, childData);
            mExpandListView.setAdapter(mAdapter);
            // Expand at most the first five days
            if (childData.size() <= 5) {
                for (int i = 0; i < childData.size(); i++) {
                    mExpandListView.expandGroup(i);
                }
            } else {
                // With more than five groups only indexes 0 to 4 open; for 8 days, groups 5, 6 and
                // 7 stay collapsed.
                for (int i = 0; i < 5; i++) {
                    mExpandListView.expandGroup(i);
                }
            }
        } else {
            Toast.makeText(this, "无记录", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Pull-to-refresh handler: waits two seconds off the UI thread, then reloads. The refresh
     * indicator is cleared by the success or the error callback.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The sleep only delays the reload; an interrupt just ends the wait early.
                Thread.sleep(2000);
            } catch (InterruptedException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Starts a new asynchronous request, so notifyDataSetChanged below redraws the old
            // adapter before the response arrives; the success path later installs a fresh
            // adapter.
            getStudentHisSchedules();
            // The adapter is null until a load has returned at least one row.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }

}
