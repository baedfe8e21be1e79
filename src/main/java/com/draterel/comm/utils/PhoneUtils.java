package com.draterel.comm.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

	/** Opens the dialler with the number filled in. */
	public static void dial(Context context, String phone) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
