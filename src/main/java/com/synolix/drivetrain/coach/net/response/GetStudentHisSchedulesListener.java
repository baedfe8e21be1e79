/*
 * Delivers a student's past schedule entries as GetStudentHisSchedulesResult items, or a status
 * code and a message.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public interface GetStudentHisSchedulesListener {

	void onSuccess(ArrayList<GetStudentHisSchedulesResult> data);

	void onError(int status, String message);

}
