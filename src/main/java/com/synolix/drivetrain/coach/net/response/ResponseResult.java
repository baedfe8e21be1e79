package com.synolix.drivetrain.coach.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * The server's envelope: Status 0 is success, any other value an error code with a Message.
 */
public class ResponseResult<T> {
	@SerializedName("Status")
	private int status;
	@SerializedName("Message")
	private String message;
	@SerializedName("Obj")
	private T obj;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public T getObj() {
		return obj;
	}
}
