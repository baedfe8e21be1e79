/*
 * Envelope whose Obj is the list of GetMyHisSchedulesResult past schedules.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public class GetMyHisSchedulesResultList extends ResponseResult<ArrayList<GetMyHisSchedulesResult>> {
}
