/*
 * Receives the new-message count as a double, or an error code and text.
 */
package com.synolix.drivetrain.coach.net.response;

public interface GetNewMessageCountResultListener {
	void onSuccess(double count);
   
	void onError(int code, String error);
}
