/*
 * Shows not-yet-started schedules as an expandable list grouped by calendar day, with every group
 * expanded. Data is fetched on each onStart and on pull-to-refresh. loadData shows a progress
 * dialog, passes results to bindData, and ends the refresh spinner in the finish callback.
 * bindData builds the day groups and a fresh Adapter, attaching a listener that opens a
 * confirmation dialog when a child row is clicked. Confirming calls cancleCourse, which sends the
 * cancel request and, on success, updates the row's model and redraws the list.
 */
package com.synolix.drivetrain.coach.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.ScheduleModel;
import com.draterel.comm.data.model.ScheduleRecordStudentMyModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.activity.AActivity;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class MyCoursetable1Fragmaent extends Fragment {

    /**
     * The pull-to-refresh wrapper; mListView is the ExpandableListView inside it, and that is the
     * view that holds the adapter.
     */
    private PullToRefreshExpandableListView mRefreshListView;
    private ExpandableListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coursetable_1, container, false);
        mRefreshListView = (PullToRefreshExpandableListView) view.findViewById(R.id.list1);
        mListView = mRefreshListView.getRefreshableView();
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                loadData();
            }
        });
        // Every child click is routed to the adapter, which forwards it to the cancel listener set
        // in bindData; returning true marks the click as handled.
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ((Adapter) parent.getExpandableListAdapter()).performCancleCourse(groupPosition, childPosition);
                return true;
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts again, not only on first creation, so returning
        // from another screen shows fresh data.
        loadData();
    }

    /**
     * The progress dialog is shown here and dismissed only in the finish listener, which also ends
     * the refresh spinner.
     */
    private void loadData() {
        ((AActivity) getActivity()).showProgressDialog();
        Api.teacher2.getNotStartedSchedules()
                .onSucc(new ApiSender.SuccessListener<List<ScheduleModel>>() {
                    @Override
                    public boolean onSuccess(ApiContext context, List<ScheduleModel> o) {
                        // The response can arrive after the fragment is detached, when getActivity
                        // returns null; each callback checks that first and then does nothing.
                        if (getActivity() == null) return false;
                        // A null or empty result shows a message and skips bindData, so the
                        // previously bound list, if any, stays on screen.
                        if (o == null || o.isEmpty()) {
                            ((AActivity) getActivity()).complain("没有更多的课表了");
                        } else {
                            bindData(o);
                        }
                        return false;
                    }

                })
                .onFinish(new ApiSender.FinishListener() {
                    @Override
                    public boolean onFinish(ApiContext context) {
                        if (getActivity() == null) return false;
                        ((AActivity) getActivity()).dismissProgressDialog();
                        // Posted to the UI thread so the pull-to-refresh view is updated there,
                        // whatever thread runs this callback.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshListView.onRefreshComplete();
                            }
                        });
                        return false;
                    }
                })
                .done(getActivity());
    }

    /**
     * Groups consecutive runs of schedules with the same begin date, so it assumes the list is
     * ordered by begin time. Begin dates A, A, B give groups A (2 items) and B (1 item), but A, B,
     * A give three groups with A twice. groups and childs stay index-aligned, with one child list
     * per group entry.
     */
    private void bindData(List<ScheduleModel> list) {
        List<LocalDate> groups = new ArrayList<>();
        List<List<ScheduleModel>> childs = new ArrayList<>();
        LocalDate curDate = null;
        List<ScheduleModel> curChild = null;
        for (ScheduleModel model : list) {
            LocalDate date = model.getBeginOn().toLocalDate();
            // curDate starts null and equals(null) is false, so the first schedule always opens a
            // new group; this also guarantees curChild is set before the add below.
            if (!date.equals(curDate)) {
                curDate = date;
                curChild = new ArrayList<>();
                groups.add(date);
                childs.add(curChild);
            }
            curChild.add(model);
        }
        Adapter adapter = new Adapter(getActivity(), groups, childs);
        // The dialog's negative button runs the cancellation; the positive button has no listener
        // and only closes the dialog.
        adapter.setOnCancleCourseListener(new Adapter.onCancleCourseListener() {
            @Override
            public void onCancleCourse(ExpandableListAdapter adapter, int groupPosition, int childPosition) {
                final ScheduleRecordStudentMyModel model = (ScheduleRecordStudentMyModel) adapter.getChild(groupPosition, childPosition);
                new AlertDialog.Builder(getActivity())
                        .setTitle("信息提示")
                        .setMessage("取消后，您将无法参加此次课程培训，请谨慎操作。")
                        .setNegativeButton("取消课程", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancleCourse(model);
                            }
                        })
                        .setPositiveButton("继续上课", null)
                        .show();
            }
        });
        // A new adapter replaces the old one on every load, so expansion state is rebuilt below.
        mListView.setAdapter(adapter);
        // The count is read once, before any group is expanded, so rows added by expansion don't
        // lengthen the loop.
        int count = mListView.getCount();
        for (int i = 0; i < count; i++) {
            mListView.expandGroup(i);
        }
    }

    /**
     * On success, the cancel state is set on the same model instance the adapter holds, and the
     * adapter is told to redraw; no reload is done. The progress dialog is closed in the finish
     * listener.
     */
    private void cancleCourse(final ScheduleRecordStudentMyModel model) {
        ((AActivity) getActivity()).showProgressDialog();
        Api.student2.cancleSchedule(model.getID())
                .onSucc(new ApiSender.SuccessListener<Boolean>() {
                    @Override
                    public boolean onSuccess(ApiContext context, Boolean o) {
                        if (getActivity() == null) return false;
                        ((AActivity) getActivity()).complain("取消成功");
                        model.setCancelState(2);
                        ((Adapter) mListView.getExpandableListAdapter()).notifyDataSetChanged();
                        return false;
                    }

                })
                .onFinish(new ApiSender.FinishListener() {
                    @Override
                    public boolean onFinish(ApiContext context) {
                        if (getActivity() == null) return false;
                        ((AActivity) getActivity()).dismissProgressDialog();
                        return false;
                    }
                })
                .done(getActivity());
    }

    /**
     * Holds the group dates and per-group schedule lists by reference, as built in bindData;
     * mChilds.get(i) must exist for every group index i. Group and child ids are the positions
     * themselves.
     */
    static class Adapter extends BaseExpandableListAdapter {
        private onCancleCourseListener mOnCancleCourseListener;
        private Context mContext;
        private List<LocalDate> mGroups;
        private List<List<ScheduleModel>> mChilds;

        public void setOnCancleCourseListener(onCancleCourseListener onCancleCourseListener) {
            this.mOnCancleCourseListener = onCancleCourseListener;
        }

        public Adapter(Context context, List<LocalDate> groups, List<List<ScheduleModel>> childs) {
            mContext = context;
            mGroups = groups;
            mChilds = childs;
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

        class GroupViewHolder {
            TextView title;
            ImageView indicator;
        }

        /**
         * Formats the group date with the pattern yyyy-MM-dd and picks the open or closed expander
         * icon from isExpanded. Both are set on every call because the row may be recycled.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_sign_group, parent, false);
                holder = new GroupViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            holder.title.setText(mGroups.get(groupPosition).toString("yyyy-MM-dd"));
            if (isExpanded) {
                holder.indicator.setImageResource(R.drawable.expander_open_holo_light);
            } else {
                holder.indicator.setImageResource(R.drawable.expander_close_holo_light);
            }
            return convertView;
        }

        class ChildViewHolder {
            TextView mTvTime;
            TextView mTvAddress;
            TextView mTvSign;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_sign_child, null, false);
                holder = new ChildViewHolder();
                holder.mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);
                holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.mTvSign = (TextView) convertView.findViewById(R.id.tv_sign);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            ScheduleModel model = (ScheduleModel) getChild(groupPosition, childPosition);
            // The time line shows begin and end in 24-hour form, e.g. 08:00-09:30. The address
            // line shows lesson type and price with two decimals, so a price of 150 prints as
            // 150.00, then the site name on its own line.
            holder.mTvTime.setText(String.format("%s-%s", model.getBeginOn().toString("HH:mm"), model.getEndOn().toString("HH:mm")));
            holder.mTvAddress.setText(String.format("%s %.2f\n%s", model.getLessonType(), model.getPrice(), model.getSiteName()));

            // A student id of 0 means nobody has booked the slot, and a placeholder is shown;
            // otherwise the booked student's real name is shown. Both branches set the text color,
            // which a recycled row needs.
            if (model.getStudentID() == 0) {
                holder.mTvSign.setText("暂无预约");
                holder.mTvSign.setTextColor(mContext.getResources().getColor(R.color.gray));
            } else {
                holder.mTvSign.setText(model.getStudentRealName());
                holder.mTvSign.setTextColor(mContext.getResources().getColor(R.color.gray));
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Does nothing when no listener has been set.
         */
        public void performCancleCourse(int groupPosition, int childPosition) {
            if (mOnCancleCourseListener != null) {
                mOnCancleCourseListener.onCancleCourse(this, groupPosition, childPosition);
            }
        }

        /**
         * Receives the adapter itself, so the listener can fetch the clicked child by its
         * positions.
         */
        interface onCancleCourseListener {
            void onCancleCourse(ExpandableListAdapter adapter, int groupPosition, int childPosition);
        }
    }


}
