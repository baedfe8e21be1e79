/*
 * Envelope whose Obj is a list of GetRankingTeachersResult entries.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public class GetRankingTeachersResultList extends ResponseResult<ArrayList<GetRankingTeachersResult>> {
}
