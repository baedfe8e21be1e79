/*
 * Reports the SendVCodeForForgetPass outcome: a success flag and message, or a status code and
 * message.
 */
package com.synolix.drivetrain.coach.net.response;

public interface SendVCodeForForgetPassListener {

	void onSuccess(boolean succ, String msg);

	void onError(int status, String msg);

}
