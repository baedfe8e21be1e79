/*
 * Receives the login outcome: the LoginResult user info with a message, or a status code and a
 * message.
 */
package com.synolix.drivetrain.coach.net.response;

public interface LoginListener {
	void onSuccess(LoginResult.UserInfo result, String message);

	void onError(int status, String message);
}
