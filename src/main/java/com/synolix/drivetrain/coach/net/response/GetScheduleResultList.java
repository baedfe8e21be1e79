/*
 * Envelope whose Obj is a list of GetScheduleResult days.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public class GetScheduleResultList extends ResponseResult<ArrayList<GetScheduleResult>> {
}
