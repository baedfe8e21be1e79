package com.draterel.comm;

public final class R {
	public static final class styleable {
		public static final int avatarimageview_border = 0;
		public static final int avatarimageview_borderAlpha = 3;
		public static final int avatarimageview_borderColor = 2;
		public static final int avatarimageview_src1 = 1;

		public static final int bbutton_backgroundDisableColor = 13;
		public static final int bbutton_backgroundNormalColor = 0;
		public static final int bbutton_backgroundPressedColor = 1;
		public static final int bbutton_border = 2;
		public static final int bbutton_borderNormalColor = 3;
		public static final int bbutton_borderPressedColor = 4;
		public static final int bbutton_cornerRadius = 5;
		public static final int bbutton_padding = 6;
		public static final int bbutton_paddingBottom = 7;
		public static final int bbutton_paddingLeft = 8;
		public static final int bbutton_paddingRight = 9;
		public static final int bbutton_paddingTop = 10;
		public static final int bbutton_textNormalColor = 11;
		public static final int bbutton_textPressedColor = 12;

		public static final int tbsegmentview_backgroundColor = 12;
		public static final int tbsegmentview_border = 0;
		public static final int tbsegmentview_buttonTexts = 8;
		public static final int tbsegmentview_buttonValues = 9;
		public static final int tbsegmentview_cornerRadius = 1;
		public static final int tbsegmentview_padding = 2;
		public static final int tbsegmentview_paddingBottom = 3;
		public static final int tbsegmentview_paddingLeft = 4;
		public static final int tbsegmentview_paddingRight = 5;
		public static final int tbsegmentview_paddingTop = 6;
		public static final int tbsegmentview_selectedColor = 10;
		public static final int tbsegmentview_selectedTextColor = 11;
		public static final int tbsegmentview_style = 13;
		public static final int tbsegmentview_textSize = 7;

		public static final int uistar_enabled = 9;
		public static final int uistar_iconHeight = 7;
		public static final int uistar_normalIcon = 5;
		public static final int uistar_padding = 0;
		public static final int uistar_paddingBottom = 1;
		public static final int uistar_paddingLeft = 2;
		public static final int uistar_paddingRight = 3;
		public static final int uistar_paddingTop = 4;
		public static final int uistar_selectedIcon = 6;
		public static final int uistar_spacing = 8;

		public static final int uibutton_backgroundNormalColor = 0;
		public static final int uibutton_drawablePressedRight = 20;
		public static final int uibutton_backgroundPressedColor = 1;
		public static final int uibutton_border = 2;
		public static final int uibutton_borderNormalColor = 3;
		public static final int uibutton_borderPressedColor = 4;
		public static final int uibutton_cornerRadius = 5;
		public static final int uibutton_drawableLeftHeight = 18;
		public static final int uibutton_drawableLeftPadding = 17;
		public static final int uibutton_drawableNormalLeft = 15;
		public static final int uibutton_drawableNormalRight = 19;
		public static final int uibutton_drawablePressedLeft = 16;
		public static final int uibutton_drawableRightHeight = 22;
		public static final int uibutton_drawableRightPadding = 21;
		public static final int uibutton_padding = 6;
		public static final int uibutton_paddingBottom = 7;
		public static final int uibutton_paddingLeft = 8;
		public static final int uibutton_paddingRight = 9;
		public static final int uibutton_paddingTop = 10;
		public static final int uibutton_text = 14;
		public static final int uibutton_textNormalColor = 11;
		public static final int uibutton_textPressedColor = 12;
		public static final int uibutton_textSize = 13;
		
		public static final int[] avatarimageview = { R.attr.border,
				R.attr.src1, R.attr.borderColor, R.attr.borderAlpha };

		public static final int[] bbutton = { R.attr.backgroundNormalColor,
				R.attr.backgroundPressedColor, R.attr.border,
				R.attr.borderNormalColor, R.attr.borderPressedColor,
				R.attr.cornerRadius, R.attr.padding, R.attr.paddingBottom,
				R.attr.paddingLeft, R.attr.paddingRight, R.attr.paddingTop,
				R.attr.textNormalColor, R.attr.textPressedColor,
				R.attr.backgroundDisableColor };

		public static final int[] tbsegmentview = { R.attr.border,
				R.attr.cornerRadius, R.attr.padding, R.attr.paddingBottom,
				R.attr.paddingLeft, R.attr.paddingRight, R.attr.paddingTop,
				R.attr.textSize, R.attr.buttonTexts, R.attr.buttonValues,
				R.attr.selectedColor, R.attr.selectedTextColor,
				R.attr.backgroundColor, R.attr.style };
		
		public static final int[] uibutton = { R.attr.backgroundNormalColor,
			R.attr.backgroundPressedColor, R.attr.border,
			R.attr.borderNormalColor, R.attr.borderPressedColor,
			R.attr.cornerRadius, R.attr.padding, R.attr.paddingBottom,
			R.attr.paddingLeft, R.attr.paddingRight, R.attr.paddingTop,
			R.attr.textNormalColor, R.attr.textPressedColor,
			R.attr.textSize, R.attr.text,
			R.attr.drawableNormalLeft, R.attr.drawablePressedLeft,
			R.attr.drawableLeftPadding, R.attr.drawableLeftHeight,
			R.attr.drawableNormalRight, R.attr.drawablePressedRight,
			R.attr.drawableRightPadding, R.attr.drawableRightHeight, };
		
		public static final int[] uistar = { R.attr.padding, 
			R.attr.paddingBottom, R.attr.paddingLeft,
			R.attr.paddingRight, R.attr.paddingTop,
			R.attr.normalIcon, R.attr.selectedIcon,
			R.attr.iconHeight, R.attr.spacing,
			R.attr.enabled, };
	}
	
	public static final class string {
		public static final int app_name = 0x7f050006;
	}

	public static final class attr {
		public static final int backgroundColor = 0x7f010048;
		public static final int backgroundDisableColor = 0x7f010043;
		public static final int backgroundNormalColor = 0x7f010000;
		public static final int backgroundPressedColor = 0x7f010001;
		public static final int border = 0x7f010002;
		public static final int borderAlpha = 0x7f010042;
		public static final int borderColor = 0x7f010041;
		public static final int borderNormalColor = 0x7f010003;
		public static final int borderPressedColor = 0x7f010004;
		public static final int buttonTexts = 0x7f010044;
		public static final int buttonValues = 0x7f010045;
		public static final int cornerRadius = 0x7f010005;
		public static final int drawableLeftHeight = 0x7f01004e;
		public static final int drawableLeftPadding = 0x7f01004d;
		public static final int drawableNormalLeft = 0x7f01004b;
		public static final int drawableNormalRight = 0x7f01004f;
		public static final int drawablePressedLeft = 0x7f01004c;
		public static final int drawablePressedRight = 0x7f010050;
		public static final int drawableRightHeight = 0x7f010052;
		public static final int drawableRightPadding = 0x7f010051;
		public static final int enabled = 0x7f010057;
		public static final int iconHeight = 0x7f010055;
		public static final int normalIcon = 0x7f010053;
		public static final int padding = 0x7f010006;
		public static final int paddingBottom = 0x7f010007;
		public static final int paddingLeft = 0x7f010008;
		public static final int paddingRight = 0x7f010009;
		public static final int paddingTop = 0x7f01000a;
		public static final int selectedColor = 0x7f010046;
		public static final int selectedIcon = 0x7f010054;
		public static final int selectedTextColor = 0x7f010047;
		public static final int spacing = 0x7f010056;
		public static final int src1 = 0x7f010040;
		public static final int style = 0x7f010049;
		public static final int text = 0x7f01004a;
		public static final int textNormalColor = 0x7f010013;
		public static final int textPressedColor = 0x7f010014;
		public static final int textSize = 0x7f010015;
	}
}
