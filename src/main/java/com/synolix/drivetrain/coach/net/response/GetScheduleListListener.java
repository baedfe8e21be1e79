/*
 * Delivers schedule data as GetScheduleResult items, or a status code and a message on failure.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public interface GetScheduleListListener {

	void onSuccess(ArrayList<GetScheduleResult> data);

	void onError(int status, String message);

}
