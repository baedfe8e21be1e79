/*
 * Delivers the student list as GetMyStudentsResult items, or a status code and a message on
 * failure.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public interface GetMyStudentsListener {

	void onSuccess(ArrayList<GetMyStudentsResult> data);

	void onError(int status, String message);

}
