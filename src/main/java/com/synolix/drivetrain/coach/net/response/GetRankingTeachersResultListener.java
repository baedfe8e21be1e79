/*
 * Delivers ranked teachers as GetRankingTeachersResult items, or an error code and a message.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public interface GetRankingTeachersResultListener {

	void onSuccess(ArrayList<GetRankingTeachersResult> results);

	void onError(int code, String msg);
}
