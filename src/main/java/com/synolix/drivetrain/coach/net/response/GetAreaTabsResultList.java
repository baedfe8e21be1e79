/*
 * Envelope whose Obj is the list of GetAreaTabsResult area tabs.
 */
package com.synolix.drivetrain.coach.net.response;

import java.util.ArrayList;

public class GetAreaTabsResultList extends ResponseResult<ArrayList<GetAreaTabsResult>> {
}
