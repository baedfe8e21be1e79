/*
 * Month calendar of the coach's schedule that opens the step-2 screen for a day the server
 * reported. Every month change, and every return to this screen, fetches that month's daily
 * entries. It labels cells by status and fills a map keyed by Date. A tap highlights one day at a
 * time, and the last date, grid position and grid are kept so the old highlight can be cleared.
 * ArrangeStep2Activity is launched only when the map holds the tapped date.
 */
package com.synolix.drivetrain.coach.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.ScheduleListMonthTeacherDailyModel;
import com.draterel.comm.data.model.ScheduleListMonthTeacherModel;
import com.draterel.comm.utils.ArrayUtils;
import com.draterel.comm.utils.DateTimeUtils;
import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.fragment.Caldroid1Fragment;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class ArrangeActivity extends AActivity {

	/**
	 * Captured once when the activity is built. It fixes the first month shown and the minimum
	 * date of tomorrow.
	 */
	private DateTime mNow = DateTime.now();
	/**
	 * Keys come from each item's getDateValue().toDate(), and lookups use Date.equals. A tapped
	 * Date therefore matches only the exact same instant.
	 */
	private Map<Date, ScheduleListMonthTeacherDailyModel> mScheduleListMonthTeahcerDailyMap = new HashMap<>();

	/**
	 * Together with the next two fields this describes the highlighted cell. A null date means
	 * nothing is highlighted.
	 */
	private Date mLastSelectDate;
	private int mLastSelectPosition;
	private AdapterView<?> mLastSelectParent;
	 
	private Caldroid1Fragment mCaldroidFragment;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arrange);
		initCaldroid();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// This reloads the month shown, which picks up changes made in step 2.
		loadMonthData(new DateTime(mCaldroidFragment.getYear(), mCaldroidFragment.getMonth(), 1, 0, 0));
	}
	
	private void initCaldroid() {
		Bundle args = new Bundle();
		args.putInt(CaldroidFragment.MONTH, mNow.getMonthOfYear());
		args.putInt(CaldroidFragment.YEAR, mNow.getYear());
		args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
		// Six weeks keeps the grid the same height for every month.
		args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
		// MIN_DATE is tomorrow, so Caldroid keeps today and earlier days from being picked.
		args.putString(CaldroidFragment.MIN_DATE, DateTimeUtils.toDateString(mNow.plusDays(1)));
		mCaldroidFragment = new Caldroid1Fragment();
		mCaldroidFragment.setArguments(args);
		mCaldroidFragment.setCaldroidListener(new CaldroidListener() {

			@Override
			public void onSelectDate(Date date, View view) {
				// Caldroid passes only the cell; its parent is the month's GridView.
				AdapterView<?> parent = (AdapterView<?>) view.getParent();
				int position = parent.getPositionForView(view);
				onSelectDate(date, view, parent, position, parent.getItemIdAtPosition(position));
			}

			public void onSelectDate(Date date, View view, AdapterView<?> parent, int position, long id) {
				if (null != mLastSelectDate) {
					// The previous highlight is cleared and only its cell is redrawn. This happens
					// before the method either toggles off or moves the highlight.
					mCaldroidFragment.clearBackgroundDrawableForDate(mLastSelectDate);
					mCaldroidFragment.refreshDateGridChildAt(mLastSelectPosition, mLastSelectParent);
				}
				// A second tap on the same day toggles it off.
				if (date.equals(mLastSelectDate)) {
					mLastSelectDate = null;
					return;
				}
				mCaldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.ic_calendar_checked), date);
				mCaldroidFragment.refreshDateGridChildAt(position, parent);
				mLastSelectDate = date;
				mLastSelectPosition = position;
				mLastSelectParent = parent;
				// Only days present in the loaded month open step 2. Other days just stay
				// highlighted.
				if (mScheduleListMonthTeahcerDailyMap.containsKey(mLastSelectDate)) {
					Intent intent = new Intent(ArrangeActivity.this, ArrangeStep2Activity.class);
					intent.putExtra(ArrangeStep2Activity.KEY_DATE, new DateTime(mLastSelectDate));
					startActivity(intent);
				}
			}

			@Override
			public void onChangeMonth(int month, int year) {
				// Builds midnight on the first of the shown month, which loadMonthData widens to
				// the whole month.
				loadMonthData(new DateTime(year, month, 1, 0, 0));
			}
		});
		getSupportFragmentManager().beginTransaction().replace(R.id.calendar, mCaldroidFragment).commit();
	}

	private void loadMonthData(DateTime date) {
		DateTime from = date.withDayOfMonth(1);
		// getMaximumValue gives that month's length. For a 30-day month, from is day 1 and to is
		// day 30, both at 00:00.
		DateTime to = date.withDayOfMonth(date.dayOfMonth().getMaximumValue());
		showProgressDialog();
		Api.teacher2.getScheduleMonth(from, to).onSucc(new ApiSender.SuccessListener<ScheduleListMonthTeacherModel>() {
			@Override
			public boolean onSuccess(ApiContext ctx, ScheduleListMonthTeacherModel model) {
				bindDateData(model);
				return true;
			}
		}).onErr(new ApiSender.ErrorListener() {
			@Override
			public boolean onError(ApiContext ctx, int code, String msg) {
				// For error code 4 a modal alert shows the server message and closes this screen
				// once tapped. Every other error returns true.
				if (code == 4) {
					showModalAlert(msg, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					return false;
				}
				return true;
			}
		}).onFinish(new ApiSender.FinishListener() {
			@Override
			public boolean onFinish(ApiContext ctx) {
				// The HUD is closed here rather than in the success or error listeners.
				dismissProgressDialog();
				return true;
			}
		}).done(this);
	}

	private void bindDateData(ScheduleListMonthTeacherModel model) {
		// A null or empty response returns before clearing, so the map and cell tips are left as
		// they were.
		if (null == model || ArrayUtils.isEmpty(model.getItems())) {
			return;
		}
		// Cleared on each non-empty load so the map only holds the month just fetched.
		mScheduleListMonthTeahcerDailyMap.clear();
		for (ScheduleListMonthTeacherDailyModel m : model.getItems()) {
			// Status 0 gets a green tip and 1 a red tip. Other statuses get no tip but are still
			// put in the map, so they still open step 2.
			switch (m.getStatus()) {
			case 0:
				mCaldroidFragment.setTipTextForDate("未排课", R.color.green, m.getDateValue().toDate());
				break;
			case 1:
				mCaldroidFragment.setTipTextForDate("已排课", R.color.red, m.getDateValue().toDate());
				break;
			default:
				break;
			}
			mScheduleListMonthTeahcerDailyMap.put(m.getDateValue().toDate(), m);
		}
		// A single grid refresh runs after all tips are set.
		mCaldroidFragment.refreshDateGridView();
	}
}
