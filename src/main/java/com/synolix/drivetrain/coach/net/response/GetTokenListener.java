/*
 * Signals token retrieval: onSuccess carries no data, while onError carries an error code and
 * text.
 */
package com.synolix.drivetrain.coach.net.response;

public interface GetTokenListener {

	void onSuccess();
	void onError(int code, String error);
}
