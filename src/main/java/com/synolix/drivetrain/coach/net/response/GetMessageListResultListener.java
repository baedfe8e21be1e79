/*
 * Receives a fetched message list as GetMessageListResult items, or an error code and error text
 * when the request fails.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public interface GetMessageListResultListener {
	void onSuccess(ArrayList<GetMessageListResult> messages);
   
	void onError(int code, String error);
}
