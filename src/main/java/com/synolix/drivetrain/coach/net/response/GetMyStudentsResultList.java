/*
 * Envelope whose Obj is a list of GetMyStudentsResult entries.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public class GetMyStudentsResultList extends ResponseResult<ArrayList<GetMyStudentsResult>> {
}
