/*
 * Delivers a list of GetMainPicsResult entries on success, or an error code and a message on
 * failure.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public interface GetMainPicsResultListener {

	void onSuccess(ArrayList<GetMainPicsResult> results);

	void onError(int code, String msg);
}
