/*
 * Envelope whose Obj is a list of GetMainPicsResult entries.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public class GetMainPicsResultList extends ResponseResult<ArrayList<GetMainPicsResult>> {
}
