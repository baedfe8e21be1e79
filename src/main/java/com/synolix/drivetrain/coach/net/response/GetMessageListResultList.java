/*
 * Envelope whose Obj is the list of GetMessageListResult messages.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public class GetMessageListResultList extends ResponseResult<ArrayList<GetMessageListResult>> {
}
