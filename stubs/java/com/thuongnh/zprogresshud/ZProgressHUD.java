/*
 * Stand-in for the ZProgressHUD library, which no registry serves: a plain Dialog showing a
 * spinner and the message.
 */
package com.thuongnh.zprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ZProgressHUD extends Dialog {

	private final TextView mMessage;

	public ZProgressHUD(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		mMessage = new TextView(context);
		mMessage.setPadding(padding, 0, 0, 0);
		layout.addView(mMessage);
		setContentView(layout);
		setCancelable(false);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}
}
