/*
 * Delivers all schedule entries as GetMyAllSchedulesResult items on success, or an error code and
 * a message.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public interface GetMyAllSchedulesListener {

	void onSuccess(ArrayList<GetMyAllSchedulesResult> data);

	void onError(int code, String msg);

}
