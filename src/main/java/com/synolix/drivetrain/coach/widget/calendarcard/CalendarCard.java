/*
 * Builds a month grid in code from the Calendar it is given, which is read as the first of that
 * month. Blank views pad the first row up to that day's weekday and fill out the last row. A click
 * on a day checks only that cell and reports it as a CardGridItem through the pager's cell
 * listener. The arrows pass -1 or 1 to the pager's card-change listener. setList later colours and
 * checks the cells by day index.
 */
package com.synolix.drivetrain.coach.widget.calendarcard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One month of the calendar pager: a title "M/yyyy" between arrows to the months beside it, the
 * week days, and a CheckableLayout for each day of the month.
 */
public class CalendarCard extends LinearLayout {

	/**
	 * Column heads start on Sunday, matching blanks counted from Calendar.SUNDAY.
	 */
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	private Calendar mMonth;
	private CalendarCardPager mPager;
	private List<CheckableLayout> mCells = new ArrayList<CheckableLayout>();

	public CalendarCard(Context context, Calendar month, CalendarCardPager pager) {
		super(context);
		mMonth = month;
		mPager = pager;
		setOrientation(VERTICAL);
		LinearLayout title = row();
		title.addView(arrow("<", -1), cellParams());
		title.addView(text(getDisplayTitle()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 5));
		title.addView(arrow(">", 1), cellParams());
		LinearLayout week = row();
		for (String day : WEEK) {
			week.addView(text(day), cellParams());
		}
		// Blanks before day 1: a Sunday start gives 0, a Wednesday start gives 3
		// (Calendar.WEDNESDAY 4 minus SUNDAY 1).
		int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		LinearLayout line = null;
		// A new row starts every 7 indices; for example, 3 blanks and 31 days make 34 cells over 5
		// rows.
		for (int i = 0; i < blanks + days; i++) {
			if (i % 7 == 0) {
				line = row();
			}
			if (i < blanks) {
				line.addView(new View(context), cellParams());
				continue;
			}
			final CheckableLayout cell = new CheckableLayout(context);
			// Each cell holds its own clone set to its day, so building later cells does not
			// change the date an earlier cell reports.
			final Calendar date = (Calendar) month.clone();
			date.set(Calendar.DAY_OF_MONTH, i - blanks + 1);
			cell.setText(String.valueOf(i - blanks + 1));
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks the clicked cell and unchecks every other day of this card.
					for (CheckableLayout other : mCells) {
						other.setChecked(other == cell);
					}
					if (mPager.mOnCellItemClick != null) {
						mPager.mOnCellItemClick.onCellClick(cell, new CardGridItem(date));
					}
				}
			});
			mCells.add(cell);
			line.addView(cell, cellParams());
		}
		// Pads the last row to 7 cells: 34 cells leave 34 % 7 = 6, so one blank is added; a full
		// row leaves 0 and adds none.
		for (int i = (blanks + days) % 7; i > 0 && i < 7; i++) {
			line.addView(new View(context), cellParams());
		}
	}

	/** The month number, "/", and the 4-digit year, e.g. "1/2027". */
	public String getDisplayTitle() {
		return (mMonth.get(Calendar.MONTH) + 1) + "/" + mMonth.get(Calendar.YEAR);
	}

	/** Colours day i + 1 by dayStatus[i] (3 where the list is shorter) and checks the given day (0: none). */
	public void setList(List<Integer> dayStatus, int day) {
		for (int i = 0; i < mCells.size(); i++) {
			mCells.get(i).setStatus(i < dayStatus.size() ? dayStatus.get(i) : 3);
			mCells.get(i).setChecked(i + 1 == day);
		}
	}

	private LinearLayout row() {
		LinearLayout row = new LinearLayout(getContext());
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		return row;
	}

	private LayoutParams cellParams() {
		LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		params.setMargins(1, 1, 1, 1);
		return params;
	}

	private TextView text(String text) {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setText(text);
		return view;
	}

	private TextView arrow(String text, final int num) {
		TextView view = text(text);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPager.mOnCardChangeListener != null) {
					mPager.mOnCardChangeListener.onItemStatus(num);
				}
			}
		});
		return view;
	}
}
