/*
 * Reports a message deletion as a boolean status on success, or as an error code and text on
 * failure.
 */
package com.synolix.drivetrain.coach.net.response;

public interface DeleteMessageResultListener {
	void onSuccess(boolean responseStatus);

	void onError(int code, String error);	
}
