/*
 * Signals that logout completed, with no data, or gives an error code and text on failure.
 */
package com.synolix.drivetrain.coach.net.response;

public interface LogoutListener {
	void onSuccess();

	void onError(int code, String error);
}
