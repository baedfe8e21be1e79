package com.synolix.drivetrain.coach.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

/**
 * Lets a list row's front view be swiped aside to the left by up to a quarter of its width, which
 * shows what lies under it (the row's delete icon); a swipe back to the right, or a tap, covers it
 * again. While the row moves the list does not scroll.
 */
public class FrontViewToMove {

	private View mFront;
	private ExpandableListView mListView;
	private int mSlop;
	private float mDownX;
	private float mStartX;
	private boolean mMoving;

	public FrontViewToMove(View front, ExpandableListView listView) {
		mFront = front;
		mListView = listView;
		mSlop = ViewConfiguration.get(front.getContext()).getScaledTouchSlop();
		front.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return move(event);
			}
		});
	}

	private boolean move(MotionEvent event) {
		float open = mFront.getWidth() / 4f;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getRawX();
			mStartX = mFront.getTranslationX();
			mMoving = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - mDownX;
			if (!mMoving && Math.abs(dx) > mSlop) {
				mMoving = true;
				mListView.requestDisallowInterceptTouchEvent(true);
			}
			if (mMoving) {
				mFront.setTranslationX(Math.max(-open, Math.min(0, mStartX + dx)));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean opened = mMoving && mFront.getTranslationX() < -open / 2;
			mFront.setTranslationX(opened ? -open : 0);
			break;
		}
		return true;
	}
}
