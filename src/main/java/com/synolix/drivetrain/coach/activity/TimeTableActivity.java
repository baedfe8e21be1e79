/*
 * Hosts three course views (arranged courses, all courses and history) as fragments switched by a
 * footer radio group. setTabSelection is the single entry point: it creates each fragment lazily
 * on first use and then reuses it, swaps it into the content container with a replace transaction,
 * checks the matching radio button and records currentIndex. The activity opens on the
 * arranged-course tab, and radio clicks arrive through rgCheckedChangeListener, which calls
 * setTabSelection again. initData also registers the activity with the ActivityUtil singleton.
 */
package com.synolix.drivetrain.coach.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.fragment.AllCourseFragment;
import com.synolix.drivetrain.coach.fragment.ArrangedCourseFragment;
import com.synolix.drivetrain.coach.fragment.HistoryFragment;
import com.synolix.drivetrain.coach.utils.ActivityUtil;

public class TimeTableActivity extends BaseActivity {

    private RadioGroup mRgFooterTab;

    /**
     * Starting tab; initData passes it to setTabSelection for the first display.
     */
    private EnumFragmentIndex currentIndex = EnumFragmentIndex.ARRANGEDCOURSE;

    private ArrangedCourseFragment mArrangedCourseFragment;

    private AllCourseFragment mAllCourseFragment;

    private HistoryFragment mHistoryFragment;

    /**
     * Maps each radio button id to its tab; ids outside these three cases do nothing.
     */
    private RadioGroup.OnCheckedChangeListener rgCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rbtn_arranged_course:
                    setTabSelection(EnumFragmentIndex.ARRANGEDCOURSE);
                    break;
                case R.id.rbtn_all_course:
                    setTabSelection(EnumFragmentIndex.ALLCOURSE);
                    break;
                case R.id.rbtn_history:
                    setTabSelection(EnumFragmentIndex.HISTORY);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timetable;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        ActivityUtil.getInstance().addActivity(this);

        mRgFooterTab = (RadioGroup) findViewById(R.id.rg_tab);
        // setRadioButtonChecked reattaches rgCheckedChangeListener, so the listener is already set
        // after this call, before initListener assigns it again.
        setTabSelection(currentIndex);
        setBackButton(true);
    }

    @Override
    protected void initListener() {
        mRgFooterTab.setOnCheckedChangeListener(rgCheckedChangeListener);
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

    private void setTabSelection(EnumFragmentIndex index) {
        FragmentManager fm = getSupportFragmentManager();
        // Each switch uses its own transaction; replace removes the fragment currently in the
        // container before adding the new one.
        FragmentTransaction ft = fm.beginTransaction();
        switch (index) {
            case ARRANGEDCOURSE:
                // The cached instance is reused on later switches, so state held in the fragment
                // object is kept.
                if (mArrangedCourseFragment == null) {
                    mArrangedCourseFragment = new ArrangedCourseFragment();
                }
                ft.replace(R.id.llyt_main_content, mArrangedCourseFragment);
                setRadioButtonChecked(R.id.rbtn_arranged_course);
                currentIndex = EnumFragmentIndex.ARRANGEDCOURSE;
                break;

            case ALLCOURSE:
                if (mAllCourseFragment == null) {
                    mAllCourseFragment = new AllCourseFragment();
                }
                ft.replace(R.id.llyt_main_content, mAllCourseFragment);
                setRadioButtonChecked(R.id.rbtn_all_course);
                currentIndex = EnumFragmentIndex.ALLCOURSE;
                break;

            case HISTORY:
                if (mHistoryFragment == null) {
                    mHistoryFragment = new HistoryFragment();
                }
                ft.replace(R.id.llyt_main_content, mHistoryFragment);
                setRadioButtonChecked(R.id.rbtn_history);
                currentIndex = EnumFragmentIndex.HISTORY;
                break;
            // All three constants have their own case, so this fallback to the arranged tab is
            // reached by no current value.
            default:
                if (mArrangedCourseFragment == null) {
                    mArrangedCourseFragment = new ArrangedCourseFragment();
                }
                ft.replace(R.id.llyt_main_content, mArrangedCourseFragment);
                setRadioButtonChecked(R.id.rbtn_arranged_course);
                currentIndex = EnumFragmentIndex.ARRANGEDCOURSE;
                break;
        }
        // commit schedules the transaction instead of running it at once.
        ft.commit();
    }

    // The listener is detached while checking so the change doesn't trigger another tab switch
    private void setRadioButtonChecked(int radioButtonId) {
        // The radio button is looked up inside the group, so the id must belong to one of its
        // children.
        RadioButton rbtn = (RadioButton) mRgFooterTab.findViewById(radioButtonId);
        mRgFooterTab.setOnCheckedChangeListener(null);
        rbtn.setChecked(true);
        mRgFooterTab.setOnCheckedChangeListener(rgCheckedChangeListener);
    }

    /**
     * One constant per footer tab, in the same order as the switch cases.
     */
    public enum EnumFragmentIndex {
        ARRANGEDCOURSE, ALLCOURSE, HISTORY;
    }
}
