/*
 * Binds string group headers and their lists of MyAllSchedulesDao rows into an ExpandableListView.
 * The list view first calls the count and getter methods to size itself, then getGroupView and
 * getChildView to fill each visible row. Both view methods reuse recycled rows through small
 * holder objects kept in the row's tag. Entry i of listgroup pairs with entry i of listchild, so
 * the two lists need the same length. Both lists are kept by reference, so edits the caller makes
 * later are read by the next call.
 */
package com.synolix.drivetrain.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.db.dao.MyAllSchedulesDao;

import java.util.List;

public class AllCourseAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> listgroup;
	/**
	 * The outer index matches listgroup, and each inner list holds that group's rows in display
	 * order.
	 */
	private List<List<MyAllSchedulesDao>> listchild;

	public AllCourseAdapter(Context context, List<String> listgroup,
			List<List<MyAllSchedulesDao>> listchild) {
		super();
		this.context = context;
		this.listgroup = listgroup;
		this.listchild = listchild;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return listchild.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// A child id is its position within its group, so it is unique only inside one group; the
		// list view joins it with the group id to tell rows apart.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return listchild.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listgroup.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return listgroup.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		// The id comes from the header text rather than the index, so a group keeps its id when
		// others are inserted before it, and two headers with equal text share one id.
		return listgroup.get(groupPosition).hashCode();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View contentView, ViewGroup parent) {

		// This fresh holder is only filled when a row is inflated; for a recycled row it is
		// replaced by the holder already stored in the tag.
		ItemHolder lHolder = new ItemHolder();

		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.listview_child, null, false);
			lHolder.mTvAddress = (TextView) contentView
					.findViewById(R.id.tv_address);
			lHolder.mTvTime = (TextView) contentView.findViewById(R.id.tv_time);
			lHolder.mTvName = (TextView) contentView.findViewById(R.id.tv_name);
			lHolder.mIvDivider = (ImageView) contentView
					.findViewById(R.id.iv_child_div);
			// The divider background is set once per inflated row, and each bind only changes its
			// visibility.
			lHolder.mIvDivider.setBackgroundResource(R.drawable.separate_group);
			contentView.setTag(lHolder);
		} else {

			lHolder = (ItemHolder) contentView.getTag();
		}

		// Begin and end are joined by a dash, so 08:00 and 09:00 show as 08:00-09:00.
		lHolder.mTvTime.setText(listchild.get(groupPosition).get(childPosition).getBeginOnTime()
				+ "-" + listchild.get(groupPosition).get(childPosition).getEndOnTime());
		lHolder.mTvAddress.setText(listchild.get(groupPosition).get(childPosition).getSiteName());
		lHolder.mTvName.setText(listchild.get(groupPosition).get(childPosition)
				.getStudentRealName());
		// Both branches are needed because a recycled row may have been the last row of a group
		// before, and only the last row shows the divider.
		if (isLastChild) {

			lHolder.mIvDivider.setVisibility(View.VISIBLE);
		} else {
			lHolder.mIvDivider.setVisibility(View.GONE);
		}

		return contentView;

	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View contentView,
			ViewGroup parent) {

		GroupHolder lHolder = new GroupHolder();
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.listview_group, parent, false);
			lHolder.mTvDate = (TextView) contentView
					.findViewById(R.id.tv_group);
			lHolder.mIv = (ImageView) contentView.findViewById(R.id.iv_group);
			lHolder.mIvDivider = (ImageView) contentView
					.findViewById(R.id.iv_gruop_div);
			contentView.setTag(lHolder);
		} else {

			lHolder = (GroupHolder) contentView.getTag();
		}

		lHolder.mTvDate.setText(listgroup.get(groupPosition));
		lHolder.mIvDivider.setBackgroundResource(R.drawable.separate_group);
		// The icon and the divider both follow isExpanded, and each bind sets them again because
		// the row may come from a group in the other state.
		if (isExpanded) {
			lHolder.mIv.setBackgroundResource(R.drawable.btn_film_press);
			lHolder.mIvDivider.setVisibility(View.VISIBLE);
		} else {
			lHolder.mIv.setBackgroundResource(R.drawable.btn_film_unpress);
			lHolder.mIvDivider.setVisibility(View.GONE);
		}

		return contentView;

	}

	@Override
	public boolean hasStableIds() {

		// Stable ids let the list view keep track of rows by getGroupId and getChildId across data
		// changes.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	/**
	 * Caches the header's views so a recycled header is rebound without another findViewById.
	 */
	class GroupHolder {

		public TextView mTvDate;
		public ImageView mIv;
		public ImageView mIvDivider;

	}

	/**
	 * Caches a child row's views, stored as the row's tag when the row is first inflated.
	 */
	class ItemHolder {

		public TextView mTvAddress;
		public TextView mTvTime;
		public TextView mTvName;
		public ImageView mIvDivider;
	}

}
