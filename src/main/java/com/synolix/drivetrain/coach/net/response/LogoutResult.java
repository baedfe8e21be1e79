/*
 * Envelope of a logout whose Obj carries no typed value.
 */
package com.synolix.drivetrain.coach.net.response;

public class LogoutResult extends ResponseResult<Object> {
}
