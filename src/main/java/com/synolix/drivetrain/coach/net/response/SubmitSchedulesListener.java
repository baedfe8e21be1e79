/*
 * Receives a schedule submission result: a message on success, or a status code and a message on
 * failure.
 */
package com.synolix.drivetrain.coach.net.response;

public interface SubmitSchedulesListener {

	void onSuccess(String message);

	void onError(int status, String message);

}
