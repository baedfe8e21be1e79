/*
 * Feeds an EditText with a MoneyFilter one character at a time and then through replace(). Each
 * edit that would break the amount's form is refused whole, leaving the text unchanged.
 */
package com.draterel.comm.text;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Editable;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneyFilterTest {

	@Test
	public void letsThroughOnlyDigitsOnePointAndTwoDecimals() {
		EditText editText = new EditText(RuntimeEnvironment.getApplication());
		editText.setFilters(new InputFilter[] { new MoneyFilter() });
		Editable text = editText.getText();
		// From ".a1-2.3.45" only 1, 2, the first point after them, 3 and 4 survive. The point on
		// empty text, the letter, the minus, the second point and a third decimal are all dropped.
		for (char c : ".a1-2.3.45".toCharArray()) {
			text.append(c);
		}
		assertEquals("12.34", text.toString());

		// Replacing "34" with "999" would leave three decimals, so nothing changes.
		text.replace(3, 5, "999");
		assertEquals("12.34", text.toString());
		text.replace(3, 5, "9");
		assertEquals("12.9", text.toString());
		// Removing "12" keeps ".9", so a leading point is allowed once a decimal follows it.
		text.replace(0, 2, "");
		assertEquals(".9", text.toString());
		text.replace(2, 2, "x");
		assertEquals(".9", text.toString());
		// a lone point is no amount
		text.replace(1, 2, "");
		assertEquals(".9", text.toString());
	}
}
