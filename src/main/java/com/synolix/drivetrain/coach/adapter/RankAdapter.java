/*
 * Binds a list of RankingTeachersDao to listview_rank rows. The list passed in is kept as is, not
 * copied, and addData appends to that same list before notifying, so the caller's list grows too
 * and later pages only add rows. DriveConstants.IMAGE_URL_DEFAULT must be set before the first row
 * is drawn.
 */
package com.synolix.drivetrain.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.synolix.drivetrain.coach.DriveConstants;
import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.db.dao.RankingTeachersDao;

import java.util.List;

/**
 * One row per ranking teacher: rank, photo, name, site and score.
 */
public class RankAdapter extends BaseAdapter {
	private Context mContext;
	private List<RankingTeachersDao> list;

	public RankAdapter(Context mContext, List<RankingTeachersDao> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void addData(List<RankingTeachersDao> data) {
		list.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not tied to a teacher.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the previous teacher's text and image until each field below is set
		// again, so every field must be written on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_rank, parent, false);
		}
		RankingTeachersDao dao = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_sort_num)).setText(dao.getSortNum() + "");
		// The pattern takes photo id, width and height in that order, so this asks for a 100 by
		// 100 image.
		ImageLoader.getInstance().displayImage(String.format(DriveConstants.IMAGE_URL_DEFAULT, dao.getPhotoID(), 100, 100),
				(ImageView) convertView.findViewById(R.id.iv_head));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(dao.getRealName());
		((TextView) convertView.findViewById(R.id.tv_site)).setText(dao.getSiteName());
		((TextView) convertView.findViewById(R.id.tv_score)).setText(dao.getScore() + "");
		return convertView;
	}
}
