/*
 * Delivers the selected schedule entries as GetMySelectedSchedulesResult items, or a status code
 * and a message on failure.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public interface GetMySelectedSchedulesListener {

	void onSuccess(ArrayList<GetMySelectedSchedulesResult> data);

	void onError(int status, String message);

}
