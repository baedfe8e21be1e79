/*
 * Shows one student's past schedules, grouped by day, in a pull-to-refresh expandable list. The
 * student ID comes from the intent under KEY_STUDENT_ID. Every onStart reloads the first page
 * behind a progress dialog. Pull-down reloads the first page and pull-up fetches the next one,
 * both without the dialog. Pages hold 10 schedules, and mPageInx records the last page that
 * returned rows. Each non-empty page is passed to the adapter, which folds schedules into date
 * groups, and then every group is expanded.
 */
package com.synolix.drivetrain.coach.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.ScheduleModel;
import com.draterel.comm.utils.ArrayUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.synolix.drivetrain.coach.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class StudentLogsActivity extends AActivity {

    /**
     * Action codes for loadData: LOAD_MORE appends the next page, LOAD_RESET replaces the list
     * with the first page.
     */
    public final static int LOAD_MORE = 0;
    public final static int LOAD_RESET = 1;

    /**
     * Intent extra key; MyStudentsActivity puts the student's ID under it.
     */
    public final static String KEY_STUDENT_ID = "KEY_STUDENT_ID";

    private PullToRefreshExpandableListView mRefreshListView;
    private ExpandableListView mListView;
    private Adapter mAdapter;
    private int mStudentId;
    private int mPageSize = 10;
    /**
     * -1 means no page has loaded yet, so a LOAD_MORE before any success computes page 0.
     */
    private int mPageInx = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_logs);
        // Without the extra the student ID defaults to 0.
        mStudentId = this.getIntent().getIntExtra(KEY_STUDENT_ID, 0);
        bindView();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to this screen replaces the list with the first
        // page again.
        loadData(LOAD_RESET, true);
    }
    private void bindView() {
        mRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.list1);
        mListView = mRefreshListView.getRefreshableView();
        
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                loadData(LOAD_RESET, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                loadData(LOAD_MORE, false);
            }
        });

        mAdapter = new Adapter(this);
        mListView.setAdapter(mAdapter);
    }
    
    // LOAD_RESET starts again from the first page, LOAD_MORE fetches the page after the last loaded one
    private void loadData(final int action, final boolean isShowProgressDialog){
        int pageSize = mPageSize;
        // The range passed is pageSize times the page index up to the next multiple. Page 0 sends
        // 0 and 10; page 2 sends 20 and 30.
        final int pageInx = (action == LOAD_RESET ? 0 : mPageInx + 1);
        if(isShowProgressDialog)  showProgressDialog();
        Api.teacher.getStudentHisSchedules(mStudentId, pageSize * pageInx, pageSize * (pageInx + 1))
            .onSucc(new ApiSender.SuccessListener<List<ScheduleModel>>() {

                @Override
                public boolean onSuccess(ApiContext context ,final List<ScheduleModel> o) {
                    // An empty page shows "no more records" and leaves mPageInx and the rows
                    // unchanged, so the next pull-up asks for the same page again. An empty reset
                    // also keeps the old rows.
                    if(ArrayUtils.isEmpty(o)){
                        complain("没有更多的记录了");
                    }else{
                        // The index advances only when rows arrived, which keeps it pointing at
                        // the last page actually shown.
                        mPageInx = pageInx;
                        // Clearing first makes a reset replace the list. Without it, the new first
                        // page would be merged onto the old last group.
                        if(action == LOAD_RESET) mAdapter.clearAll();
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mAdapter.addAll(o);
                                expandAllGroup();
                            }
                        });
                    }
                    return false;
                }
            })
            .onFinish(new ApiSender.FinishListener() {
                
                @Override
                public boolean onFinish(ApiContext context) {    
                    // Mirrors the open call, since pull-triggered loads never showed the dialog.
                    if(isShowProgressDialog) dismissProgressDialog();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Stops the pull gesture's spinner after every finished load,
                            // including empty pages.
                            mRefreshListView.onRefreshComplete();
                        }
                    });
                    return false;
                }
            })
            .done(this);
    }
    
    /**
     * Expands every group, including earlier ones the user had collapsed.
     */
    private void expandAllGroup(){
        final int count = mAdapter.getGroupCount();
        for(int i = 0; i < count; i++){
            mListView.expandGroup(i);
        }
    }
    
    
    /**
     * Keeps two parallel lists: mGroups.get(i) is the date of the schedules in mChilds.get(i).
     * Both must stay the same length and index-aligned, or the count and lookup methods below
     * disagree.
     */
    static class Adapter extends BaseExpandableListAdapter{

        private List<LocalDate> mGroups = new ArrayList<LocalDate>();
        private List<List<ScheduleModel>> mChilds = new ArrayList<List<ScheduleModel>>();
        private Context mContext;
        
        public Adapter(Context context) {
            this.mContext = context;
        }
        
        @Override
        public int getGroupCount() {
            return mGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mChilds.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mGroups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mChilds.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group and child IDs are simply their positions.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_sign_group, parent, false);
                holder = new GroupViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // The header shows the group's date as yyyy-MM-dd, and the indicator icon follows the
            // expanded state.
            holder.title.setText(mGroups.get(groupPosition).toString("yyyy-MM-dd"));
            if (isExpanded) {
                holder.indicator.setImageResource(R.drawable.expander_open_holo_light);
            } else {
                holder.indicator.setImageResource(R.drawable.expander_close_holo_light);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {

            ChildViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_sign_child ,null,false);
                holder = new ChildViewHolder();
                holder.mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);
                holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.mTvSign = (TextView) convertView.findViewById(R.id.tv_sign);
                convertView.setTag(holder);
            }else{
                holder = (ChildViewHolder) convertView.getTag();
            }
            ScheduleModel model = (ScheduleModel) getChild(groupPosition, childPosition);
            // Shows the begin and end times as HH:mm-HH:mm, for example 09:00-10:30.
            holder.mTvTime.setText(String.format("%s-%s",model.getBeginOn().toString("HH:mm") , model.getEndOn().toString("HH:mm")));
            // Shows the lesson type, then the price with two decimals (120 becomes 120.00), then
            // the site name on a second line.
            holder.mTvAddress.setText(String.format("%s %.2f\n%s", model.getLessonType(),model.getPrice(), model.getSiteName()));
            
           
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
           return true;
        }

        // groups consecutive schedules that start on the same date
        public void addAll(List<ScheduleModel> list){
            // Only dates new to this page are collected here and appended in one step at the end.
            // Input must be date-consecutive, because a date that reappears after another day
            // opens a second group. Example: shown groups [A, B] and a page dated B, B, C; the two
            // B schedules join the existing B list, and only C becomes a new group.
            List<LocalDate> groups = new ArrayList<LocalDate>();
            List<List<ScheduleModel>> childs = new ArrayList<List<ScheduleModel>>();
            
            // A page that begins on the last shown day goes on in that day's group
            LocalDate curDate = mGroups.isEmpty() ? null : mGroups.get(mGroups.size() - 1);
            // curChild is the adapter's own last list, so schedules matching curDate are added to
            // the shown data in place.
            List<ScheduleModel> curChild = mChilds.isEmpty() ? null : mChilds.get(mChilds.size() - 1);
            for(ScheduleModel model : list){
                LocalDate date = model.getBeginOn().toLocalDate();
                // With no group shown yet curDate starts as null, so the first schedule opens one.
                if(!date.equals(curDate)){
                    curDate = date;
                    curChild = new ArrayList<ScheduleModel>();
                    groups.add(date);
                    childs.add(curChild);
                }
                curChild.add(model);
            }
            
            mGroups.addAll(groups);
            mChilds.addAll(childs);
            // One notification covers both the in-place additions to the last group and the new
            // groups.
            notifyDataSetChanged();
        }
        
        /**
         * Sends no change notification; loadData follows it with addAll, which notifies.
         */
        public void clearAll() {
            mGroups.clear();
            mChilds.clear();
        }
        
        class GroupViewHolder{
            ImageView indicator;
            TextView title;
        }
        
        /**
         * Holds a child row's views; mTvSign is looked up but not filled in getChildView.
         */
        class ChildViewHolder{
            TextView mTvTime;
            TextView mTvAddress;
            TextView mTvSign;
        }
    }
}
