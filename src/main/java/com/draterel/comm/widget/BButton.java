/*
 * Reads its attributes once in the constructor and turns them into a StateListDrawable background,
 * a ColorStateList for the text, and padding; nothing changes them later. Each state gets its own
 * GradientDrawable from shape, all sharing one corner radius and border width. Colours left unset
 * fall back to built-in defaults, and the pressed colours fall back to the normal ones.
 */
package com.draterel.comm.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.draterel.comm.R;

/**
 * A button drawn from the bbutton attrs: a rounded, bordered background in its normal, pressed
 * and disabled colours, text colours for normal and pressed, and padding.
 */
public class BButton extends Button {

	public BButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bbutton);
		float radius = a.getDimension(R.styleable.bbutton_cornerRadius, 0);
		int border = a.getDimensionPixelSize(R.styleable.bbutton_border, 0);
		int borderNormal = a.getColor(R.styleable.bbutton_borderNormalColor, 0);
		// With no pressed border colour set, the pressed state reuses the normal one.
		int borderPressed = a.getColor(R.styleable.bbutton_borderPressedColor, borderNormal);

		StateListDrawable background = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, so disabled is added first to
		// win even while pressed, and the empty set comes last as the fallback for every other
		// state.
		background.addState(new int[] { -android.R.attr.state_enabled }, shape(
				a.getColor(R.styleable.bbutton_backgroundDisableColor, 0xFFBDBDBD), radius, border, borderNormal));
		background.addState(new int[] { android.R.attr.state_pressed }, shape(
				a.getColor(R.styleable.bbutton_backgroundPressedColor, 0xFF1565C0), radius, border, borderPressed));
		background.addState(new int[0], shape(
				a.getColor(R.styleable.bbutton_backgroundNormalColor, 0xFF1E88E5), radius, border, borderNormal));
		setBackgroundDrawable(background);

		int textNormal = a.getColor(R.styleable.bbutton_textNormalColor, 0xFFFFFFFF);
		int textPressed = a.getColor(R.styleable.bbutton_textPressedColor, textNormal);
		// Same first-match rule: pressed comes before the empty set, which matches any state.
		setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_pressed }, {} },
				new int[] { textPressed, textNormal }));

		// -1 marks the attr as unset; each side then keeps its current padding unless it has its
		// own attr. E.g. padding 8px and paddingLeft 12px give left 12 and the other sides 8.
		int padding = a.getDimensionPixelSize(R.styleable.bbutton_padding, -1);
		setPadding(padding(a, R.styleable.bbutton_paddingLeft, padding, getPaddingLeft()),
				padding(a, R.styleable.bbutton_paddingTop, padding, getPaddingTop()),
				padding(a, R.styleable.bbutton_paddingRight, padding, getPaddingRight()),
				padding(a, R.styleable.bbutton_paddingBottom, padding, getPaddingBottom()));
		// Recycled only after every attribute is read, as a TypedArray must not be used after
		// recycle.
		a.recycle();
	}

	private static GradientDrawable shape(int color, float radius, int border, int borderColor) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		shape.setCornerRadius(radius);
		// A border of 0, the default, draws no stroke.
		shape.setStroke(border, borderColor);
		return shape;
	}

	/** The side's own attr, else the padding attr, else the padding the view already has. */
	private static int padding(TypedArray a, int index, int padding, int current) {
		return a.getDimensionPixelSize(index, padding < 0 ? current : padding);
	}
}
