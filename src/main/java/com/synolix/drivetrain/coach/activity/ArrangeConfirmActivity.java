/*
 * Last step of arranging: shows the chosen date and time slots, and loads the coach's sites and
 * lesson types into two spinners. The submit menu item then depends on the segment tab. Tab 0
 * submits a schedule with site, lesson type, price and the slots; any other tab cancels the slots.
 * The two lookups run in parallel, and a shared counter closes the HUD only after both have
 * finished. The intent must carry a DateTime under KEY_DATE and a List of DateTime under
 * KEY_LIST_DATA.
 */
package com.synolix.drivetrain.coach.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.LessonTypeModel;
import com.draterel.comm.data.model.ScheduleSubmit2Model;
import com.draterel.comm.data.model.SiteModel;
import com.draterel.comm.text.MoneyFilter;
import com.draterel.comm.utils.DateTimeUtils;
import com.draterel.comm.widget.TbSegmentView;
import com.synolix.drivetrain.coach.R;

import java.math.BigDecimal;
import java.util.List;

import org.joda.time.DateTime;

public class ArrangeConfirmActivity extends AActivity {

	public static final String KEY_LIST_DATA = "KEY_LIST_DATA";
	public static final String KEY_DATE = "KEY_DATE";

	/**
	 * The number of lookups still running. loadData sets it to 2, and each onFinish decrements it.
	 */
	private int mloadCount;
	/**
	 * The slot times from the intent, sent unchanged as the schedule items or the cancel list.
	 */
	private List<DateTime> mListData;
	private DateTime mDate;
	private TextView mTextView;
	private Spinner mSpSite;
	private Spinner mSpLesson;
	private TbSegmentView mTabs;
	private LinearLayout mPanel;
	private EditText mEtPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arrange_confirm);
		// Unchecked cast of the serialized extra. The loop below reads this list, so the extra has
		// to be present.
		mListData = (List<DateTime>) getIntent().getSerializableExtra(KEY_LIST_DATA);
		mDate = (DateTime) getIntent().getSerializableExtra(KEY_DATE);
		mTextView = (TextView) findViewById(R.id.text1);
		mSpSite = (Spinner) findViewById(R.id.sp_site);
		mSpLesson = (Spinner) findViewById(R.id.sp_lesson);
		mTabs = (TbSegmentView) findViewById(android.R.id.tabs);
		mPanel = (LinearLayout) findViewById(R.id.panel);
		mEtPrice = (EditText) findViewById(R.id.et_price);
		// Tab 0 is the submit mode. The panel it shows holds the site, lesson and price fields
		// that submit() reads.
		mTabs.setSelectedIndex(0);
		// submit() parses this text with new BigDecimal, so the filter is what shapes the price
		// string.
		mEtPrice.setFilters(new InputFilter[] { new MoneyFilter() });
		mTabs.setOnSelectedListener(new TbSegmentView.OnSelectedListener() {
			@Override
			public void OnSelecteChanged(String text, int id) {
				if (id == 0) {
					mPanel.setVisibility(View.VISIBLE);
				} else {
					// Cancel needs only the slot list, so the site, lesson and price panel is
					// hidden.
					mPanel.setVisibility(View.GONE);
				}
			}
		});

		StringBuilder sb = new StringBuilder();
		sb.append("您所选择的时间为：").append(DateTimeUtils.toDateString(mDate)).append("（");
		for (DateTime dt : mListData) {
			sb.append(DateTimeUtils.toShortTimeString(dt)).append("、");
		}
		// Removes the separator appended after the last slot before the closing bracket.
		sb.deleteCharAt(sb.length() - 1);
		sb.append("）");
		mTextView.setText(sb);

		loadData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item gets id Menu.NONE, which is 0, and onOptionsItemSelected matches on that id.
		menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "提交").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Other ids, such as android.R.id.home, fall through to AActivity, which finishes on home.
		if (itemId == Menu.NONE) {
			submit();
		}
		return super.onOptionsItemSelected(item);
	}

	private void loadData() {
		// Set before either request starts, so the first finish leaves it at 1 and only the second
		// reaches 0 and closes the HUD.
		mloadCount = 2;
		showProgressDialog();
		Api.teacher2.getTeacherSites().onSucc(new ApiSender.SuccessListener<List<SiteModel>>() {
			@Override
			public boolean onSuccess(ApiContext ctx, List<SiteModel> model) {
				bindSites(model);
				return false;
			}
		}).onFinish(new ApiSender.FinishListener() {
			@Override
			public boolean onFinish(ApiContext ctx) {
				mloadCount--;
				if (mloadCount == 0) {
					dismissProgressDialog();
				}
				return false;
			}
		}).done(this);
		Api.teacher2.getLessonTypes().onSucc(new ApiSender.SuccessListener<List<LessonTypeModel>>() {
			@Override
			public boolean onSuccess(ApiContext ctx, List<LessonTypeModel> model) {
				bindLessons(model);
				return false;
			}
		}).onFinish(new ApiSender.FinishListener() {
			@Override
			public boolean onFinish(ApiContext ctx) {
				mloadCount--;
				if (mloadCount == 0) {
					dismissProgressDialog();
				}
				return false;
			}
		}).done(this);
	}

	private void bindSites(List<SiteModel> models) {
		// Resource id 0 is never used, because both view methods in the adapter inflate their own
		// layouts.
		SiteAdapter adapter = new SiteAdapter(this, 0, models);
		mSpSite.setAdapter(adapter);
	}

	private void bindLessons(List<LessonTypeModel> models) {
		LessonAdapter adapter = new LessonAdapter(this, 0, models);
		mSpLesson.setAdapter(adapter);
	}

	private void submit() {
		if (mTabs.getSelectedIndex() == 0) {
			SiteModel site = (SiteModel) mSpSite.getSelectedItem();
			LessonTypeModel lesson = (LessonTypeModel) mSpLesson.getSelectedItem();
			String price = mEtPrice.getText().toString();
			// getSelectedItem returns null while a spinner has no items, for example before its
			// lookup has bound an adapter.
			if (site == null) {
				complain("请选择场地");
				return;
			}
			if (lesson == null) {
				complain("请选择科目");
				return;
			}
			// Only emptiness is checked here. The character content is left to the MoneyFilter set
			// in onCreate.
			if (price.isEmpty()) {
				complain("请输入价格");
				return;
			}
			int siteId = site.getID();
			int lessonTypeId = lesson.getID();
			// BigDecimal keeps the typed price as an exact decimal for the request.
			BigDecimal priceValue = new BigDecimal(price);

			ScheduleSubmit2Model model = new ScheduleSubmit2Model();
			model.setSiteID(siteId);
			model.setLessonTypeID(lessonTypeId);
			model.setPrice(priceValue);
			model.setItems(mListData);
			showProgressDialog();
			Api.teacher2.submitSchedules(model).onSucc(new ApiSender.SuccessListener<Boolean>() {
				@Override
				public boolean onSuccess(ApiContext ctx, Boolean model) {
					complain("提交成功");
					finish();
					return false;
				}
			}).onFinish(new ApiSender.FinishListener() {
				@Override
				public boolean onFinish(ApiContext ctx) {
					dismissProgressDialog();
					return false;
				}
			}).done(this);
		} else {
			showProgressDialog();
			// Cancelling sends only the slot list, and the site, lesson and price fields are
			// ignored.
			Api.teacher2.cancelSchedulesWithDate(mListData).onSucc(new ApiSender.SuccessListener<Boolean>() {
				@Override
				public boolean onSuccess(ApiContext ctx, Boolean model) {
					complain("提交成功");
					finish();
					return false;
				}
			}).onFinish(new ApiSender.FinishListener() {
				@Override
				public boolean onFinish(ApiContext ctx) {
					dismissProgressDialog();
					return false;
				}
			}).done(this);
		}
	}

	class SiteAdapter extends ArrayAdapter<SiteModel> {
		public SiteAdapter(Context context, int textViewResourceId, List<SiteModel> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused. Otherwise spinner_default is inflated for the closed
			// spinner, and getDropDownView uses spinner_default_item. Both layouts must hold a
			// TextView with android.R.id.title.
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.spinner_default, null);
			}
			TextView titleView = (TextView) convertView.findViewById(android.R.id.title);
			titleView.setText(getItem(position).getSiteName());
			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.spinner_default_item, null);
			}
			TextView titleView = (TextView) convertView.findViewById(android.R.id.title);
			titleView.setText(getItem(position).getSiteName());
			return convertView;
		}
	}

	/**
	 * Same pattern as SiteAdapter, but it shows each lesson type's name.
	 */
	class LessonAdapter extends ArrayAdapter<LessonTypeModel> {
		public LessonAdapter(Context context, int textViewResourceId, List<LessonTypeModel> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.spinner_default, null);
			}
			TextView titleView = (TextView) convertView.findViewById(android.R.id.title);
			titleView.setText(getItem(position).getLessonTypeName());
			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.spinner_default_item, null);
			}
			TextView titleView = (TextView) convertView.findViewById(android.R.id.title);
			titleView.setText(getItem(position).getLessonTypeName());
			return convertView;
		}
	}
}
