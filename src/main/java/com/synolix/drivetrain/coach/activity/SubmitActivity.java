/*
 * Shows the pending plan held in the static ArrangingActivity.scheduleList, where each entry is a
 * "date time" string, so the coach can check it, delete slots and submit it. setGroupAndChild
 * sorts that list and turns it into date groups and one-hour slot labels for SchedulesAdapter, and
 * the adapter's delete callback removes the matching entries from the static list. The confirm
 * menu item asks for confirmation, clears the local schedule table and sends one request per entry
 * with seconds appended. After a successful submission the user's acknowledgement stores a
 * submitted flag and the user id in shared preferences, empties the static list and returns
 * RESULT_OK.
 */
package com.synolix.drivetrain.coach.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.adapter.SchedulesAdapter;
import com.synolix.drivetrain.coach.db.impl.ScheduleImpl;
import com.synolix.drivetrain.coach.model.RemoteDataManager;
import com.synolix.drivetrain.coach.net.response.SubmitSchedulesListener;
import com.synolix.drivetrain.coach.net.response.SubmitSchedulesRequest;
import com.synolix.drivetrain.coach.utils.CurrentUser;
import com.synolix.drivetrain.coach.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubmitActivity extends BaseActivity {

    private ExpandableListView mListView;

    /**
     * Date prefixes of the plan in sorted order, with no repeats.
     */
    List<String> groups;

    /**
     * Parallel to groups: childs.get(i) holds the slot labels for groups.get(i).
     */
    List<List<String>> childs;

    private SchedulesAdapter mAdapter;

    private ScheduleImpl mScheduleImpl;

    /**
     * Preferences file "HAS_SUBMIT"; the submitted flag is written only after a successful
     * submission is acknowledged.
     */
    private SharedPreferencesUtil mSpUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm;
    }

    @Override
    protected void initView() {
        mListView = (ExpandableListView) findViewById(R.id.lv_expand);
    }

    @Override
    protected void initData() {
        mScheduleImpl = mDatabaseHelper.getScheduleImpl();
        mSpUtil = new SharedPreferencesUtil(SubmitActivity.this,
                "HAS_SUBMIT");
        setBackButton(true);
        // Must run before the adapter is built, because the adapter takes groups and childs.
        setGroupAndChild();
        mAdapter = new SchedulesAdapter(SubmitActivity.this, groups, childs,
                mListView);
        mListView.setAdapter(mAdapter);
        // Every date group starts expanded.
        for (int i = 0; i < groups.size(); i++) {
            mListView.expandGroup(i);
        }
    }

    // Groups are the distinct dates; each child list holds that date's time slots
    private void setGroupAndChild() {
        groups = new ArrayList<String>();
        childs = new ArrayList<List<String>>();
        // Sorting makes entries of the same date adjacent, which the single pass below depends on:
        // "D1 08:00", "D2 05:00", "D1 05:00" sorts to "D1 05:00", "D1 08:00", "D2 05:00", giving
        // the groups D1 and D2.
        Collections.sort(ArrangingActivity.scheduleList);
        // Precondition: the plan holds at least one entry, since get(0) throws on an empty list.
        String pre = ArrangingActivity.scheduleList.get(0).split(" ")[0];
        groups.add(pre);
        for (int i = 1; i < ArrangingActivity.scheduleList.size(); i++) {
            String current = ArrangingActivity.scheduleList.get(i).split(" ")[0];
            // A new group starts only where the date differs from the previous entry's, which
            // drops repeats after sorting.
            if (!current.equals(pre)) {
                pre = current;
                groups.add(current);
            }
        }
        for (int i = 0; i < groups.size(); i++) {
            List<String> child = new ArrayList<String>();
            for (int j = 0; j < ArrangingActivity.scheduleList.size(); j++) {
                // An entry joins a group when its whole string contains the group's date anywhere,
                // not only in the date part.
                if (ArrangingActivity.scheduleList.get(j).contains(
                        groups.get(i))) {
                    String time = ArrangingActivity.scheduleList.get(j).split(
                            " ")[1];
                    // Turns the hour into its one-hour slot label, so "08:00" is shown as
                    // "08:00-09:00".
                    child.add(formatTime(time));
                }
            }
            childs.add(child);
        }

    }

    @Override
    protected void initListener() {
        mAdapter.setOnDeleteListener(new SchedulesAdapter.onDeleteListener() {

            @Override
            public void onDelete(int groupPosition, int childPosition,
                    List<String> groups, List<List<String>> childs) {
                // An entry is removed when its date equals the group header and its time equals
                // the part of the child label before "-", so the label "08:00-09:00" matches time
                // "08:00".
                if (ArrangingActivity.scheduleList != null
                        && ArrangingActivity.scheduleList.size() > 0) {
                    for (int i = 0; i < ArrangingActivity.scheduleList.size(); i++) {
                        if (ArrangingActivity.scheduleList.get(i).split(" ")[0]
                                .equals(groups.get(groupPosition))
                                && ArrangingActivity.scheduleList.get(i)
                                        .split(" ")[1]
                                        .equals(childs.get(groupPosition)
                                                .get(childPosition)
                                                .split("-")[0])) {
                            ArrangingActivity.scheduleList.remove(i);
                        }
                    }
                }
                // These groups and childs are the callback's parameters, which hide the fields;
                // the fields themselves are not rebuilt here.
                mAdapter.setGroups(groups);
                mAdapter.setChilds(childs);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_confirm:
                // Blocks submission once every slot has been deleted.
                if (ArrangingActivity.scheduleList.size() == 0) {
                    complain("排课计划为空，无法提交");
                } else {
                    new AlertDialog.Builder(
                            SubmitActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle("确认提交")
                            .setMessage("您将提交下个月的排课计划，提交后将无法修改，请仔细检查后提交")
                            .setPositiveButton("确认",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // The local schedule table is cleared as soon as the
                                            // user confirms, before the network result is known.
                                            mScheduleImpl.deleteAll();
                                            submitSchedules();
                                        }
                                    }).setNegativeButton("取消", null).show();
                }
                break;
        }
        // Every case except home ends here, so a handled confirm still returns the superclass
        // result.
        return super.onOptionsItemSelected(item);
    }

    private void submitSchedules() {
        // Append seconds to every schedule entry of a copy, so the plan keeps its form for a retry
        List<String> schedules = new ArrayList<String>(ArrangingActivity.scheduleList);
        for (int i = 0; i < schedules.size(); i++) {
            // Each entry gets seconds, so "D1 08:00" becomes "D1 08:00:00"; the entry is replaced
            // at the same index, which keeps the order.
            String s = schedules.get(i) + ":00";
            schedules.remove(i);
            schedules.add(i, s);
        }
        List<SubmitSchedulesRequest> list = new ArrayList<SubmitSchedulesRequest>();
        for (String schedule : schedules) {
            // One request per plan entry, with only its begin time set.
            SubmitSchedulesRequest request = new SubmitSchedulesRequest();
            request.setBeginOn(schedule);
            list.add(request);
        }
        RemoteDataManager rdmSubmitSchedules = RemoteDataManager.getInstance();
        // Assigned to the singleton's shared field before submitSchedules is called.
        rdmSubmitSchedules.submitSchedulesListener = new SubmitSchedulesListener() {

            @Override
            public void onSuccess(String message) {
                SubmitActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new AlertDialog.Builder(SubmitActivity.this,
                                AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle("提交成功")
                                .setMessage("计划已提交，等待总教练审核")
                                .setPositiveButton("确认",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // The flag and the user id are saved only when the
                                                // success dialog is acknowledged, not when the
                                                // response arrives.
                                                mSpUtil.setHasSubmit(true);
                                                new SharedPreferencesUtil(
                                                        SubmitActivity.this,
                                                        "USER_ID")
                                                        .setUserId(CurrentUser
                                                                .getInstance()
                                                                .getID());
                                                // Clearing the static list also empties the plan
                                                // seen by ArrangingActivity.
                                                ArrangingActivity.scheduleList
                                                        .clear();
                                                // Tells the calling activity that the plan was
                                                // submitted.
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }).show();
                    }
                });

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                SubmitActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the static list is left as it was, so the plan can be
                        // submitted again, though the local table was already cleared.
                        complain("网络故障");
                    }
                });
            }
        };
        rdmSubmitSchedules.submitSchedules(list);
    }

    /**
     * Maps a whole hour from "05:00" to "22:00" to its one-hour range; any other string, including
     * minutes other than ":00", returns "".
     */
    private String formatTime(String time) {
        String data = "";
        switch (time) {
            case "05:00":
                data = "05:00-06:00";
                break;
            case "06:00":
                data = "06:00-07:00";
                break;
            case "07:00":
                data = "07:00-08:00";
                break;
            case "08:00":
                data = "08:00-09:00";
                break;
            case "09:00":
                data = "09:00-10:00";
                break;
            case "10:00":
                data = "10:00-11:00";
                break;
            case "11:00":
                data = "11:00-12:00";
                break;
            case "12:00":
                data = "12:00-13:00";
                break;
            case "13:00":
                data = "13:00-14:00";
                break;
            case "14:00":
                data = "14:00-15:00";
                break;
            case "15:00":
                data = "15:00-16:00";
                break;
            case "16:00":
                data = "16:00-17:00";
                break;
            case "17:00":
                data = "17:00-18:00";
                break;
            case "18:00":
                data = "18:00-19:00";
                break;
            case "19:00":
                data = "19:00-20:00";
                break;
            case "20:00":
                data = "20:00-21:00";
                break;
            case "21:00":
                data = "21:00-22:00";
                break;
            case "22:00":
                data = "22:00-23:00";
                break;
        }
        return data;
    }
}
