/*
 * Builds one equal-width TextView per text of buttonTexts in the constructor, then styles all of
 * them in refresh. Clicks go through setSelectedIndex, which stores the index, restyles every
 * segment and then calls the listener only if the index changed. Only the first and last segments
 * get rounded outer corners, so the row reads as one shape. The segments are fixed at
 * construction, and mTexts and the child views stay in the same order, which setSelectedIndex
 * relies on to report the text.
 */
package com.draterel.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterel.comm.R;

/**
 * A row of segments, one of them selected, drawn from the tbsegmentview attrs: the selected one is
 * filled with selectedColor and written in selectedTextColor, the others are backgroundColor with
 * text in selectedColor.
 */
public class TbSegmentView extends LinearLayout {

	public interface OnSelectedListener {
		/** index is the segment now selected */
		void OnSelecteChanged(String text, int index);
	}

	private String[] mTexts = new String[0];
	/**
	 * Starts at 0, so the first segment shows as selected without the listener being called.
	 */
	private int mSelectedIndex;
	private OnSelectedListener mOnSelectedListener;
	private final int mSelectedColor;
	private final int mSelectedTextColor;
	private final int mBackgroundColor;
	private final int mBorder;
	private final float mRadius;

	public TbSegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.tbsegmentview);
		mSelectedColor = a.getColor(R.styleable.tbsegmentview_selectedColor, 0xFF1E88E5);
		mSelectedTextColor = a.getColor(R.styleable.tbsegmentview_selectedTextColor, 0xFFFFFFFF);
		mBackgroundColor = a.getColor(R.styleable.tbsegmentview_backgroundColor, 0xFFFFFFFF);
		// Defaults to 1dp in pixels, rounded: e.g. 2 at density 1.5, 3 at density 3.0.
		mBorder = a.getDimensionPixelSize(R.styleable.tbsegmentview_border,
				Math.round(getResources().getDisplayMetrics().density));
		mRadius = a.getDimension(R.styleable.tbsegmentview_cornerRadius, 0);
		// Defaults to 8dp, e.g. 16 px at density 2.0; the per-side attrs below override it one
		// side at a time.
		int padding = a.getDimensionPixelSize(R.styleable.tbsegmentview_padding,
				Math.round(8 * getResources().getDisplayMetrics().density));
		// buttonTexts: the segments' texts in one string, separated by "|", e.g. "排课|取消排课"
		String texts = a.getString(R.styleable.tbsegmentview_buttonTexts);
		if (texts != null) {
			// split drops trailing empty strings, so "A|B|" gives two segments, while "A||B" gives
			// three with an empty middle one.
			mTexts = texts.split("\\|");
		}
		for (int i = 0; i < mTexts.length; i++) {
			TextView segment = new TextView(context);
			segment.setText(mTexts[i]);
			segment.setGravity(Gravity.CENTER);
			segment.setPadding(a.getDimensionPixelSize(R.styleable.tbsegmentview_paddingLeft, padding),
					a.getDimensionPixelSize(R.styleable.tbsegmentview_paddingTop, padding),
					a.getDimensionPixelSize(R.styleable.tbsegmentview_paddingRight, padding),
					a.getDimensionPixelSize(R.styleable.tbsegmentview_paddingBottom, padding));
			// Without textSize each segment keeps TextView's default size; the value is already in
			// pixels, hence COMPLEX_UNIT_PX.
			if (a.hasValue(R.styleable.tbsegmentview_textSize)) {
				segment.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.tbsegmentview_textSize, 0));
			}
			// Copied into a final local so each click listener keeps its own index.
			final int index = i;
			segment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelectedIndex(index);
				}
			});
			// Width 0 with weight 1 shares the row's width equally among the segments.
			addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		a.recycle();
		// Runs after every child is added, since refresh styles only the children that exist.
		refresh();
	}

	public int getSelectedIndex() {
		return mSelectedIndex;
	}

	/** Selects the segment at index; the listener hears of it when the selection changes. */
	public void setSelectedIndex(int index) {
		// Computed before the store, since afterwards the comparison would always be false.
		boolean changed = index != mSelectedIndex;
		mSelectedIndex = index;
		refresh();
		// When the index changes it must lie within mTexts, since mTexts[index] is read here;
		// reselecting the current index never reaches the listener.
		if (changed && mOnSelectedListener != null) {
			mOnSelectedListener.OnSelecteChanged(mTexts[index], index);
		}
	}

	public void setOnSelectedListener(OnSelectedListener listener) {
		mOnSelectedListener = listener;
	}

	private void refresh() {
		// last is -1 with no segments, so the loop does nothing.
		int last = getChildCount() - 1;
		for (int i = 0; i <= last; i++) {
			boolean selected = i == mSelectedIndex;
			float left = i == 0 ? mRadius : 0;
			float right = i == last ? mRadius : 0;
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(selected ? mSelectedColor : mBackgroundColor);
			shape.setStroke(mBorder, mSelectedColor);
			// Radii go in x,y pairs clockwise from top-left; e.g. with three segments and radius
			// 10 the first gets 10,10,0,0,0,0,10,10, the last 0,0,10,10,10,10,0,0, and a lone
			// segment gets all 10.
			shape.setCornerRadii(new float[] { left, left, right, right, right, right, left, left });
			TextView segment = (TextView) getChildAt(i);
			segment.setBackgroundDrawable(shape);
			// Unselected text uses mSelectedColor, the same colour as every border.
			segment.setTextColor(selected ? mSelectedTextColor : mSelectedColor);
		}
	}
}
