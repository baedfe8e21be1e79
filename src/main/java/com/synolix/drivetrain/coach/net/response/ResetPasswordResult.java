/*
 * Envelope of a password reset whose Obj is a Boolean, read by isObj.
 */
package com.synolix.drivetrain.coach.net.response;

public class ResetPasswordResult extends ResponseResult<Boolean> {

	public boolean isObj() {
		return getObj();
	}
}
