package com.synolix.drivetrain.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.ScheduleListDailyTeacherHoursModel;
import com.draterel.comm.data.model.ScheduleListDailyTeacherModel;
import com.draterel.comm.data.model.SiteTagModel;
import com.draterel.comm.utils.DateTimeUtils;
import com.synolix.drivetrain.coach.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;

/**
 * Fun : 排课二：选择时间
 */
public class ArrangeStep2Activity extends AActivity {

	/**
	 * Carries the day as a serialized DateTime. Each selected hour is added to it, so on a
	 * midnight date hour 9 becomes 09:00 that day.
	 */
	public static final String KEY_DATE = "KEY_DATE";

	private ListView mListView;
	private GridView mGvMorning;
	private GridView mGvAfternoon;
	private GridView mGvNight;
	private TextView mTvDate;

	private DateTime mDate;
	private MenuItem mMenuNext;

	/**
	 * Hour of day to its schedule item for the loaded day, replaced on every bindData.
	 */
	private Map<Integer, ScheduleListDailyTeacherHoursModel> mAllHoursMap;
	/**
	 * Hours the user has picked. Presence of a key means selected; the value is always true.
	 */
	private Map<Integer, Boolean> selectedMap = new HashMap<>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_arrange_step_2);

		mDate = (DateTime) getIntent().getSerializableExtra(KEY_DATE);

		mListView = (ListView) findViewById(android.R.id.list);
		mGvMorning = (GridView) findViewById(R.id.gv_morning);
		mGvAfternoon = (GridView) findViewById(R.id.gv_afternoon);
		mGvNight = (GridView) findViewById(R.id.gv_night);

		mTvDate = (TextView) findViewById(R.id.tv_date);
	}

	protected void onStart() {
		super.onStart();
		// Reloads on every start, so returning to this screen rebuilds the grids from fresh data.
		loadData();
	}

    @Override
    protected void onRestart() {
        super.onRestart();
		// onRestart runs before onStart, so the picks are cleared before the reload redraws every
		// cell as unpicked. With nothing picked, "next" is disabled.
		selectedMap.clear();
		mMenuNext.setEnabled(false);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
		// Id 0 is the id onMenuItemSelected checks. The item stays disabled until an hour is
		// picked.
		mMenuNext = menu.add(0, 0, 0, "下一步").setShowAsActionFlags
				(MenuItem.SHOW_AS_ACTION_ALWAYS).setEnabled(false);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == 0) {
			List<DateTime> list = new ArrayList<>();
			// The TreeMap sorts the hours, so the confirm screen gets times in ascending order.
			// For example, picks 14 and 9 arrive as 09:00, then 14:00.
			TreeMap<Integer, Boolean> map = new TreeMap<>(selectedMap);
			for (Integer hour : map.keySet()) {
				list.add(mDate.plusHours(hour));
			}
			Intent intent = new Intent(this, ArrangeConfirmActivity.class);
			intent.putExtra(ArrangeConfirmActivity.KEY_LIST_DATA, (Serializable) list);
			intent.putExtra(ArrangeConfirmActivity.KEY_DATE, mDate);
			startActivity(intent);
		}
		return super.onMenuItemSelected(featureId, item);
	}

	private void loadData() {
		showProgressDialog();

		Api.teacher2.getScheduleDaily(mDate).onSucc(new ApiSender.SuccessListener<ScheduleListDailyTeacherModel>() {

					public boolean onSuccess(ApiContext context, ScheduleListDailyTeacherModel model) {
						bindData(model);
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

	private void bindData(ScheduleListDailyTeacherModel model) {

		mTvDate.setText(DateTimeUtils.toDateString(mDate));

		mListView.setAdapter(new LListAdapter(this, R.layout.activity_arrange_step_2_item2,
				model.getSites()));

		List<ScheduleListDailyTeacherHoursModel> morningList = new ArrayList<>();
		List<ScheduleListDailyTeacherHoursModel> afternoonList = new ArrayList<>();
		List<ScheduleListDailyTeacherHoursModel> nightList = new ArrayList<>();

		List<ScheduleListDailyTeacherHoursModel> allList = model.getItems();
		Map<Integer, ScheduleListDailyTeacherHoursModel> allMap = new HashMap<>();

		mAllHoursMap = allMap;

		for (ScheduleListDailyTeacherHoursModel item : allList) {
			// If the server sends one hour twice, the later item wins.
			allMap.put(item.getHour(), item);
		}
		// 05 - 11 AM
		for (int hour = 5; hour <= 11; hour++) {
			// Hours the server did not send get a placeholder with status -1. Each grid therefore
			// always has a fixed run of cells: 7 morning, 7 afternoon and 4 night. Items outside
			// 5–22 are never shown.
			if (allMap.containsKey(hour)) {
				morningList.add(allMap.get(hour));
			} else {
				ScheduleListDailyTeacherHoursModel item = new ScheduleListDailyTeacherHoursModel();
				item.setHour(hour);
				item.setStatus(-1);
				morningList.add(item);
			}
		}
		// 12 - 18 PM
		for (int hour = 12; hour <= 18; hour++) {
			if (allMap.containsKey(hour)) {
				afternoonList.add(allMap.get(hour));
			} else {
				ScheduleListDailyTeacherHoursModel item = new ScheduleListDailyTeacherHoursModel();
				item.setHour(hour);
				item.setStatus(-1);
				afternoonList.add(item);
			}
		}
		// 19 - 22 night
		for (int hour = 19; hour <= 22; hour++) {
			if (allMap.containsKey(hour)) {
				nightList.add(allMap.get(hour));
			} else {
				ScheduleListDailyTeacherHoursModel item = new ScheduleListDailyTeacherHoursModel();
				item.setHour(hour);
				item.setStatus(-1);
				nightList.add(item);
			}
		}

		mGvMorning.setAdapter(new GGridAdapter(this, R.layout.activity_arrange_step_2_item,
				morningList));
		mGvAfternoon.setAdapter(new GGridAdapter(this, R.layout.activity_arrange_step_2_item,
				afternoonList));
		mGvNight.setAdapter(new GGridAdapter(this, R.layout.activity_arrange_step_2_item, nightList));

		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ScheduleListDailyTeacherHoursModel model =
						(ScheduleListDailyTeacherHoursModel) parent.getItemAtPosition(position);
				// Taps are ignored on items whose model reports isSelected.
				if (!model.isSelected()) {
					// The tag is the holder that GGridAdapter.getView attached to this cell.
					GGridAdapter.ViewHolder viewHolder = (GGridAdapter.ViewHolder) view.getTag();
					// Toggles the hour. "Next" is enabled by the first pick and disabled when the
					// last pick is removed.
					if (!selectedMap.containsKey(model.getHour())) {
						selectedMap.put(model.getHour(), true);
						viewHolder.text2.setVisibility(View.GONE);
						viewHolder.icon.setVisibility(View.VISIBLE);
						if (selectedMap.size() == 1) {
							mMenuNext.setEnabled(true);
						}
					} else {
						selectedMap.remove(model.getHour());
						viewHolder.text2.setVisibility(View.VISIBLE);
						viewHolder.icon.setVisibility(View.GONE);
						if (selectedMap.size() == 0) {
							mMenuNext.setEnabled(false);
						}
					}
				}
			}
		};

		mGvMorning.setOnItemClickListener(onItemClickListener);
		mGvAfternoon.setOnItemClickListener(onItemClickListener);
		mGvNight.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * One row per site, shown as the tag name and a full-width colon, then the site name.
	 */
	class LListAdapter extends ArrayAdapter<SiteTagModel> {

		private int mResource;

		public LListAdapter(Context context, int resource, List<SiteTagModel> objects) {
			super(context, resource, objects);
			mResource = resource;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(mResource, parent, false);
			}

			SiteTagModel model = getItem(position);

			TextView text1 = (TextView) convertView.findViewById(R.id.text1);
			TextView text2 = (TextView) convertView.findViewById(R.id.text2);

			text1.setText(model.getTagName() + "：");
			text2.setText(model.getSiteName());

			return convertView;
		}
	}

	/**
	 * One cell per hour. The text under the time depends on the item's status.
	 */
	class GGridAdapter extends ArrayAdapter<ScheduleListDailyTeacherHoursModel> {

		private int mResource;

		public GGridAdapter(Context context, int resource,
				List<ScheduleListDailyTeacherHoursModel> objects) {
			super(context, resource, objects);
			mResource = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(mResource, parent, false);

				viewHolder = new ViewHolder();

				viewHolder.text1 = (TextView) convertView.findViewById(android.R.id.text1);
				viewHolder.text2 = (TextView) convertView.findViewById(android.R.id.text2);
				viewHolder.icon = (ImageView) convertView.findViewById(android.R.id.icon);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			ScheduleListDailyTeacherHoursModel model = getItem(position);

			// Zero-padded, so hour 9 shows as "09:00".
			viewHolder.text1.setText(String.format("%02d:00", model.getHour()));

			// -1 is a placeholder with no lesson. 0 shows lesson type, price to two decimals and
			// site tag on three lines. 1 is booked and gets its own background.
			switch (model.getStatus()) {
				case -1:// 没有排课
					viewHolder.text2.setText("未排课");
					break;
				case 0:
					viewHolder.text2.setText(String.format("%s\n%.2f元\n%s",
							model.getLessonType(), model.getPrice(), model.getSiteTagName()));
					break;
				case 1:
					viewHolder.text2.setText("课程已被预约");
					convertView.setBackgroundResource(R.drawable.shape_arrange_step2_item_bkg1);
					break;
			}

			return convertView;
		}

		class ViewHolder {
			TextView text1;
			TextView text2;
			ImageView icon;
		}
	}
}
