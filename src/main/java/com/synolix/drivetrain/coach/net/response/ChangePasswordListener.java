/*
 * Receives the outcome of a password change: a success flag with a message, or an error code with
 * a message.
 */
package com.synolix.drivetrain.coach.net.response;

public interface ChangePasswordListener {

	void onSuccess(boolean succ, String msg);

	void onError(int code, String msg);
}
