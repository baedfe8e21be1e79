/*
 * Envelope of SendVCodeForForgetPass whose Obj is a Boolean, read by isObj.
 */
package com.synolix.drivetrain.coach.net.response;

public class SendVCodeForForgetPassResult extends ResponseResult<Boolean> {

	public boolean isObj() {
		return getObj();
	}
}
