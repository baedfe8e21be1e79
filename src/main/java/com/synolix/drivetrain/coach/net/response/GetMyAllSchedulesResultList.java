/*
 * Envelope whose Obj is a list of GetMyAllSchedulesResult schedules.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public class GetMyAllSchedulesResultList extends ResponseResult<ArrayList<GetMyAllSchedulesResult>> {
}
