package com.synolix.drivetrain.coach.net;

/**
 * An I/O failure of HttpClientUtil.doPost, or an answer it can't read. The message is the cause's
 * text, never null.
 */
public class NetException extends Exception {

	public NetException(Throwable cause) {
		super(cause);
	}
}
