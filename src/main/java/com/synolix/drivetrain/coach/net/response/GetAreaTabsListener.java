/*
 * Delivers a list of GetAreaTabsResult items on success, or an error code and a message on
 * failure.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public interface GetAreaTabsListener {

	void onSuccess(ArrayList<GetAreaTabsResult> results);

	void onError(int code, String msg);
}
