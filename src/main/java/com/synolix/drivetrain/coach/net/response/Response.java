package com.synolix.drivetrain.coach.net.response;

/**
 * What HttpClientUtil.doPost answers: a status code (200 for success), the JSON content and a
 * message.
 */
public class Response {
	private int statusCode;
	private String content;
	private String message;

	public Response(int statusCode, String content, String message) {
		this.statusCode = statusCode;
		this.content = content;
		this.message = message;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getContent() {
		return content;
	}

	public String getMessage() {
		return message;
	}
}
