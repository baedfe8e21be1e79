/*
 * Shows schedules from Api.teacher2.getMyHisSchedules as an expandable list, grouped by day, with
 * all groups expanded. The first start and pull-down reload from page zero, and pull-up requests
 * the next page of mPageSize rows. The success callback clears the adapter on a reset, then on the
 * UI thread appends the page and expands the groups. The finish callback dismisses the optional
 * progress dialog and ends the pull-to-refresh animation. mPageInx moves forward only when a page
 * comes back non-empty, so after an empty page the next pull-up requests the same range again.
 */
package com.synolix.drivetrain.coach.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.activity.AActivity;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class MyCoursetable2Fragmaent extends Fragment {
	public static final int LOAD_MORE = 0;
	public static final int LOAD_RESET = 1;

	private PullToRefreshExpandableListView mRefreshListView;
	private ExpandableListView mListView;
	private Adapter mAdapter;

	private int mPageSize = 10;
	/**
	 * -1 means no page has loaded yet, so a LOAD_MORE before any success asks for page 0.
	 */
	private int mPageInx = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_coursetable_2, container, false);

		mRefreshListView = (PullToRefreshExpandableListView) view.findViewById(R.id.list1);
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

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		bindView();
		// The adapter is rebuilt on every start, so the list comes back empty and is then reloaded
		// from page 0 with a progress dialog.
		loadData(LOAD_RESET, true);
	}

	private void bindView() {
		mAdapter = new Adapter(getActivity());
		mListView.setAdapter(mAdapter);
	}

	private void loadData(final int action, final boolean isShowProgressDialog) {
		// a reset starts again at the first page, otherwise the next page is requested
		final int pageInx = (action == LOAD_RESET) ? 0 : (mPageInx + 1);
		final AActivity activity = (AActivity) getActivity();
		if (isShowProgressDialog)
			activity.showProgressDialog();

		// The arguments are the start and end offsets of the page: page 2 with a page size of 10
		// sends 20 and 30.
		Api.teacher2.getMyHisSchedules(pageInx * mPageSize, (pageInx + 1) * mPageSize).onSucc(new ApiSender.SuccessListener<List<ScheduleModel>>() {
			@Override
			public boolean onSuccess(ApiContext context, final List<ScheduleModel> o) {
				// On a null or empty result only the message is shown, so the page index and the
				// rows already shown stay as they were, even on a reset.
				if (o == null || o.isEmpty()) {
					activity.complain("没有更多的记录了");
				} else {
					mPageInx = pageInx;
					if (action == LOAD_RESET) {
						// The clear runs on the callback thread without a notify; the adapter is
						// told of the change only when addAll runs in the runnable below.
						mAdapter.clearAll();
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.addAll(o);
							expandAllGroup();
						}
					});
				}
				return false;
			}
		}).onFinish(new ApiSender.FinishListener() {
			@Override
			public boolean onFinish(ApiContext context) {
				if (isShowProgressDialog)
					activity.dismissProgressDialog();

				// This runs after both empty and non-empty results, so the pull indicator stops
				// either way.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mRefreshListView.onRefreshComplete();
					}
				});
				return false;
			}
		}).done(getActivity());
	}

	/**
	 * This must run after addAll so the new groups are counted; groups that are already open are
	 * expanded again.
	 */
	private void expandAllGroup() {
		int count = mAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			mListView.expandGroup(i);
		}
	}

	static class Adapter extends BaseExpandableListAdapter {
		/**
		 * mGroups and mChilds are parallel lists: index i of each belongs to the same day.
		 */
		private List<LocalDate> mGroups = new ArrayList<LocalDate>();
		private List<List<ScheduleModel>> mChilds = new ArrayList<List<ScheduleModel>>();
		private Context mContext;

		public Adapter(Context context) {
			mContext = context;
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
			// Group and child ids are plain positions.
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

			// The group header is the day formatted as year-month-day. The arrow icon follows the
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
			// Shows the start and end as hours and minutes, for example 09:00-10:30.
			holder.mTvTime.setText(String.format("%s-%s", model.getBeginOn().toString("HH:mm"), model.getEndOn().toString("HH:mm")));
			// Lesson type and price with two decimals on the first line, site name on the second;
			// a price of 150 shows as 150.00.
			holder.mTvAddress.setText(String.format("%s %.2f\n%s", model.getLessonType(), model.getPrice(), model.getSiteName()));
			holder.mTvSign.setText(model.getStudentRealName());
			holder.mTvSign.setTextColor(mContext.getResources().getColor(R.color.gray));
			
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Each run of consecutive schedules on the same day becomes one group. Days A, A, B give
		 * groups [A, B] with 2 and 1 children. Groups are not merged with the last group already
		 * held, so a day split across two pages shows up as two groups.
		 */
		public void addAll(List<ScheduleModel> list) {
			List<LocalDate> groups = new ArrayList<LocalDate>();
			List<List<ScheduleModel>> childs = new ArrayList<List<ScheduleModel>>();
			LocalDate curDate = null;
			List<ScheduleModel> curChild = null;
			// consecutive schedules on the same day share one group
			for (ScheduleModel model : list) {
				// The day is taken from the start time only.
				LocalDate date = model.getBeginOn().toLocalDate();
				if (!date.equals(curDate)) {
					curDate = date;
					curChild = new ArrayList<ScheduleModel>();
					groups.add(date);
					childs.add(curChild);
				}

				// curChild is never null here, because on the first pass curDate is null, equals
				// returns false, and a group is created.
				curChild.add(model);
			}

			mGroups.addAll(groups);
			mChilds.addAll(childs);
			
			notifyDataSetChanged();
		}

		/**
		 * No notifyDataSetChanged here; the list is refreshed by the addAll that follows a reset.
		 */
		public void clearAll() {
			mGroups.clear();
			mChilds.clear();
		}

		class GroupViewHolder {
			TextView title;
			ImageView indicator;
		}

		class ChildViewHolder {
			TextView mTvTime;
			TextView mTvAddress;
			TextView mTvSign;
		}
	}
}
