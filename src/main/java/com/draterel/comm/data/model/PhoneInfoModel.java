package com.draterel.comm.data.model;

/**
 * The body of account.getToken, filled through setters and written by Gson with each field name as
 * its JSON key; ClientType goes out as a number.
 */
public class PhoneInfoModel {

	private String MID;
	private byte ClientType;
	private String V;
	private int W;
	private int H;
	private String MType;

	public void setMID(String mID) {
		MID = mID;
	}

	public void setClientType(byte clientType) {
		ClientType = clientType;
	}

	public void setV(String v) {
		V = v;
	}

	public void setW(int w) {
		W = w;
	}

	public void setH(int h) {
		H = h;
	}

	public void setMType(String mType) {
		MType = mType;
	}
}
