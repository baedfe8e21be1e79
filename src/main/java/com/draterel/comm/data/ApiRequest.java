/*
 * Holds one call's path, body and answer type, fixed at construction, plus up to three listeners
 * filled by the chained setters; calling a setter again replaces the earlier listener. done wraps
 * the Context in an ApiContext and hands the request to the shared ApiSender, which reads the
 * listeners later on the main thread.
 */
package com.draterel.comm.data;

import android.content.Context;

import java.lang.reflect.Type;

/**
 * One request of Api: its listeners are set in a chain, then done(context) sends it through
 * ApiSender.
 */
public class ApiRequest<T> {

	final String mPath;
	final Object mBody;
	final Type mType;
	ApiSender.SuccessListener<T> mSuccessListener;
	ApiSender.ErrorListener mErrorListener;
	ApiSender.FinishListener mFinishListener;

	ApiRequest(String path, Object body, Type type) {
		mPath = path;
		mBody = body;
		mType = type;
	}

	public ApiRequest<T> onSucc(ApiSender.SuccessListener<T> listener) {
		mSuccessListener = listener;
		return this;
	}

	public ApiRequest<T> onErr(ApiSender.ErrorListener listener) {
		mErrorListener = listener;
		return this;
	}

	public ApiRequest<T> onFinish(ApiSender.FinishListener listener) {
		mFinishListener = listener;
		return this;
	}

	public void done(Context context) {
		ApiSender.getInstance().send(this, new ApiContext(context));
	}
}
