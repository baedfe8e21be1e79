/*
 * Delivers past schedule entries as GetMyHisSchedulesResult items, or a status code and a message
 * on failure.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public interface GetMyHisSchedulesListener {

	void onSuccess(ArrayList<GetMyHisSchedulesResult> data);

	void onError(int status, String message);

}
