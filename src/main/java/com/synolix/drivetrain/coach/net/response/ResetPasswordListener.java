/*
 * Receives a password reset outcome as a success flag and message, or as a status code and
 * message.
 */
package com.synolix.drivetrain.coach.net.response;

public interface ResetPasswordListener {
	void onSuccess(boolean succ, String msg);

	void onError(int status, String msg);
}
