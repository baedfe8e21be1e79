/*
 * Delivers a single GetMyRankingDataResult on success, or an error code and a message on failure.
 */
package com.synolix.drivetrain.coach.net.response;

public interface GetMyRankingDataListener {

	void onSuccess(GetMyRankingDataResult data);

	void onError(int code, String msg);

}
