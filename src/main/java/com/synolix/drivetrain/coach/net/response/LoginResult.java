/*
 * Envelope whose Obj is a UserInfo, the value that CurrentUser keeps after login or getInfo.
 */
package com.synolix.drivetrain.coach.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of login and getInfo: the signed-in coach.
 */
public class LoginResult extends ResponseResult<LoginResult.UserInfo> {

	/**
	 * Static, so Gson can build it without an enclosing LoginResult; a key missing from the answer
	 * leaves its field null.
	 */
	public static class UserInfo {
		@SerializedName("ID")
		private Integer ID;
		@SerializedName("SiteName")
		private String SiteName;
		@SerializedName("RealName")
		private String RealName;
		@SerializedName("Phone")
		private String Phone;
		@SerializedName("PhotoID")
		private String PhotoID;

		public Integer getID() {
			return ID;
		}

		public String getSiteName() {
			return SiteName;
		}

		public String getRealName() {
			return RealName;
		}

		public String getPhone() {
			return Phone;
		}

		public String getPhotoID() {
			return PhotoID;
		}
	}
}
