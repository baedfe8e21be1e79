/*
 * Receives an uploaded photo's name on success, or an error code and text on failure.
 */
package com.synolix.drivetrain.coach.net.response;

public interface UploadPhotoResultListener {
	void onSuccess(String photoName);
   
	void onError(int code, String error);
}
