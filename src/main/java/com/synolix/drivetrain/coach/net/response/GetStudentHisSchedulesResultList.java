/*
 * Envelope whose Obj is the list of GetStudentHisSchedulesResult entries.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public class GetStudentHisSchedulesResultList extends ResponseResult<ArrayList<GetStudentHisSchedulesResult>> {
}
