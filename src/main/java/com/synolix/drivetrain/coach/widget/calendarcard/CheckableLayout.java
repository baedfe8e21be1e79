package com.synolix.drivetrain.coach.widget.calendarcard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A day cell of a calendar card: its text is the day of the month. Its colour shows the day's
 * status (3 nothing, 2 picked, any other a status from the server); checked, it is the picked day.
 */
public class CheckableLayout extends FrameLayout implements Checkable {

	private TextView mText;
	private boolean mChecked;
	private int mStatus = 3;

	public CheckableLayout(Context context) {
		super(context);
		mText = new TextView(context);
		mText.setGravity(Gravity.CENTER);
		addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		refresh();
	}

	public String getText() {
		return mText.getText().toString();
	}

	public void setText(String text) {
		mText.setText(text);
	}

	public void setStatus(int status) {
		mStatus = status;
		refresh();
	}

	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		refresh();
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	private void refresh() {
		int color = mChecked ? 0xFF1E88E5 : mStatus == 3 ? Color.WHITE : mStatus == 2 ? 0xFF66BB6A : 0xFFFFA726;
		setBackgroundColor(color);
		mText.setTextColor(mChecked ? Color.WHITE : Color.BLACK);
	}
}
