package com.draterel.comm.data.model;

/**
 * A coming lesson of the coach, which can be cancelled (teacher2.getNotStartedSchedules).
 */
public class ScheduleRecordStudentMyModel extends ScheduleModel {

	private int ID;
	private int CancelState;

	public int getID() {
		return ID;
	}

	public void setCancelState(int cancelState) {
		CancelState = cancelState;
	}
}
