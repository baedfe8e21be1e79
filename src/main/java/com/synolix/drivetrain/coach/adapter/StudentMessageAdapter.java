/*
 * Binds a list of student records to list rows, one row per record, showing a photo loaded through
 * Universal Image Loader, the name, lesson count, age, gender, two date fields and the student
 * number. getView inflates the row layout only when no recycled view is offered, caches its child
 * views in a ViewHolder kept as the view's tag, and then refills every field from the record at
 * that position. Each row's two buttons either open StudentHisSchedulesActivity for that record or
 * open the phone dialer with its number.
 */
package com.synolix.drivetrain.coach.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synolix.drivetrain.coach.DriveConstants;
import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.activity.StudentHisSchedulesActivity;
import com.synolix.drivetrain.coach.net.response.GetMyStudentsResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StudentMessageAdapter extends BaseAdapter {
	private Context mContext;
	private List<GetMyStudentsResult> list;

	public StudentMessageAdapter(Context mContext, List<GetMyStudentsResult> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The count reads the list directly, so an empty list yields no rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot rather than the record when
		// the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on each call but kept only when a new row is inflated; for a
		// recycled row, the holder from its tag replaces it.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_stumessage, null);
			holder.IvHead = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.TvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.TvLessonCount = (TextView) convertView.findViewById(R.id.tv_lesson_count);
			holder.TvAge = (TextView) convertView.findViewById(R.id.tv_age);
			holder.TvGender = (TextView) convertView.findViewById(R.id.tv_gender);
			holder.TvPassOn = (TextView) convertView.findViewById(R.id.tv_pass_on);
			holder.TvExpiredOn = (TextView) convertView.findViewById(R.id.tv_expired_on);
			holder.TvStudentNo = (TextView) convertView.findViewById(R.id.tv_student_no);
			holder.BtnHisSchedules = (Button) convertView.findViewById(R.id.btn_his_schedules);
			holder.BtnCall = (Button) convertView.findViewById(R.id.btn_call);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Images are cached in memory and on disk and decoded as RGB_565, which takes two bytes
		// per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The URL comes from filling the format string with the record's photo ID and then the
		// value 100 twice.
		String image_url = String.format(DriveConstants.IMAGE_URL_DEFAULT, list.get(position).getPhotoID(), 100, 100);
		ImageLoader.getInstance().displayImage(image_url, holder.IvHead, options);
		holder.TvName.setText(list.get(position).getRealName());
        holder.TvLessonCount.setText("上课次数："+list.get(position).getLessonCount()+"次");
		holder.TvAge.setText(list.get(position).getAge() + "岁");
		// Only 0 maps to txt_man; any other value shows txt_woman.
		if (list.get(position).getGender() == 0) {
			holder.TvGender.setText(R.string.txt_man);
		} else {
			holder.TvGender.setText(R.string.txt_woman);
		}
		// Keeps only the text before the first space, so "a b" shows "a"; a value with no space is
		// shown whole.
		holder.TvPassOn.setText(list.get(position).getClassOnePassOn().split(" ")[0]);
		holder.TvExpiredOn.setText(list.get(position).getClassOneExpiredOn().split(" ")[0]);
		holder.TvStudentNo.setText(list.get(position).getStudentNo());
		// Both listeners are reassigned on every bind, because a recycled row would otherwise keep
		// the click target of the record it showed before.
		holder.BtnHisSchedules.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, StudentHisSchedulesActivity.class);
				Bundle bundle = new Bundle();
				// The extra is stored under the key "position" but carries the record's id, not
				// its list position.
				bundle.putInt("position", list.get(position).getId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
			}
		});
		holder.BtnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + list.get(position).getPhone()));
                // ACTION_DIAL only opens the dialer with the number filled in. The check skips the
                // launch when no app can handle it, where startActivity would otherwise throw
                // ActivityNotFoundException.
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                	mContext.startActivity(intent);
                }
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so that rebinding a recycled row needs no findViewById lookups.
	 */
	class ViewHolder {
		ImageView IvHead;
		TextView TvName;
		TextView TvLessonCount;
		TextView TvAge;
		TextView TvGender;
		TextView TvPassOn;
		TextView TvExpiredOn;
		TextView TvStudentNo;
		Button BtnHisSchedules;
		Button BtnCall;
	}
}
