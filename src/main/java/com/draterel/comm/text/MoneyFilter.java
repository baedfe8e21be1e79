package com.draterel.comm.text;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets through only a money amount that BigDecimal reads: digits with at most one point and at
 * most two decimals ("12", "12.", "12.5", "0.05"). An edit that would give anything else is refused.
 */
public class MoneyFilter implements InputFilter {

	private static final Pattern MONEY = Pattern.compile("(\\d+(\\.\\d{0,2})?|\\.\\d{1,2})?");

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		return MONEY.matcher(result).matches() ? null : dest.subSequence(dstart, dend);
	}
}
