/*
 * Lists the coach's students. initData requests them from the RemoteDataManager singleton. On
 * success the network results are handed unchanged to a new StudentMessageAdapter on the UI
 * thread, without local storage, and on failure a network-error message is shown.
 */
package com.synolix.drivetrain.coach.activity;

import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.adapter.StudentMessageAdapter;
import com.synolix.drivetrain.coach.db.dao.MyStudentsDao;
import com.synolix.drivetrain.coach.model.RemoteDataManager;
import com.synolix.drivetrain.coach.net.response.GetMyStudentsListener;
import com.synolix.drivetrain.coach.net.response.GetMyStudentsResult;

import java.util.ArrayList;
import java.util.List;

public class StudentsMessageActivity extends BaseActivity {

    private List<MyStudentsDao> result = null;

    private ListView mListView;

    private StudentMessageAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_students;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // setDataToAdapter uses mListView, which is assigned two lines below, so the success
        // callback must not reach the UI before initData returns.
        getMyStudents();
        setBackButton(true);
        mListView = (ListView) findViewById(R.id.lv_students_message);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getMyStudents() {
        RemoteDataManager rdmGetMyStudents = RemoteDataManager.getInstance();
        // The listener is a shared field on the singleton and has to be set before the request
        // call below.
        rdmGetMyStudents.getMyStudentsListener = new GetMyStudentsListener() {

            @Override
            public void onSuccess(final ArrayList<GetMyStudentsResult> list) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // list is declared final so the posted Runnable can read it.
                        setDataToAdapter(list);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Logs the server message under a fixed tag; the user sees only the generic
                // complaint.
                Log.e("login failed", errorMessage);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        complain("网络故障");
                    }
                });
            }

        };
        // The two numeric arguments are passed as written.
        rdmGetMyStudents.getMyStudents(0, 10);

    }

    private void setDataToAdapter(ArrayList<GetMyStudentsResult> list) {
        // Each success replaces the adapter instead of adding to the previous data.
        mAdapter = new StudentMessageAdapter(this, list);
        mListView.setAdapter(mAdapter);
    }

}
