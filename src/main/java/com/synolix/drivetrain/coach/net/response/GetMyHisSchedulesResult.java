package com.synolix.drivetrain.coach.net.response;

/**
 * A past schedule: the same fields and JSON keys as GetMyAllSchedulesResult.
 */
public class GetMyHisSchedulesResult extends GetMyAllSchedulesResult {
}
