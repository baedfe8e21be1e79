/*
 * Envelope of a password change whose Obj is a Boolean, read by isObj.
 */
package com.synolix.drivetrain.coach.net.response;

public class ChangePasswordResult extends ResponseResult<Boolean> {

	public boolean isObj() {
		return getObj();
	}
}
