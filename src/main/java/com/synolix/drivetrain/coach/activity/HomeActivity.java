/*
 * Shows the coach's daily summary and a four-item menu, and starts or ends a lesson. onCreate
 * builds the menu, shows the summary cached under KEY_HOME_INFO if there is one, and sets the push
 * alias. onStart then loads a fresh summary, caches it again and binds it to the views. The
 * summary's status sets the lesson button's text and enabled state and is kept in mButtonState.
 * The button click reads that field to choose between the begin and stop requests, and either
 * request ends with a reload so the button follows the server's status.
 */
package com.synolix.drivetrain.coach.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.TeacherSummeryModel;
import com.draterel.comm.utils.SharedPreferencesUtils;
import com.draterel.comm.widget.BButton;
import com.synolix.drivetrain.coach.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends AActivity {

    /**
     * Status values the summary may report; reflashButtonState maps each one to button text and an
     * enabled state, and onClick acts only on the first two.
     */
    public final static int BUTTONSTATE_START = 0;
    public final static int BUTTONSTATE_END = 1;
    public final static int BUTTONSTATE_DISABLED = 2;

    private TextView mTvDate;
    private TextView mTvMoney;
    private TextView mTvClasstime1;
    private TextView mTvClasstime2;
    private TextView mTvNextClassTitle;
    private TextView mTvHour;
    private BButton mButton;

    /**
     * Last status passed to reflashButtonState. It is stored even when it matches none of the
     * three constants, and then the button keeps its previous look and a click sends nothing.
     */
    private int mButtonState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvClasstime1 = (TextView) findViewById(R.id.tv_classtime1);
        mTvClasstime2 = (TextView) findViewById(R.id.tv_classtime2);
        mTvNextClassTitle = (TextView) findViewById(R.id.tv_next_class_title);
        mTvHour = (TextView) findViewById(R.id.tv_hour);
        mButton = (BButton) findViewById(R.id.button);

        bindGrid();

        // Showing the last cached summary first fills the screen before the network load started
        // in onStart finishes; nothing is bound if no summary has been cached yet.
        TeacherSummeryModel model = SharedPreferencesUtils.getObj("KEY_HOME_INFO", TeacherSummeryModel.class);
        if (model != null) {
            bindData(model);
        }

        // Runs once per creation; a timeout result schedules its own retry below.
        bindJPush();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs every time the activity becomes visible, so returning from a menu screen refreshes
        // the summary.
        loadData();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Manual refresh uses the same load path as onStart.
            case R.id.tv_reflash:
                loadData();
                break;
            case R.id.button:

                // Only the start and end states send a request; any other, including disabled, sends none.
                if (mButtonState == BUTTONSTATE_START) {

                    showProgressDialog();
                    Api.teacher2.beginLesson().onSucc(new ApiSender.SuccessListener<Boolean>() {
                        @Override
                        public boolean onSuccess(ApiContext context, Boolean o) {

                            showAlert("课程开始成功", null);
                            return false;
                        }
                    }).onFinish(new ApiSender.FinishListener() {
                        @Override
                        public boolean onFinish(ApiContext context) {
                            dismissProgressDialog();
                            // Reloading here, rather than changing mButtonState locally, lets the
                            // status returned by the server set the button after starting a
                            // lesson.
                            loadData();
                            return false;
                        }
                    }).done(this);

                } else if (mButtonState == BUTTONSTATE_END) {
                    showProgressDialog();
                    Api.teacher2.stopLesson().onSucc(new ApiSender.SuccessListener<Boolean>() {
                        @Override
                        public boolean onSuccess(ApiContext context, Boolean o) {
                            showAlert("结束上课成功", null);
                            return false;
                        }
                    }).onFinish(new ApiSender.FinishListener() {
                        @Override
                        public boolean onFinish(ApiContext context) {
                            dismissProgressDialog();
                            // Same reload after ending a lesson, so the button text and state come
                            // from the new summary.
                            loadData();
                            return false;
                        }
                    }).done(this);

                }

                break;
        }
    }

    @Override
    protected void customAcionBar(ActionBar bar) {
        super.customAcionBar(bar);

        bar.setDisplayHomeAsUpEnabled(false);
    }

    private void bindGrid() {

        GridView grid = (GridView) findViewById(R.id.gridView);
        // Each map is one grid cell; SimpleAdapter copies title into textView and ico into
        // imageView by matching the key and id arrays.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", "我要排课");
        map.put("ico", R.drawable.ic_home_menu_1);
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("title", "我的课程");
        map.put("ico", R.drawable.ic_home_menu_2);
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("title", "钱包");
        map.put("ico", R.drawable.ic_home_menu_3);
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("title", "个人中心");
        map.put("ico", R.drawable.ic_home_menu_4);
        list.add(map);
        SimpleAdapter adapter = new SimpleAdapter(grid.getContext(), list, R.layout.grid_item_home,
                new String[]{"title", "ico"}, new int[]{R.id.textView, R.id.imageView});
        grid.setAdapter(adapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order the items were added to list, so reordering the menu
                // means changing both places.
                switch (position) {
                    case 0:
                        startActivity(new Intent(HomeActivity.this, ArrangeActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(HomeActivity.this, MyCoursetableActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(HomeActivity.this, MyWalletActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(HomeActivity.this, MyCenterActivity.class));
                        break;
                }
            }
        });

    }

    private void loadData() {

        showProgressDialog();
        Api.teacher2.getSummery().onSucc(new ApiSender.SuccessListener<TeacherSummeryModel>() {
            @Override
            public boolean onSuccess(ApiContext context, TeacherSummeryModel o) {
                // Each fresh summary replaces the cached copy that onCreate shows on the next
                // launch.
                SharedPreferencesUtils.putObj("KEY_HOME_INFO", o);
                bindData(o);
                return false;
            }
        }).onFinish(new ApiSender.FinishListener() {
            @Override
            public boolean onFinish(ApiContext context) {
                dismissProgressDialog();
                return false;
            }
        }).done(this);
    }

    private void bindData(TeacherSummeryModel model) {

        mTvDate.setText(model.getToday());
        // Two decimal places, e.g. 12.5 shows as 12.50.
        mTvMoney.setText(String.format("%.2f", model.getTodayMoney()));
        // Example: 3 total lessons shows as "3 课时"; the finished count below uses the same format.
        mTvClasstime1.setText(String.format("%d 课时", model.getTotalLessons()));
        mTvClasstime2.setText(String.format("%d 课时", model.getFinishLessons()));
        mTvNextClassTitle.setText(model.getNextClassTitle());
        mTvHour.setText(model.getNextClass());
        // Status last, so the button always matches the summary just bound.
        reflashButtonState(model.getStatus());
    }

    private void bindJPush() {

        int userid = SharedPreferencesUtils.getInt("KEY_USER_ID");
        // The alias is the stored user id turned into text; JPushInterface reports the outcome to
        // gotResult.
        JPushInterface.setAlias(getApplicationContext(), "" + userid, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {

                // Code 0 means success and needs nothing more; any other code is either retried or
                // shown to the user.
                if (code != 0) {

                    // 6002: alias setting timed out, retry in 30 seconds
                    if (code == 6002) {
                        // Retries after 30000 ms each time a timeout is reported, with no limit on
                        // attempts. The retry runs on the timer's thread, which then ends.
                        final Timer timer = new Timer(true);
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Cancelling first ends the one-shot timer's thread before the
                                // next attempt makes its own timer.
                                timer.cancel();
                                bindJPush();
                            }
                        }, 30000);

                    } else {
                        // Any failure other than the timeout is shown once with its code and is
                        // not retried.
                        complain("推送注册失败：" + code);
                    }
                }
            }
        });

    }

    /**
     * Values outside the three constants fall through the switch and leave the text and enabled
     * state unchanged.
     */
    private void reflashButtonState(int state) {
        switch (state) {
            case BUTTONSTATE_START:
                mButton.setText("开始上课");
                mButton.setEnabled(true);
                break;
            case BUTTONSTATE_END:
                mButton.setText("结束上课");
                mButton.setEnabled(true);
                break;
            case BUTTONSTATE_DISABLED:
                mButton.setText("开始上课");
                mButton.setEnabled(false);
                break;
        }
        // Stored after the switch so onClick sees exactly the status the server last reported.
        mButtonState = state;
    }
}
