/*
 * Shows a month calendar in a pager and eighteen time-slot checkboxes, and collects the slots the
 * user ticks as "date slot" strings in the static scheduleList. initData reads the saved submitted
 * flag, builds the checkbox list and moves the pager to item 3. It then fetches that month's
 * schedule through RemoteDataManager, stores it in the local table behind ScheduleImpl, and turns
 * it into a per-day status list for the pager. Page changes run initNextCard: page 4 always
 * fetches from the server, and other pages use the local table first. Leaving through home or back
 * empties the local table, asking first when unsubmitted picks exist.
 */
package com.synolix.drivetrain.coach.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synolix.drivetrain.coach.R;
import com.synolix.drivetrain.coach.db.dao.ScheduleDao;
import com.synolix.drivetrain.coach.db.impl.ScheduleImpl;
import com.synolix.drivetrain.coach.model.RemoteDataManager;
import com.synolix.drivetrain.coach.net.response.GetScheduleListListener;
import com.synolix.drivetrain.coach.net.response.GetScheduleResult;
import com.synolix.drivetrain.coach.utils.ActivityUtil;
import com.synolix.drivetrain.coach.utils.CalendarUtil;
import com.synolix.drivetrain.coach.utils.CurrentUser;
import com.synolix.drivetrain.coach.utils.SharedPreferencesUtil;
import com.synolix.drivetrain.coach.widget.calendarcard.CalendarCard;
import com.synolix.drivetrain.coach.widget.calendarcard.CalendarCardPager;
import com.synolix.drivetrain.coach.widget.calendarcard.CardGridItem;
import com.synolix.drivetrain.coach.widget.calendarcard.CheckableLayout;
import com.synolix.drivetrain.coach.widget.calendarcard.OnCardChangeListener;
import com.synolix.drivetrain.coach.widget.calendarcard.OnCellItemClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ArrangingActivity extends BaseActivity implements View.OnClickListener
{
	private CalendarCardPager mCalendarPager;
	private TextView mTvMorning;
	private TextView mTvAfternoon;
	private LinearLayout mLlMoringMore;
	private LinearLayout mLlAfternoonMore;

	private CheckBox mChk5;
	private CheckBox mChk6;
	private CheckBox mChk7;
	private CheckBox mChk8;
	private CheckBox mChk9;
	private CheckBox mChk10;
	private CheckBox mChk11;
	private CheckBox mChk12;
	private CheckBox mChk13;
	private CheckBox mChk14;
	private CheckBox mChk15;
	private CheckBox mChk16;
	private CheckBox mChk17;
	private CheckBox mChk18;
	private CheckBox mChk19;
	private CheckBox mChk20;
	private CheckBox mChk21;
	private CheckBox mChk22;

	private TextView mTvLocation;
	/**
	 * Holds chk_5 through chk_22 in that order, filled by initCheckBox. Every loop that enables,
	 * clears or restores slots walks this list.
	 */
	private List<CheckBox> mChkList;
	/**
	 * Status value per day of the displayed month, at index day-1. The same instance is cleared,
	 * refilled and handed to the pager by getStatusList, getStatusLists and setDateStatus.
	 */
	private List<Integer> list = new ArrayList<Integer>();

	private SharedPreferencesUtil mSpUtil;
	/**
	 * Read from the "HAS_SUBMIT" preferences in initData, and set to true by initNextCard when the
	 * server's first row for the month is confirmed. While true, checkboxes stay disabled and
	 * action_next refuses to submit.
	 */
	private boolean mHasSubmit;
	private ScheduleImpl mScheduleImpl;
	private CalendarCard mCurrentCard;
	/**
	 * Last rows loaded for a month, either queried from the local table or cloned from a server
	 * response.
	 */
	private ArrayList<ScheduleDao> daos;

	/**
	 * currentYear, currentMonth and daysInMonth are re-derived from the pager's primary card by
	 * getCurrentDate on every scroll-state change and page switch.
	 */
	String currentYear;
	String currentMonth;
	int daysInMonth;
	/**
	 * Built in onCellClick from year, month and the two-digit clicked day. Every scheduleList
	 * entry starts with this value followed by a space.
	 */
	String currentDate;
	// 缓存一个表记录
	public static List<String> scheduleList = new ArrayList<String>();
	boolean isCheckedAnother = false;
	// 只记录点击不同时段
	private static int count = 0;
	// 以天为单位判断是否另一个时间段
	boolean anotherTimeInDay = false;
	// 时间有改变
	boolean timeChanged = false;
	// 是否在初始化日历，设置状态
	boolean setCurrentStatus = false;

	/**
	 * Day number of the last clicked cell, kept so onResume can redraw the same selection.
	 */
	static int currentDay;
	boolean dataSeclected = false;

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_arranging;
	}

	@Override
	protected void initListener()
	{
		mTvMorning.setOnClickListener(this);
		mTvAfternoon.setOnClickListener(this);
		// Fires on each scroll-state change, so the year and month fields follow whichever card is
		// primary while the user swipes.
		mCalendarPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
				getCurrentDate();

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageSelected(int arg0)
			{
				// Checkboxes become editable only on page 4, before submission, and after some day
				// has been clicked. Any other page disables them all.
				if (mCalendarPager.getCurrentItem() == 4 && !mHasSubmit
						&& dataSeclected)
				{
					for (CheckBox chk : mChkList)
					{
						chk.setEnabled(true);
					}

				}
				else
				{
					for (CheckBox chk : mChkList)
					{
						chk.setEnabled(false);
					}
				}
				initNextCard();
			}
		});
		mCalendarPager.setOnCellItemClick(new OnCellItemClick()
		{

			@Override
			public void onCellClick(View v, CardGridItem item)
			{
				anotherTimeInDay = false;
				dataSeclected = true;
				String day = ((CheckableLayout) v).getText();
				// Pads single-digit day labels so currentDate always ends in two digits, e.g. "7"
				// becomes "07" and currentDay becomes 7.
				if (day.length() == 1)
				{
					day = "0" + day;
				}
				currentDay = Integer.parseInt(day);
				if (mCalendarPager.getCurrentItem() == 4 && !mHasSubmit)
				{
					isCheckedAnother = true;

					for (CheckBox chk : mChkList)
					{
						chk.setEnabled(true);
					}

				}

				// Unchecking here runs each box's change listener while currentDate still holds
				// the previously clicked date. The flags set above therefore decide whether those
				// earlier entries leave scheduleList.
				for (CheckBox chk : mChkList)
				{
					chk.setChecked(false);
				}
				count = 0;
				// From here on, isCheckedAnother mirrors timeChanged for the change listener's
				// unchecked branch.
				isCheckedAnother = timeChanged;
				if (isCheckedAnother)
				{
					timeChanged = true;
				}
				currentDate = currentYear + "-" + currentMonth + "-" + day;

				// A submitted page 4, or any other page, shows the slots saved in the local table.
				// An unsubmitted page 4 restores the picks from scheduleList and redraws the
				// statuses with this day passed to the pager.
				if (mHasSubmit && mCalendarPager.getCurrentItem() == 4)
				{
					setBeginOnTime(currentDate);

				}
				else if (mCalendarPager.getCurrentItem() != 4)
				{
					setBeginOnTime(currentDate);
				}
				else
				{
					setCheckBoxStatus();
					setDateStatus(Integer.parseInt(day));
				}

			}
		});

		mCalendarPager.setOnCardChangeListener(new OnCardChangeListener()
		{
			@Override
			public void onItemStatus(int num)
			{
				// Moves the pager by num pages relative to the current one, so a negative num goes
				// back.
				mCalendarPager.setCurrentItem(mCalendarPager.getCurrentItem()
						+ num);
			}
		});
	}

	@Override
	protected void initData()
	{
		// Needs initView to have run, since initCheckBox reads the checkbox fields it binds. The
		// dialog is dismissed by getScheduleList's callbacks.
		showProgressDialog("请稍等", "初始化日历");
		mTvLocation.setText("地址: " + CurrentUser.getInstance().getSiteName());
		ActivityUtil.getInstance().addActivity(this);
		mSpUtil = new SharedPreferencesUtil(ArrangingActivity.this, "HAS_SUBMIT");
		mHasSubmit = mSpUtil.isHasSubmit();
		mScheduleImpl = mDatabaseHelper.getScheduleImpl();
		setBackButton(true);
		initCheckBox();
		// The pager must sit on item 3 before getCurrentDate reads its title, because
		// getScheduleList builds the request range from the year and month read there.
		mCalendarPager.setCurrentItem(3);
		getCurrentDate();
		getScheduleList();
	}

	@Override
	protected void initView()
	{
		mCalendarPager = (CalendarCardPager) findViewById(R.id.calendarPager);
		mTvMorning = (TextView) findViewById(R.id.tv_morning);
		mTvAfternoon = (TextView) findViewById(R.id.tv_afternoon);
		mLlMoringMore = (LinearLayout) findViewById(R.id.ll_morning_more);
		mLlAfternoonMore = (LinearLayout) findViewById(R.id.ll_afternoon_more);
		mTvLocation = (TextView) findViewById(R.id.tv_location);
		mChk5 = (CheckBox) findViewById(R.id.chk_5);
		mChk6 = (CheckBox) findViewById(R.id.chk_6);
		mChk7 = (CheckBox) findViewById(R.id.chk_7);
		mChk8 = (CheckBox) findViewById(R.id.chk_8);
		mChk9 = (CheckBox) findViewById(R.id.chk_9);
		mChk10 = (CheckBox) findViewById(R.id.chk_10);
		mChk11 = (CheckBox) findViewById(R.id.chk_11);
		mChk12 = (CheckBox) findViewById(R.id.chk_12);
		mChk13 = (CheckBox) findViewById(R.id.chk_13);
		mChk14 = (CheckBox) findViewById(R.id.chk_14);
		mChk15 = (CheckBox) findViewById(R.id.chk_15);
		mChk16 = (CheckBox) findViewById(R.id.chk_16);
		mChk17 = (CheckBox) findViewById(R.id.chk_17);
		mChk18 = (CheckBox) findViewById(R.id.chk_18);
		mChk19 = (CheckBox) findViewById(R.id.chk_19);
		mChk20 = (CheckBox) findViewById(R.id.chk_20);
		mChk21 = (CheckBox) findViewById(R.id.chk_21);
		mChk22 = (CheckBox) findViewById(R.id.chk_22);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		// Replaces any dialog already open with a fresh one, left for the network callbacks to
		// dismiss.
		this.dismissProgressDialog();
		this.showProgressDialog("请稍等", "初始化日历");
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_morning:
		{
			// Each header toggles its panel of extra slots and swaps the arrow icon. setBounds is
			// needed because setCompoundDrawables draws a drawable only at the bounds it already
			// has.
			if (mLlMoringMore.getVisibility() == View.VISIBLE)
			{
				mLlMoringMore.setVisibility(View.GONE);
				Drawable morningArrow = getResources().getDrawable(
						R.drawable.ic_calendar_more);
				morningArrow.setBounds(0, 0,
						morningArrow.getMinimumWidth(),
						morningArrow.getMinimumHeight());
				mTvMorning.setCompoundDrawables(null, null, morningArrow, null);
			}
			else
			{
				mLlMoringMore.setVisibility(View.VISIBLE);
				Drawable morningArrow = getResources().getDrawable(
						R.drawable.ic_calendar_normal);
				morningArrow.setBounds(0, 0,
						morningArrow.getMinimumWidth(),
						morningArrow.getMinimumHeight());
				mTvMorning.setCompoundDrawables(null, null, morningArrow, null);
			}
			break;
		}
		case R.id.tv_afternoon:
		{
			if (mLlAfternoonMore.getVisibility() == View.VISIBLE)
			{
				mLlAfternoonMore.setVisibility(View.GONE);
				Drawable afternoonArrow = getResources().getDrawable(
						R.drawable.ic_calendar_more);
				afternoonArrow.setBounds(0, 0,
						afternoonArrow.getMinimumWidth(),
						afternoonArrow.getMinimumHeight());
				mTvAfternoon.setCompoundDrawables(null, null, afternoonArrow,
						null);
			}
			else
			{
				mLlAfternoonMore.setVisibility(View.VISIBLE);
				Drawable afternoonArrow = getResources().getDrawable(
						R.drawable.ic_calendar_normal);
				afternoonArrow.setBounds(0, 0,
						afternoonArrow.getMinimumWidth(),
						afternoonArrow.getMinimumHeight());
				mTvAfternoon.setCompoundDrawables(null, null, afternoonArrow,
						null);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_arranging, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;

		switch (item.getItemId())
		{
		case android.R.id.home:
		{
			Log.e("mHasSubmit", mHasSubmit + "");
			// Asks for confirmation only when there are unsubmitted picks. Confirming empties the
			// local table and replaces the static list, so a later instance starts with no picks.
			// With nothing pending, the table is emptied and the activity closes at once.
			if (scheduleList != null && scheduleList.size() > 0
					&& !mHasSubmit)
			{
				new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
						.setTitle("确认退出")
						.setMessage("退出会清空未提交的排课数据")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog,
											int which)
									{
										ArrangingActivity.this.mScheduleImpl.deleteAll();
										// 清空scheduleList
										scheduleList = new ArrayList<String>();
										ArrangingActivity.this.finish();
									}
								}).setNegativeButton("取消", null).show();
			}
			else
			{
				mScheduleImpl.deleteAll();
				ArrangingActivity.this.finish();
			}
			handled = true;
			break;
		}
		case R.id.action_next:
		{
			// Submission needs three things: not yet submitted, the pager on page 4, and at least
			// one pick. SubmitActivity is started with request code 11, which onActivityResult
			// matches.
			if (mHasSubmit)
			{
				complain("您已经提交过排课安排,无法再次提交");
			}
			else
			{
				if (mCalendarPager.getCurrentItem() == 4)
				{
					if (scheduleList != null && scheduleList.size() > 0)
					{
						Intent intent = new Intent(this, SubmitActivity.class);
						startActivityForResult(intent, 11);
					}
					else
						complain("您还没有任何排课");
				}
				else
					complain("只能提交下个月的排课安排");
			}
			break;
		}
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			// 从SubmitActivity接收数据
			case 11:
			{
				// A successful submit closes this screen too.
				this.finish();
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// On return to page 4, re-ticks the boxes for the last clicked date from scheduleList and
		// redraws the statuses with that day.
		if (mCalendarPager.getCurrentItem() == 4)
		{
			setCheckBoxStatusForBack();

			setDateStatus(currentDay);
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Same exit handling as the home button. The back key is always consumed here, whether
			// or not a dialog is shown.
			if (scheduleList != null && scheduleList.size() > 0
					&& !mHasSubmit)
			{
				new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
						.setTitle("确认退出")
						.setMessage("退出会清空未提交的排课数据")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog,
											int which)
									{
										ArrangingActivity.this.mScheduleImpl.deleteAll();
										// 清空scheduleList
										scheduleList = new ArrayList<String>();
										ArrangingActivity.this.finish();
									}
								}).setNegativeButton("取消", null).show();
			}
			else
			{
				mScheduleImpl.deleteAll();
				ArrangingActivity.this.finish();
			}
			handled = true;
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private void initCheckBox()
	{
		mChkList = new ArrayList<CheckBox>();
		mChkList.add(mChk5);
		mChkList.add(mChk6);
		mChkList.add(mChk7);
		mChkList.add(mChk8);
		mChkList.add(mChk9);
		mChkList.add(mChk10);
		mChkList.add(mChk11);
		mChkList.add(mChk12);
		mChkList.add(mChk13);
		mChkList.add(mChk14);
		mChkList.add(mChk15);
		mChkList.add(mChk16);
		mChkList.add(mChk17);
		mChkList.add(mChk18);
		mChkList.add(mChk19);
		mChkList.add(mChk20);
		mChkList.add(mChk21);
		mChkList.add(mChk22);
		for (CheckBox chk : mChkList)
		{
			chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(
						CompoundButton buttonView, boolean isChecked)
				{
					// Text colour follows the checked state for every change, including changes
					// made by code.
					if (isChecked)
					{
						buttonView.setTextColor(ArrangingActivity.this.getResources().getColor(R.color.white));
					}
					else
					{
						buttonView.setTextColor(ArrangingActivity.this.getResources().getColor(R.color.font_gray));
					}
					// Records only user-driven changes on page 4. The restore methods set
					// setCurrentStatus around their own setChecked calls so those calls don't add
					// or remove entries.
					if (!setCurrentStatus
							&& mCalendarPager.getCurrentItem() == 4
							&& scheduleList != null)
					{
						String item = currentDate + " " + buttonView.getText();
						if (isChecked)
						{
							// add does not check for an existing entry, so ticking the same slot
							// twice can store it twice.
							scheduleList.add(item);
							count++;
						}
						else
						{
							// The three ifs below are independent and can all apply to one
							// uncheck. Example: with isCheckedAnother and anotherTimeInDay true
							// and count 2, an uncheck lowers count to 1 and the entry stays in the
							// list.
							if (!isCheckedAnother)
							{
								scheduleList.remove(item);
							}
							if (isCheckedAnother && anotherTimeInDay)
							{
								if (count > 0)
								{
									count--;
								}
								else
									scheduleList.remove(item);
							}
							// The first uncheck after a day change marks the day as changed and
							// removes the entry. timeChanged then stays true only if count was
							// already 0.
							if (timeChanged && !anotherTimeInDay)
							{
								anotherTimeInDay = true;
								scheduleList.remove(item);
								if (count > 0)
								{
									timeChanged = false;
								}
								else
								{
									timeChanged = true;
								}
							}
						}
					}
				}
			});
			// Every box starts disabled; only onPageSelected and onCellClick enable them, and only
			// on page 4.
			chk.setEnabled(false);
		}
	}

	private void initCurrentCard()
	{
		for (CheckBox chk : mChkList)
		{
			chk.setChecked(false);
		}
		// Page 4 statuses come only from scheduleList. Other pages read the local table for the
		// displayed month using a "year-month" key.
		if (mCalendarPager.getCurrentItem() == 4)
		{
			setDateStatus(0);
		}
		else
		{
			if (list != null)
			{
				list.clear();
			}

			daos = mScheduleImpl.queryByYearAndMonth(currentYear + "-" + currentMonth);
			getStatusList(daos);
			mCalendarPager.setList(list, 0);

			// This local holds today's day of month, not the static clicked day, so the boxes show
			// today's saved slots.
			int currentDay = Calendar.getInstance().get(Calendar.DATE);
			if (daos != null && daos.size() > 0)
			{
				for (ScheduleDao dao : daos)
				{
					if (dao.getDateValue().equals(currentYear + "-"
							+ currentMonth + "-" + String.format("%02d", currentDay)))
					{
						for (CheckBox chk : mChkList)
						{
							if (dao.getBeginOnTime().endsWith(
									chk.getText().toString()))
								chk.setChecked(true);
						}
					}
				}
			}
		}
	}

	// 从网络获取排课状态，转化为适配器所需的List
	private void initCurrentCard(ArrayList<GetScheduleResult> list)
	{
		for (CheckBox chk : mChkList)
		{
			chk.setChecked(false);
		}
		if (this.list != null)
		{
			this.list.clear();
		}
		// The status list is cleared first because getStatusLists appends rather than replaces.
		getStatusLists(list);
		this.mCalendarPager.setList(this.list, 0);

		int currentDay = Calendar.getInstance().get(Calendar.DATE);
		daos = ScheduleDao.clone(list);
		if (daos != null && daos.size() > 0)
		{
			for (ScheduleDao dao : daos)
			{
				if (dao.getDateValue().equals(
						currentYear + "-" + currentMonth + "-" + String.format("%02d", currentDay)))
				{
					for (CheckBox chk : mChkList)
					{
						if (dao.getBeginOnTime().endsWith(
								chk.getText().toString()))
							chk.setChecked(true);
					}
				}
			}
		}

		// Stores the fetched rows so later visits to non-page-4 months can read them from the
		// local table without a request.
		mScheduleImpl.batchInser(daos);
	}

	private void getStatusLists(ArrayList<GetScheduleResult> results)
	{
		if (results != null && results.size() > 0)
		{
			// Pre-fills one entry with 3 for each day, then sets a day's status from the first
			// result of each run of equal dates. The date part is the text before the space, and
			// substring(8) of a "yyyy-MM-dd" value is the day, so "…-07" sets index 6. An empty or
			// null result leaves the list untouched.
			for (int i = 0; i < daysInMonth; i++)
			{
				list.add(3);
			}
			for (int j = 0; j < results.size(); j++)
			{
				String dataValue = results.get(j).getDateValue().split(" ")[0];
				if (j == 0
						|| !dataValue.equals(results.get(j - 1).getDateValue().split(" ")[0]))
					list.set(Integer.parseInt(dataValue.substring(8)) - 1,
							results.get(j).getStatus());
			}
		}
	}

	private void initNextCard()
	{
		for (CheckBox chk : mChkList)
		{
			chk.setChecked(false);
		}
		// This condition is true only on page 4 when nothing has been submitted.
		if (mCalendarPager.getCurrentItem() == 4
				&& !(mCalendarPager.getCurrentItem() == 4 && mHasSubmit))
		{
			if (mCalendarPager.getCurrentItem() == 4 && !mHasSubmit)
			{
				mCalendarPager.getAdapter().notifyDataSetChanged();
				getCurrentDate();
				showProgressDialog("请稍等", "数据加载中");
				RemoteDataManager rdmGetScheduleList = RemoteDataManager.getInstance();
				// The request covers midnight on the first of the month up to midnight on the
				// first of the next. Month "12" rolls into January of the following year.
				String from = currentYear + "-" + currentMonth + "-01"
						+ " 00:00:00";
				String to = "";
				if (currentMonth.equals("12"))
				{
					to = Integer.parseInt(currentYear) + 1 + "-01-01"
							+ " 00:00:00";
				}
				else
					to = currentYear
							+ "-"
							+ CalendarUtil.getNextMonth(currentMonth)
							+ "-01"
							+ " 00:00:00";
				rdmGetScheduleList.getScheduleListListener = new GetScheduleListListener()
						{
							@Override
							public void onSuccess(
									ArrayList<GetScheduleResult> response)
							{
								ArrangingActivity.this.dismissProgressDialog();
								if (response != null)
								{
									mScheduleImpl.batchInser(ScheduleDao.clone(response));
									ArrangingActivity.this
											.runOnUiThread(new Runnable()
											{
												@Override
												public void run()
												{
													daos = mScheduleImpl.queryByYearAndMonth(currentYear
															+ "-"
															+ currentMonth);
													if (daos != null
															&& daos.size() > 0)
													{
														// The confirmed flag of the first stored row for the
														// month decides submission. It is persisted and
														// locks every checkbox.
														if (daos.get(0).getIsConfirmed())
														{
															mHasSubmit = true;
															SharedPreferencesUtil sp = new SharedPreferencesUtil(
																	ArrangingActivity.this,
																	"HAS_SUBMIT");
															sp.setHasSubmit(true);
															for (CheckBox chk : mChkList)
															{
																chk.setEnabled(false);
															}
														}
														getStatusList(daos);
														mCalendarPager
																.setList(
																		ArrangingActivity.this.list,
																		0);
														// Unless submitted, setDateStatus then rebuilds the
														// status list from scheduleList alone.
														if (!mHasSubmit)
														{
															setDateStatus(0);
														}
													}
													else
													{
														mCalendarPager
																.setList(
																		ArrangingActivity.this.list,
																		0);

														if (!mHasSubmit)
														{
															setDateStatus(0);
														}

													}
												}
											});
								}
								else
								{
									if (!mHasSubmit)
										setDateStatus(0);
								}
							}

							@Override
							public void onError(int code, String msg)
							{
								Log.e("getScheduleList failed", msg);
								ArrangingActivity.this.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										ArrangingActivity.this.dismissProgressDialog();
										ArrangingActivity.this.complain("网络故障");
									}
								});
							}
						};
				rdmGetScheduleList.getScheduleList(from, to);
			}
			else
				setDateStatus(0);
		}
		else
		{
			// Other pages are cache-first: the server is asked only when the local table has no
			// rows for the displayed month.
			if (list != null)
			{
				list.clear();
			}
			mCalendarPager.getAdapter().notifyDataSetChanged();

			getCurrentDate();
			daos = mScheduleImpl.queryByYearAndMonth(currentYear + "-"
					+ currentMonth);
			if (daos == null || daos.size() == 0)
			{
				showProgressDialog("请稍等", "数据加载中");
				RemoteDataManager rdmGetScheduleList = RemoteDataManager.getInstance();
				String from = currentYear + "-" + currentMonth + "-01"
						+ " 00:00:00";
				String to = "";
				if (currentMonth.equals("12"))
				{
					to = Integer.parseInt(currentYear) + 1 + "-01-01"
							+ " 00:00:00";
				}
				else
					to = currentYear
							+ "-"
							+ CalendarUtil.getNextMonth(currentMonth)
							+ "-01"
							+ " 00:00:00";
				rdmGetScheduleList.getScheduleListListener = new GetScheduleListListener()
						{

							@Override
							public void onSuccess(
									final ArrayList<GetScheduleResult> results)
							{
								ArrangingActivity.this.dismissProgressDialog();
								ArrangingActivity.this.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										// Shows the fetched statuses, then stores the rows so the
										// next visit to this month skips the request.
										getStatusLists(results);
										mCalendarPager.setList(
												ArrangingActivity.this.list, 0);
										mScheduleImpl.batchInser(ScheduleDao.clone(results));

									}
								});
							}

							@Override
							public void onError(int code, String msg)
							{
								ArrangingActivity.this.dismissProgressDialog();
								Log.e("getScheduleList failed", msg);
								ArrangingActivity.this.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										ArrangingActivity.this.complain("网络故障");
									}
								});
							}
						};
				rdmGetScheduleList.getScheduleList(from, to);
			}
			else
			{
				getStatusList(daos);
				mCalendarPager.setList(list, 0);
				mCalendarPager.getAdapter().notifyDataSetChanged();
			}
		}
	}

	private void getScheduleList()
	{
		// Initial fetch for the month chosen in initData. On success, initCurrentCard(list) fills
		// the calendar, boxes and local table on the UI thread.
		RemoteDataManager rdmGetScheduleList = RemoteDataManager.getInstance();
		String from = currentYear + "-" + currentMonth + "-01" + " 00:00:00";
		String to = "";
		if (currentMonth.equals("12"))
		{
			to = Integer.parseInt(currentYear) + 1 + "-01-01" + " 00:00:00";
		}
		else
			to = currentYear + "-" + CalendarUtil.getNextMonth(currentMonth)
					+ "-01" + " 00:00:00";
		rdmGetScheduleList.getScheduleListListener = new GetScheduleListListener()
				{
					@Override
					public void onSuccess(
							final ArrayList<GetScheduleResult> list)
					{
						ArrangingActivity.this.dismissProgressDialog();
						ArrangingActivity.this.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								initCurrentCard(list);
							}
						});
					}

					@Override
					public void onError(int code, String msg)
					{
						ArrangingActivity.this.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								ArrangingActivity.this.dismissProgressDialog();
								ArrangingActivity.this.complain("网络故障");
							}
						});
					}
				};
		rdmGetScheduleList.getScheduleList(from, to);
	}

	private void getCurrentDate()
	{
		mCurrentCard = mCalendarPager.getCardPagerAdapter().getPrimaryItem();
		String title = mCurrentCard.getDisplayTitle();
		// Expects a title with at least one "/", taking the second part as the year. The month and
		// day count come from CalendarUtil.
		currentYear = title.split("/")[1];
		currentMonth = CalendarUtil.getDisplayMonth(title);
		daysInMonth = CalendarUtil.getDaysInDisplayMonth(title);
	}

	// 将Dao里的status转化成List
	private void getStatusList(ArrayList<ScheduleDao> daos)
	{
		if (daos != null && daos.size() > 0)
		{
			// Same scheme as getStatusLists, but each date value is used whole. Consecutive rows
			// for one day set that day's status once, from the first of them.
			for (int i = 0; i < daysInMonth; i++)
			{
				list.add(3);
			}
			for (int j = 0; j < daos.size(); j++)
			{
				String dataValue = daos.get(j).getDateValue();
				if (j == 0
						|| !dataValue.equals(daos.get(j - 1).getDateValue()))
					list.set(Integer.parseInt(dataValue.substring(8)) - 1,
							daos.get(j).getStatus());
			}
		}
	}

	private void setBeginOnTime(String date)
	{
		// Only ticks boxes whose text equals a saved start time for the date and never unticks
		// any, so callers clear the boxes first.
		ArrayList<ScheduleDao> daos = mScheduleImpl.queryByDateValue(date);
		List<String> strs = new ArrayList<String>();
		for (ScheduleDao dao : daos)
		{
			strs.add(dao.getBeginOnTime());
		}
		for (String str : strs)
		{
			for (CheckBox chk : mChkList)
			{
				if (str.equals(chk.getText()))
					chk.setChecked(true);
			}
		}

	}

	// 是否selected由静态的scheduleList决定
	private void setCheckBoxStatus()
	{
		// substring(11) skips the ten-character date and its space, leaving the slot text to
		// compare with each checkbox. Unlike setCheckBoxStatusForBack, boxes already ticked are
		// left as they are.
		setCurrentStatus = true;
		if (scheduleList != null && scheduleList.size() > 0)
		{
			for (String scheduleItem : scheduleList)
			{
				if (scheduleItem.contains(currentDate))
				{
					for (CheckBox chk : mChkList)
					{
						if (scheduleItem.substring(11).equals(chk.getText()))
							chk.setChecked(true);
					}
				}
			}
		}
		setCurrentStatus = false;
	}

	private void setCheckBoxStatusForBack()
	{
		// The clear happens inside the guard, so unchecking here doesn't remove entries from
		// scheduleList.
		setCurrentStatus = true;
		for (CheckBox chk : mChkList)
		{
			chk.setChecked(false);
		}
		if (scheduleList != null && scheduleList.size() > 0)
		{
			for (String scheduleItem : scheduleList)
			{
				if (scheduleItem.contains(currentDate))
				{
					for (CheckBox chk : mChkList)
					{
						if (scheduleItem.substring(11).equals(chk.getText()))
							chk.setChecked(true);
					}
				}
			}
		}
		setCurrentStatus = false;
	}

	private void setDateStatus(int num)
	{
		setCurrentStatus = true;
		if (scheduleList != null && scheduleList.size() > 0)
		{

			if (list != null && list.size() > 0)
			{
				list.clear();
			}
			// Resets every day to 3, then marks each day that has a pick with 2. Characters 8-10
			// of an entry are the day, e.g. "15" sets index 14. remove followed by add at the same
			// index keeps the list length at daysInMonth.
			for (int i = 0; i < daysInMonth; i++)
			{
				list.add(3);
			}
			for (int j = 0; j < scheduleList.size(); j++)
			{
				String scheduleItem = scheduleList.get(j);
				if (j == 0
						|| !scheduleItem.equals(scheduleList.get(j - 1)))
				{
					list.remove(Integer.parseInt(scheduleItem.substring(8, 10)) - 1);
					list.add(Integer.parseInt(scheduleItem.substring(8, 10)) - 1, 2);
				}
			}
			if (scheduleList == null || scheduleList.size() == 0)
			{
				list.clear();
			}
			// num is passed to the pager unchanged; callers pass 0 or the clicked day number.
			mCalendarPager.setList(list, num);

		}
		else
		{
			// With no picks, the pager gets an empty status list.
			list.clear();
			mCalendarPager.setList(list, num);
		}
		setCurrentStatus = false;
	}
}
