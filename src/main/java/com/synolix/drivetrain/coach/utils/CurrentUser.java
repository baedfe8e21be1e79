package com.synolix.drivetrain.coach.utils;

import com.synolix.drivetrain.coach.net.response.LoginResult;

/**
 * The coach signed in through RemoteDataManager (login or getInfo); null values until then.
 */
public class CurrentUser {

	private static CurrentUser instance = null;

	private LoginResult.UserInfo userInfo;

	public static CurrentUser getInstance() {
		if (instance == null) {
			instance = new CurrentUser();
		}
		return instance;
	}

	public void setUserInfo(LoginResult.UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getSiteName() {
		return userInfo == null ? null : userInfo.getSiteName();
	}

	public Integer getID() {
		return userInfo == null ? null : userInfo.getID();
	}
}
