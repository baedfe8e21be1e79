/*
 * Envelope whose Obj is a list of GetMySelectedSchedulesResult entries.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public class GetMySelectedSchedulesResultList extends ResponseResult<ArrayList<GetMySelectedSchedulesResult>> {
}
