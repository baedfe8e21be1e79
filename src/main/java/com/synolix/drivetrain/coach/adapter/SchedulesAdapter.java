/*
 * Lists schedule slots as plain strings grouped under string headers, each row showing its slot
 * text and the current user's site name. Tapping a row's delete icon first reports the positions
 * and both lists to the onDeleteListener, then removes the slot through delete, which drops the
 * whole group once its last slot goes and refreshes the list. groups and childs are parallel by
 * index, and delete keeps them so by removing both entries together. setOnDeleteListener has to be
 * called before any delete icon is tapped, as the click calls the listener with no null check.
 */
package com.synolix.drivetrain.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.utils.CurrentUser;
import com.synolix.drivetrain.coach.widget.FrontViewToMove;

import java.util.List;

/*
 * 描述：排课日程adapter
 */

public class SchedulesAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groups;
	private List<List<String>> childs;
	/**
	 * Overwritten by each getChildView call, so it holds the front view of the most recently built
	 * row.
	 */
	private View frontView;
	private ExpandableListView listView;
	private onDeleteListener deleteListener;

	public SchedulesAdapter(Context context, List<String> groups,
			List<List<String>> childs, ExpandableListView listView) {
		super();
		this.context = context;
		this.groups = groups;
		this.childs = childs;
		this.listView = listView;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return childs.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		// The id is the hash of the header text, so groups with equal text get one id.
		return groups.get(groupPosition).hashCode();
	}

	/**
	 * When the group has only one slot, the header and its list are removed together to keep the
	 * two lists aligned; otherwise the slot is removed by value. Since child is a String,
	 * remove(Object) is used and drops the first equal string, so of two identical slots the first
	 * goes. A null childs makes this do nothing.
	 */
	public void delete(String child, int groupPosition) {
		if (childs != null) {
			if (childs.get(groupPosition).size() == 1) {
				groups.remove(groupPosition);
				childs.remove(groupPosition);
			} else {
				childs.get(groupPosition).remove(child);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the reference without notifying the list, so the caller calls notifyDataSetChanged
	 * afterwards.
	 */
	public void setGroups(List<String> groups) {
		this.groups = groups;
	}

	public void setChilds(List<List<String>> childs) {
		this.childs = childs;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View contentView, ViewGroup parent) {
		// Each call inflates a new row and ignores the recycled contentView, so every row gets its
		// own holder, click listener and FrontViewToMove.
		final ItemHolder lHolder = new ItemHolder();
		contentView = LayoutInflater.from(context).inflate(
				R.layout.listview_child_schedule, null, false);
		lHolder.mTvTime = (TextView) contentView.findViewById(R.id.tv_time);
		frontView = contentView.findViewById(R.id.id_front);
		lHolder.mDelete = (ImageView) contentView.findViewById(R.id.iv_delete);
		lHolder.mTvAddress=(TextView) contentView.findViewById(R.id.tv_address);
		contentView.setTag(lHolder);
		lHolder.mTvTime.setText(childs.get(groupPosition).get(childPosition));
		lHolder.mTvAddress.setText(CurrentUser.getInstance().getSiteName());
		// Each row's front view is passed with the list view to a new FrontViewToMove.
		new FrontViewToMove(frontView, listView);
		lHolder.mDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				v.setVisibility(View.GONE);
				// The listener runs before the removal, so it receives the positions and lists as
				// they were when the icon was tapped.
				deleteListener.onDelete(groupPosition, childPosition, groups,
						childs);
				// The slot is read by the positions captured when this row was bound.
				String child = childs.get(groupPosition).get(childPosition);
				delete(child, groupPosition);
			}
		});
		return contentView;

	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View contentView,
			ViewGroup parent) {

		GroupHolder lHolder = new GroupHolder();
		// Group headers, unlike the child rows, are recycled through the tag.
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.listview_group_schedule, parent, false);
			lHolder.mTvDate = (TextView) contentView
					.findViewById(R.id.tv_group);
			lHolder.mIv = (ImageView) contentView.findViewById(R.id.iv_group);
			contentView.setTag(lHolder);
		} else {

			lHolder = (GroupHolder) contentView.getTag();
		}

		lHolder.mTvDate.setText(groups.get(groupPosition));
		// Both branches set the icon because a recycled header may have shown the other state.
		if (isExpanded) {
			lHolder.mIv.setBackgroundResource(R.drawable.btn_film_press);
		} else {
			lHolder.mIv.setBackgroundResource(R.drawable.btn_film_unpress);
		}

		return contentView;

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setOnDeleteListener(onDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	/**
	 * Holds header views for reuse; this header layout has no divider.
	 */
	class GroupHolder {

		public TextView mTvDate;
		public ImageView mIv;
	}

	class ItemHolder {
		public TextView mTvAddress;
		public TextView mTvTime;
		public ImageView mDelete;
	}

	/**
	 * Called on a delete tap, with the tapped positions and the current group and child lists,
	 * before the adapter removes the slot.
	 */
	public interface onDeleteListener {
		public void onDelete(int groupPosition, int childPosition,
				List<String> groups, List<List<String>> childs);
	}

}
