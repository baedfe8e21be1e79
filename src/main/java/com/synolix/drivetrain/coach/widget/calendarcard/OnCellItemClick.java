package com.synolix.drivetrain.coach.widget.calendarcard;

import android.view.View;

/**
 * A tap on a day of a calendar card; v is the day's CheckableLayout.
 */
public interface OnCellItemClick {
	void onCellClick(View v, CardGridItem item);
}
