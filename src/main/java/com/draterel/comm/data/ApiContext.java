package com.draterel.comm.data;

import android.content.Context;

/**
 * What every listener of a request gets: the Context that the request was sent from.
 */
public class ApiContext {

	private final Context mContext;

	ApiContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}
}
