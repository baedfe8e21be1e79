/*
 * Wraps a coach app's HTTP API in fire-and-forget calls. Each public request method packs its
 * arguments into a private inner Runnable, runs it on a new thread pool and returns at once. The
 * worker calls a private do-method that posts the worker itself (or no body) to a path field,
 * parses a 200 reply with Gson and hands the result to the matching public listener field. Other
 * statuses go to onError with the HTTP code, and a NetException goes there with -1. initPaths and
 * the listener fields must be set before requests, and every callback runs on the pool thread, not
 * the caller's.
 */
package com.synolix.drivetrain.coach.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.synolix.drivetrain.coach.net.HttpClientUtil;
import com.synolix.drivetrain.coach.net.NetException;
import com.synolix.drivetrain.coach.net.response.ChangePasswordListener;
import com.synolix.drivetrain.coach.net.response.ChangePasswordResult;
import com.synolix.drivetrain.coach.net.response.DeleteMessageResultListener;
import com.synolix.drivetrain.coach.net.response.GetAreaTabsListener;
import com.synolix.drivetrain.coach.net.response.GetAreaTabsResultList;
import com.synolix.drivetrain.coach.net.response.GetMainPicsResultList;
import com.synolix.drivetrain.coach.net.response.GetMainPicsResultListener;
import com.synolix.drivetrain.coach.net.response.GetMessageListResultList;
import com.synolix.drivetrain.coach.net.response.GetMessageListResultListener;
import com.synolix.drivetrain.coach.net.response.GetMyAllSchedulesListener;
import com.synolix.drivetrain.coach.net.response.GetMyAllSchedulesResultList;
import com.synolix.drivetrain.coach.net.response.GetMyHisSchedulesListener;
import com.synolix.drivetrain.coach.net.response.GetMyHisSchedulesResultList;
import com.synolix.drivetrain.coach.net.response.GetMyRankingDataListener;
import com.synolix.drivetrain.coach.net.response.GetMyRankingDataResult;
import com.synolix.drivetrain.coach.net.response.GetMySelectedSchedulesListener;
import com.synolix.drivetrain.coach.net.response.GetMySelectedSchedulesResultList;
import com.synolix.drivetrain.coach.net.response.GetMyStudentsListener;
import com.synolix.drivetrain.coach.net.response.GetMyStudentsResultList;
import com.synolix.drivetrain.coach.net.response.GetNewMessageCountResultListener;
import com.synolix.drivetrain.coach.net.response.GetRankingTeachersResultList;
import com.synolix.drivetrain.coach.net.response.GetRankingTeachersResultListener;
import com.synolix.drivetrain.coach.net.response.GetScheduleListListener;
import com.synolix.drivetrain.coach.net.response.GetScheduleResultList;
import com.synolix.drivetrain.coach.net.response.GetStudentHisSchedulesListener;
import com.synolix.drivetrain.coach.net.response.GetStudentHisSchedulesResultList;
import com.synolix.drivetrain.coach.net.response.GetTokenListener;
import com.synolix.drivetrain.coach.net.response.LoginListener;
import com.synolix.drivetrain.coach.net.response.LoginResult;
import com.synolix.drivetrain.coach.net.response.LogoutListener;
import com.synolix.drivetrain.coach.net.response.LogoutResult;
import com.synolix.drivetrain.coach.net.response.ResetPasswordListener;
import com.synolix.drivetrain.coach.net.response.ResetPasswordResult;
import com.synolix.drivetrain.coach.net.response.Response;
import com.synolix.drivetrain.coach.net.response.ResponseResult;
import com.synolix.drivetrain.coach.net.response.SendVCodeForForgetPassListener;
import com.synolix.drivetrain.coach.net.response.SendVCodeForForgetPassResult;
import com.synolix.drivetrain.coach.net.response.SubmitSchedulesListener;
import com.synolix.drivetrain.coach.net.response.SubmitSchedulesRequest;
import com.synolix.drivetrain.coach.net.response.UploadPhotoResultListener;
import com.synolix.drivetrain.coach.utils.CurrentUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Holds one URL per server type, the current server mode, the endpoint paths and one listener per
 * request; the paths and listeners are public fields that callers assign directly.
 */
public class RemoteDataManager {

	/**
	 * Keys of serverList; serverMode picks which registered URL getServerUrl returns.
	 */
	public enum ServerType {
		DEV,
		STAGING,
		PROD
	}

	public enum HashAlgType {
		MD4,
		MD5,
		SHA1,
		SHA2
	}

	/**
	 * Set by doGetToken from the obj of a successful token reply. Being static, it is shared by
	 * every instance and stays null until that first success.
	 */
	public static String header;

	/**
	 * Serves both as the task and as the request body: doGetToken posts this object, so its fields
	 * are the payload. Being an inner class lets run() reach the enclosing manager's private
	 * doGetToken; the other workers follow the same shape.
	 */
	private class GetTokenWorker implements Runnable	{
		public GetTokenWorker(String MID, String version, String Mtype, String width, String height,
                              int clientType
		) {
			this.MID = MID;
			this.version = version;
			this.Mtype = Mtype;
			this.width = width;
			this.height = height;
			this.clientType = clientType;
		}

		private String MID;

		/**
		 * Gson writes this field under the key V instead of version.
		 */
		@SerializedName("V")
		private String version;

		private String Mtype;

        private String width;

        private String height;

        /**
         * Boxed from the int constructor argument, so it is never null.
         */
        private Integer clientType;

		@Override
		public void run() {
			doGetToken(this);
		}
	}

	/**
	 * Carries no fields; doGetInfo sends a null body.
	 */
	private class GetInfoWorker implements Runnable {
		public GetInfoWorker() {

		}

		@Override
		public void run() {
			doGetInfo();
		}
	}

    /**
     * Its phone and password fields form the body that doLogin posts.
     */
    private class LoginWorker implements Runnable {	
		LoginWorker(String phone, String password) {
			this.phone = phone;
			this.password = password;
		}
		
		private String phone;
		private String password;
		
		@Override
		public void run() {
			doLogin(this);
		}
    }

	private class GetMySelectedSchedulesWorker implements Runnable {
		public GetMySelectedSchedulesWorker() {

		}

		@Override
		public void run() {
			doGetMySelectedSchedules();
		}
	}

    private class GetMyAllSchedulesWorker implements Runnable {
        public GetMyAllSchedulesWorker() {

        }

        @Override
        public void run() {
            doGetMyAllSchedules();
        }
    }

	/**
	 * Paging values are posted unchanged; nothing here checks them for null or negative values.
	 */
	private class GetMyHisSchedulesWorker implements Runnable {
		public GetMyHisSchedulesWorker(Integer skip, Integer take) {
			this.skip = skip;
			this.take = take;
		}

		private Integer skip;
		private Integer take;

		@Override
		public void run() {
			doGetMyHisSchedules(this);
		}
	}

    /**
     * from and to travel as plain strings; no date format is parsed or checked on this side.
     */
    private class GetScheduleListWorker implements Runnable {
        public GetScheduleListWorker(String from, String to) {
            this.from = from;
            this.to = to;
        }

        private String from;
        private String to;

        @Override
        public void run() {
            doGetScheduleList(this);
        }
    }

    private class SubmitSchedulesWorker implements Runnable {
        public SubmitSchedulesWorker(List<SubmitSchedulesRequest> list) {
            this.list = list;
        }

        /**
         * Gson writes the list under the key Items, so the body is one object wrapping the array
         * rather than a bare array.
         */
        @SerializedName("Items")
        private List<SubmitSchedulesRequest> list;

        @Override
        public void run() {
            doSubmitSchedules(this);
        }
    }

    private class SendVCodeForForgetPassWorker implements Runnable {
		public SendVCodeForForgetPassWorker(String phone) {
			this.phone = phone;
		}

		private String phone;

		@Override
		public void run() {
			doSendVCodeForForgetPass(this);
		}
	}

    /**
     * All three fields are posted together in one body by doResetPassword.
     */
    private class ResetPassWordWorker implements Runnable {
		public ResetPassWordWorker(String phone, String vcode, String password) {
			this.phone = phone;
			this.vcode = vcode;
			this.password = password;
		}

		private String phone;
		private String vcode;
		private String password;

		@Override
		public void run() {
			doResetPassword(this);
		}
	}

	private class GetMainPicsWorker implements Runnable {
		public GetMainPicsWorker() {}

		@Override
		public void run() {
			doGetMainPics();
		}
	}

	private class GetNewMessageCountWorker implements Runnable {
		public GetNewMessageCountWorker() {}

		@Override
		public void run() {
			doGetNewMessageCount();
		}
	}

	/**
	 * image is a String field inside the body next to its extension, so any binary data must
	 * already be text by the time the caller passes it.
	 */
	private class UploadPhotoWorker implements Runnable {
		public UploadPhotoWorker(String imageExt, String image) {
			this.imageExt = imageExt;
			this.image = image;
		}

		private String imageExt;
		private String image;

		@Override
		public void run() {
			doUploadPhoto(this);
		}
	}

	private class GetMessageListWorker implements Runnable {
		public GetMessageListWorker() {}

		@Override
		public void run() {
			doGetMessageList();
		}
	}

	private class DeleteMessageWorker implements Runnable {
		public DeleteMessageWorker(String id) {
			this.id = id;
		}

		/**
		 * Gson writes the id under the key MessageID.
		 */
		@SerializedName("MessageID")
		private String id;

		@Override
		public void run() {
			doDeleteMessage(this);
		}
	}

	private class ChangePasswordWorker implements Runnable {
		public ChangePasswordWorker(String oldpassword, String newpassword) {
			this.oldpassword = oldpassword;
			this.newpassword = newpassword;
		}

		private String oldpassword;
		private String newpassword;

		@Override
		public void run() {
			doChangePassword(this);
		}
	}

	private class GetMyStudentsWorker implements Runnable {
		public GetMyStudentsWorker(Integer skip, Integer take) {
			this.skip = skip;
			this.take = take;
		}

		private Integer skip;
		private Integer take;

		@Override
		public void run() {
			doGetMyStudents(this);
		}
	}

	/**
	 * Adds the student's id to the same skip and take paging fields used by the other history
	 * requests.
	 */
	private class GetStudentHisSchedulesWorker implements Runnable {
		public GetStudentHisSchedulesWorker(Integer studentID, Integer skip, Integer take) {
			this.studentID = studentID;
			this.skip = skip;
			this.take = take;
		}

		private Integer studentID;
		private Integer skip;
		private Integer take;

		@Override
		public void run() {
			doGetStudentHisSchedules(this);
		}
	}

	private class GetAreaTabsWorker implements Runnable {
		public GetAreaTabsWorker() {}

		@Override
		public void run() {
			doGetAreaTabs();
		}
	}

	/**
	 * All four values are boxed, so any may be null when posted; isUp goes out as a boolean.
	 */
	private class GetRankingTeachersWorker implements Runnable {
		public GetRankingTeachersWorker(Integer areaID, Boolean isUp, Integer skip, Integer take) {
			this.areaID = areaID;
			this.isUp = isUp;
			this.skip = skip;
			this.take = take;
		}

		private Integer areaID;
		private Boolean isUp;
		private Integer skip;
		private Integer take;

		@Override
		public void run() {
			doGetRankingTeachers(this);
		}
	}

	private class LogoutWorker implements Runnable {
		public LogoutWorker() {}

		@Override
		public void run() {
			doLogout();
		}
	}

    /**
     * Only the area id is posted; doGetMyRankingData hands the reply to the listener whole.
     */
    private class GetMyRankingDataWorker implements Runnable {
        public GetMyRankingDataWorker(Integer areaID) {
            this.areaID = areaID;
        }

        private Integer areaID;

        @Override
        public void run() {
            doGetMyRankingData(this);
        }
    }

	/**
	 * Starts at DEV; getServerUrl returns null until a URL for the current mode is added with
	 * addServer.
	 */
	private ServerType serverMode = ServerType.DEV;
	private HashMap<ServerType, String> serverList = new HashMap<>();
	/**
	 * Maps a class to a two-item list: index 0 is the get path and index 1 the set path, in the
	 * order addType adds them.
	 */
	private HashMap<Class<?>,List<String>> classList = new HashMap<>();

	/**
	 * Reads the URL for the current mode; HashMap.get yields null when no server of that type was
	 * registered.
	 */
	public String getServerUrl() {

		return serverList.get(serverMode);
	}

	private static RemoteDataManager sharedManager = null;

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static RemoteDataManager getInstance() {
		if (sharedManager == null) {
			sharedManager = new RemoteDataManager();
		}
		return sharedManager;
	}
	
	/**
	 * Protected rather than private, so subclasses and classes in this package can still make
	 * separate instances besides the shared one.
	 */
	protected RemoteDataManager() {

	}

	/**
	 * Calling again with the same class replaces both paths; for example addType(A, g1, s1) then
	 * addType(A, g2, s2) leaves [g2, s2] for A.
	 */
	public void addType(Class<?> type, String getPath, String setPath) {
		List<String> paths = new ArrayList<String>();
		paths.add(getPath);
		paths.add(setPath);
		// if class type exists, replace setPath/getPath
		classList.remove(type);
		classList.put(type, paths);
	}

	// Not implemented; always reports success.
	public <T> boolean addObject(Object object) {
		return true;
	}

	/**
	 * Keeps one URL per server type; a second call for DEV replaces the first DEV URL rather than
	 * adding another.
	 */
	public void addServer(String url, ServerType type){

		if (serverList.containsKey(type)) serverList.remove(type);
		serverList.put(type, url);
	}

	/**
	 * Only changes which stored URL getServerUrl returns; paths and listeners are untouched.
	 */
	public void setServerMode(ServerType type) {

		serverMode = type;
	}

	// Each xxxPath is the server path "v1/xxx".
	public void initPaths() {
		// Every path field is null until this runs, and each do-method passes its field to
		// HttpClientUtil.doPost as is, so call this before any request.
		getTokenPath = "v1/getToken";
		getInfoPath = "v1/getInfo";
		loginPath = "v1/login";
		getMySelectedSchedulesPath = "v1/getMySelectedSchedules";
		getMyAllSchedulesPath = "v1/getMyAllSchedules";
		getMyHisSchedulesPath = "v1/getMyHisSchedules";
		getScheduleListPath = "v1/getScheduleList";
		sendVCodeForForgetPassPath = "v1/sendVCodeForForgetPass";
		resetPasswordPath = "v1/resetPassword";
		validateResetVCodePath = "v1/validateResetVCode";
		submitSchedulesPath = "v1/submitSchedules";
		testDeleteJulySchedulesPath = "v1/testDeleteJulySchedules";
		getMainPicsPath = "v1/getMainPics";
		getNewMessageCountPath = "v1/getNewMessageCount";
		uploadPhotoPath = "v1/uploadPhoto";
		getMessageListPath = "v1/getMessageList";
		deleteMessagePath = "v1/deleteMessage";
		changePasswordPath = "v1/changePassword";
		getMyStudentsPath = "v1/getMyStudents";
		getStudentHisSchedulesPath = "v1/getStudentHisSchedules";
		getAreaTabsPath = "v1/getAreaTabs";
		getRankingTeachersPath = "v1/getRankingTeachers";
		logoutPath = "v1/logout";
		getMyRankingDataPath = "v1/getMyRankingData";
	}

	// AES/CBC with the key doubling as the IV; input is left-padded with spaces to 16 characters.
	public String encryptString(String dataString, String strKey) {
		// Any exception, including a rejected key size, is caught below, so failure shows only as
		// an empty string return.
		try {
			String paddedString = dataString;
			// Adds one space per pass until the length reaches 16; "abc" gains 13 spaces, while a
			// string of 16 or more characters passes unchanged. Length counts characters, so
			// non-ASCII text can exceed 16 bytes after UTF-8 encoding.
			for (int i = dataString.length(); i < 16; i++)
				paddedString = " " + paddedString;
			byte[] unencryptedData = paddedString.getBytes("UTF-8");
			// PKCS7 always adds padding, so a 16-byte input becomes 32 bytes of ciphertext: when
			// the input already ends on a block boundary the padding fills a whole extra block.
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			SecretKeySpec key = new SecretKeySpec(strKey.getBytes("UTF-8"), "AES");
			// The same key bytes serve as the IV, and a CBC IV for AES must be 16 bytes, so only a
			// key whose UTF-8 form is exactly 16 bytes gets past init; 24- or 32-byte keys fail
			// here and the method returns an empty string.
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(
					strKey.getBytes("UTF-8")));
			byte[] encryptedData = cipher.doFinal(unencryptedData);
			// Base64 turns the 32 ciphertext bytes of a padded 16-character input into 44
			// characters.
			byte[] base64EncodedEncryptedData = Base64.encodeBase64(encryptedData);
			return new String(base64EncodedEncryptedData, "UTF-8");
		} catch (Exception e) {
			Log.e("RemoteDataManager::encryptString", e.getMessage());
		}
		return "";
	}

	/**
	 * Reverses encryptString under the same 16-byte key rule and keeps the leading pad spaces:
	 * decrypting the encryption of "abc" gives 13 spaces followed by abc. A wrong key or input
	 * that does not decode to validly padded blocks ends in the catch and an empty string.
	 */
	private String decryptString(String dataString, String strKey) {
		try {
			byte[] encryptedData = Base64.decodeBase64(dataString.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			SecretKeySpec key = new SecretKeySpec(strKey.getBytes("UTF-8"), "AES");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(
					strKey.getBytes("UTF-8")));
			byte[] decryptedData = cipher.doFinal(encryptedData);
			return new String(decryptedData, "UTF-8");
		} catch (Exception e) {
			Log.e("RemoteDataManager::decryptString", e.getMessage());
		}
		return "";
	}

	/**
	 * Returns before the request runs. shutdown() does not cancel the submitted task; it only
	 * refuses new ones, so the pool finishes this one task and its thread then ends. Every other
	 * request method repeats this pattern.
	 */
	public void getToken(String MID, String version, String Mtype, String width, String height, int clientType) {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new GetTokenWorker(MID, version, Mtype, width, height, clientType);
		executor.execute(worker);
		executor.shutdown();
	}

	public String getTokenPath;

	/**
	 * Must be assigned before getToken; it is called from the pool thread, and a null here would
	 * throw outside the NetException catch.
	 */
	public GetTokenListener getTokenListener;
	private void doGetToken(GetTokenWorker model) {
		try {
			// The worker itself is passed as the body, so its fields are what the request carries.
			Response response = HttpClientUtil.doPost(getTokenPath, model);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				// Gson is given the raw ResponseResult class, so the String type argument is only
				// assumed; the generic obj takes a Java type chosen from the JSON value, and a
				// non-string obj would fail the cast when read into header.
				ResponseResult<String> result = gson.fromJson(strResult, ResponseResult.class);
				// Stored before onSuccess, so the listener can rely on header being set.
				header = result.getObj();
				getTokenListener.onSuccess();
			} else {
				getTokenListener.onError(response.getStatusCode(), response.getMessage());
			}
		} catch (NetException e) {
			// Transport failures reach the listener with code -1, which no HTTP status uses, so it
			// separates them from server replies.
			Log.e("RemoteDataManager::getToken", e.getMessage());
			getTokenListener.onError(-1, e.getMessage());
		}
	}

	/**
	 * Reports through loginListener, not a listener of its own, so set loginListener before
	 * calling.
	 */
	public void getInfo() {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new GetInfoWorker();
		executor.execute(worker);
		executor.shutdown();
	}

	public String getInfoPath;

	/**
	 * Sends no body and reuses the login result type, the CurrentUser update and loginListener, so
	 * a successful getInfo looks to the listener exactly like a login.
	 */
	private void doGetInfo() {
		try {
			Response response = HttpClientUtil.doPost(getInfoPath, null);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
                LoginResult result = gson.fromJson(strResult, LoginResult.class);
                CurrentUser.getInstance().setUserInfo(result.getObj());
                loginListener.onSuccess(result.getObj(), result.getMessage());
			} else {
                loginListener.onError(response.getStatusCode(), response.getMessage());
			}
		} catch (NetException e) {
			Log.e("RemoteDataManager::getInfo", e.getMessage());
			loginListener.onError(-1, e.getMessage());
		}
	}

	/**
	 * Returns at once; the outcome arrives only through loginListener on the pool thread.
	 */
	public void login(String phone, String password) {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new LoginWorker(phone, password);

		executor.execute(worker);
		executor.shutdown();
	}
	
	public String loginPath;
	
	public LoginListener loginListener;
	/**
	 * The reply's user object goes into CurrentUser before loginListener.onSuccess runs, so code
	 * in the callback already sees the new user. A Gson parse exception is not a NetException, so
	 * malformed JSON ends the pool thread without any callback.
	 */
	private void doLogin(LoginWorker model) {		
		try	{
			Response response = HttpClientUtil.doPost(loginPath, model);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				LoginResult result = gson.fromJson(strResult, LoginResult.class);
				CurrentUser.getInstance().setUserInfo(result.getObj());
				loginListener.onSuccess(result.getObj(), result.getMessage());
			} else {
				loginListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::login", e.getMessage());
			loginListener.onError(-1, e.getMessage());
		}
	}

	public void getMySelectedSchedules() {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new GetMySelectedSchedulesWorker();
		executor.execute(worker);
		executor.shutdown();
	}
	
	public String getMySelectedSchedulesPath;
	
	public GetMySelectedSchedulesListener getMySelectedSchedulesListener;
	/**
	 * Posts a null body and passes only the obj of the parsed list result to the listener; the
	 * message field is not forwarded.
	 */
	private void doGetMySelectedSchedules() {
		try	{
			Response response = HttpClientUtil.doPost(getMySelectedSchedulesPath, null);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				GetMySelectedSchedulesResultList result = gson.fromJson(strResult, GetMySelectedSchedulesResultList.class);
				getMySelectedSchedulesListener.onSuccess(result.getObj());
			} else {
				getMySelectedSchedulesListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::getMySelectedSchedules", e.getMessage());
			getMySelectedSchedulesListener.onError(-1, e.getMessage());
		}
	}

	public void getMyAllSchedules() {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new GetMyAllSchedulesWorker();
		executor.execute(worker);
		executor.shutdown();
	}

	public String getMyAllSchedulesPath;

	public GetMyAllSchedulesListener getMyAllSchedulesListener;
	/**
	 * Same flow as doGetMySelectedSchedules with its own path, result type and listener; a 200
	 * reply with an unparsable body throws from Gson rather than reaching onError.
	 */
	private void doGetMyAllSchedules() {
		try	{
			Response response = HttpClientUtil.doPost(getMyAllSchedulesPath, null);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				GetMyAllSchedulesResultList result = gson.fromJson(strResult, GetMyAllSchedulesResultList.class);
				getMyAllSchedulesListener.onSuccess(result.getObj());
			} else {
				getMyAllSchedulesListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::getMyAllSchedules", e.getMessage());
			getMyAllSchedulesListener.onError(-1, e.getMessage());
		}
	}

	public void getMyHisSchedules(Integer skip, Integer take) {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new GetMyHisSchedulesWorker(skip, take);
		executor.execute(worker);
		executor.shutdown();
	}
	
	public String getMyHisSchedulesPath;
	
	public GetMyHisSchedulesListener getMyHisSchedulesListener;
	/**
	 * The worker's skip and take form the body; success delivers only result.getObj().
	 */
	private void doGetMyHisSchedules(GetMyHisSchedulesWorker model) {
		try	{
			Response response = HttpClientUtil.doPost(getMyHisSchedulesPath, model);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				GetMyHisSchedulesResultList result = gson.fromJson(strResult, GetMyHisSchedulesResultList.class);
				getMyHisSchedulesListener.onSuccess(result.getObj());
			} else {
				getMyHisSchedulesListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::getMyHisSchedules", e.getMessage());
			getMyHisSchedulesListener.onError(-1, e.getMessage());
		}
	}

    public void getScheduleList(String from, String to) {
        ExecutorService executor = Executors.newFixedThreadPool(5);
        Runnable worker = new GetScheduleListWorker(from, to);
        executor.execute(worker);
        executor.shutdown();
    }

	public String getScheduleListPath;

	public GetScheduleListListener getScheduleListListener;
	/**
	 * Posts from and to as given; the reply is parsed as GetScheduleResultList and its obj goes to
	 * the listener.
	 */
	private void doGetScheduleList(GetScheduleListWorker model) {
		try	{
			Response response = HttpClientUtil.doPost(getScheduleListPath, model);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				GetScheduleResultList result = gson.fromJson(strResult, GetScheduleResultList.class);
				getScheduleListListener.onSuccess(result.getObj());
			} else {
				getScheduleListListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::getScheduleList", e.getMessage());
			getScheduleListListener.onError(-1, e.getMessage());
		}
	}

	public void sendVCodeForForgetPass(String phone) {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new SendVCodeForForgetPassWorker(phone);
		executor.execute(worker);
		executor.shutdown();
	}

	public String sendVCodeForForgetPassPath;

	public SendVCodeForForgetPassListener sendVCodeForForgetPassListener;
	/**
	 * The reply carries a boolean obj, read with isObj and passed along with the server message. A
	 * 200 status with a false obj still arrives through onSuccess, so the listener must check the
	 * flag.
	 */
	private void doSendVCodeForForgetPass(SendVCodeForForgetPassWorker model) {
		try	{
			Response response = HttpClientUtil.doPost(sendVCodeForForgetPassPath, model);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				SendVCodeForForgetPassResult result = gson.fromJson(strResult, SendVCodeForForgetPassResult.class);
				sendVCodeForForgetPassListener.onSuccess(result.isObj(), result.getMessage());
			} else {
				sendVCodeForForgetPassListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::sendVCodeForForgetPass", e.getMessage());
			sendVCodeForForgetPassListener.onError(-1, e.getMessage());
		}
	}

	public void resetPassword(String phone, String vcode, String password) {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new ResetPassWordWorker(phone, vcode, password);
		executor.execute(worker);
		executor.shutdown();
	}

	public String resetPasswordPath;
	public String validateResetVCodePath;

	public ResetPasswordListener resetPasswordListener;
	/**
	 * Like doSendVCodeForForgetPass: reaching onSuccess only means HTTP 200, and the server's own
	 * verdict is the boolean passed first.
	 */
	private void doResetPassword(ResetPassWordWorker model) {
		try	{
			Response response = HttpClientUtil.doPost(resetPasswordPath, model);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				ResetPasswordResult result = gson.fromJson(strResult, ResetPasswordResult.class);
				resetPasswordListener.onSuccess(result.isObj(), result.getMessage());
			} else {
				resetPasswordListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::resetPassWord", e.getMessage());
			resetPasswordListener.onError(-1, e.getMessage());
		}
	}

	/**
	 * The worker keeps the caller's list reference until the pool thread posts it, so changing the
	 * list right after this call can change what is sent.
	 */
	public void submitSchedules(List<SubmitSchedulesRequest> list) {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new SubmitSchedulesWorker(list);
		executor.execute(worker);
		executor.shutdown();
	}

	public String submitSchedulesPath;
	public String testDeleteJulySchedulesPath;

	public SubmitSchedulesListener submitSchedulesListener;
	/**
	 * The list is posted inside the Items wrapper; the reply's obj is read through the raw
	 * ResponseResult class and handed on as a String.
	 */
	private void doSubmitSchedules(SubmitSchedulesWorker model) {
		try	{
			Response response = HttpClientUtil.doPost(submitSchedulesPath, model);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				ResponseResult<String> result = gson.fromJson(strResult, ResponseResult.class);
				submitSchedulesListener.onSuccess(result.getObj());
			} else {
				submitSchedulesListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::submitSchedules", e.getMessage());
			submitSchedulesListener.onError(-1, e.getMessage());
		}
	}

	public String getMainPicsPath;
	public GetMainPicsResultListener getMainPicsResultListener;
	/**
	 * Posts a null body; getMainPics below schedules this on a new pool.
	 */
	private void doGetMainPics() {
		try	{
			Response response = HttpClientUtil.doPost(getMainPicsPath, null);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				GetMainPicsResultList result = gson.fromJson(strResult, GetMainPicsResultList.class);
				getMainPicsResultListener.onSuccess(result.getObj());
			} else {
				getMainPicsResultListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::getMainPics", e.getMessage());
			getMainPicsResultListener.onError(-1, e.getMessage());
		}
	}

	public void getMainPics() {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new GetMainPicsWorker();
		executor.execute(worker);
		executor.shutdown();
	}

	public String getNewMessageCountPath;
	public GetNewMessageCountResultListener getNewMessageCountResultListener;
	/**
	 * A JSON number read through the raw ResponseResult lands as a Double, which is why the result
	 * is typed ResponseResult<Double>.
	 */
	private void doGetNewMessageCount() {
		try	{
			Response response = HttpClientUtil.doPost(getNewMessageCountPath, null);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				ResponseResult<Double> result = gson.fromJson(strResult, ResponseResult.class);
				// Gson returns null for an empty body, and in that case neither onSuccess nor
				// onError is called. A reply without obj is reported as a count of 0.
				if (result != null) getNewMessageCountResultListener.onSuccess(result.getObj() == null ? 0 : result.getObj());
			} else {
				if (response != null) getNewMessageCountResultListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::getNewMessageCount", e.getMessage());
			getNewMessageCountResultListener.onError(-1, e.getMessage());
		}
	}

	public void getNewMessageCount() {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new GetNewMessageCountWorker();
		executor.execute(worker);
		executor.shutdown();
	}

	public String uploadPhotoPath;
	public UploadPhotoResultListener uploadPhotoResultListener;
	/**
	 * The worker's imageExt and image form the body; the obj string from the reply goes to the
	 * listener.
	 */
	private void doUploadPhoto(UploadPhotoWorker model) {
		try	{
			Response response = HttpClientUtil.doPost(uploadPhotoPath, model);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				ResponseResult<String> result = gson.fromJson(strResult, ResponseResult.class);
				uploadPhotoResultListener.onSuccess(result.getObj());
			} else {
				uploadPhotoResultListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::uploadPhoto", e.getMessage());
			uploadPhotoResultListener.onError(-1, e.getMessage());
		}
	}

	public void uploadPhoto(String imageExt, String image) {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new UploadPhotoWorker(imageExt, image);
		executor.execute(worker);
		executor.shutdown();
	}

	public String getMessageListPath;
	public GetMessageListResultListener getMessageListResultListener;
	/**
	 * Posts no body and forwards the obj of the parsed message list.
	 */
	private void doGetMessageList() {
		try	{
			Response response = HttpClientUtil.doPost(getMessageListPath, null);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				GetMessageListResultList result = gson.fromJson(strResult, GetMessageListResultList.class);
				getMessageListResultListener.onSuccess(result.getObj());
			} else {
				getMessageListResultListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::getMessageList", e.getMessage());
			getMessageListResultListener.onError(-1, e.getMessage());
		}
	}

	public void getMessageList() {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new GetMessageListWorker();
		executor.execute(worker);
		executor.shutdown();
	}

	public String deleteMessagePath;
	public DeleteMessageResultListener deleteMessageResultListener;
	/**
	 * The id is posted under MessageID; the reply's obj, read as a Boolean through the raw
	 * ResponseResult, is passed on as read.
	 */
	private void doDeleteMessage(DeleteMessageWorker model) {
		try	{
			Response response = HttpClientUtil.doPost(deleteMessagePath, model);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				ResponseResult<Boolean> result = gson.fromJson(strResult, ResponseResult.class);
				deleteMessageResultListener.onSuccess(result.getObj());
			} else {
				deleteMessageResultListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::deleteMessage", e.getMessage());
			deleteMessageResultListener.onError(-1, e.getMessage());
		}
	}

	public void deleteMessage(String id) {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new DeleteMessageWorker(id);
		executor.execute(worker);
		executor.shutdown();
	}

	public String changePasswordPath;
	public ChangePasswordListener changePasswordListener;
	/**
	 * Same shape as the reset flow: the boolean obj and the server message both go to onSuccess,
	 * so onSuccess covers both a true and a false obj.
	 */
	private void doChangePassword(ChangePasswordWorker model) {
		try	{
			Response response = HttpClientUtil.doPost(changePasswordPath, model);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				ChangePasswordResult result = gson.fromJson(strResult, ChangePasswordResult.class);
				changePasswordListener.onSuccess(result.isObj(), result.getMessage());
			} else {
				changePasswordListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::changePassword", e.getMessage());
			changePasswordListener.onError(-1, e.getMessage());
		}
	}
	
	public void changePassword(String oldpassword, String newpassword) {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new ChangePasswordWorker(oldpassword, newpassword);
		executor.execute(worker);
		executor.shutdown();
	}

	public String getMyStudentsPath;
	public GetMyStudentsListener getMyStudentsListener;
	/**
	 * Posts skip and take and forwards the obj of the parsed student list.
	 */
	private void doGetMyStudents(GetMyStudentsWorker model) {
		try	{
			Response response = HttpClientUtil.doPost(getMyStudentsPath, model);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				GetMyStudentsResultList result = gson.fromJson(strResult, GetMyStudentsResultList.class);
				getMyStudentsListener.onSuccess(result.getObj());
			} else {
				getMyStudentsListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::getMyStudents", e.getMessage());
			getMyStudentsListener.onError(-1, e.getMessage());
		}
	}

	public void getMyStudents(Integer skip, Integer take) {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new GetMyStudentsWorker(skip, take);
		executor.execute(worker);
		executor.shutdown();
	}

	public String getStudentHisSchedulesPath;
	public GetStudentHisSchedulesListener getStudentHisSchedulesListener;
	/**
	 * Posts studentID with skip and take; success forwards the parsed obj.
	 */
	private void doGetStudentHisSchedules(GetStudentHisSchedulesWorker model) {
		try	{
			Response response = HttpClientUtil.doPost(getStudentHisSchedulesPath, model);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				GetStudentHisSchedulesResultList result = gson.fromJson(strResult, GetStudentHisSchedulesResultList.class);
				getStudentHisSchedulesListener.onSuccess(result.getObj());
			} else {
				getStudentHisSchedulesListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::getStudentHisSchedules", e.getMessage());
			getStudentHisSchedulesListener.onError(-1, e.getMessage());
		}
	}

	public void getStudentHisSchedules(Integer studentID, Integer skip, Integer take) {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new GetStudentHisSchedulesWorker(studentID, skip, take);
		executor.execute(worker);
		executor.shutdown();
	}

	public String getAreaTabsPath;
	/**
	 * Receives the area tab list; must be set before getAreaTabs runs.
	 */
	public GetAreaTabsListener getAreaTabsResultListener;
	/**
	 * Posts a null body; the obj of GetAreaTabsResultList goes to the listener.
	 */
	private void doGetAreaTabs() {
		try	{
			Response response = HttpClientUtil.doPost(getAreaTabsPath, null);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				GetAreaTabsResultList result = gson.fromJson(strResult, GetAreaTabsResultList.class);
				getAreaTabsResultListener.onSuccess(result.getObj());
			} else {
				getAreaTabsResultListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::getAreaTabs", e.getMessage());
			getAreaTabsResultListener.onError(-1, e.getMessage());
		}
	}

	public void getAreaTabs() {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new GetAreaTabsWorker();
		executor.execute(worker);
		executor.shutdown();
	}

	public String getRankingTeachersPath;
	public GetRankingTeachersResultListener getRankingTeachersResultListener;
	/**
	 * Posts area, direction and paging values; success forwards the obj of the parsed teacher
	 * list.
	 */
	private void doGetRankingTeachers(GetRankingTeachersWorker model) {
		try	{
			Response response = HttpClientUtil.doPost(getRankingTeachersPath, model);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				GetRankingTeachersResultList result = gson.fromJson(strResult, GetRankingTeachersResultList.class);
				getRankingTeachersResultListener.onSuccess(result.getObj());
			} else {
				getRankingTeachersResultListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::getRankingTeachers", e.getMessage());
			getRankingTeachersResultListener.onError(-1, e.getMessage());
		}
	}

	public void getRankingTeachers(Integer areaID, Boolean isUp, Integer skip, Integer take) {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new GetRankingTeachersWorker(areaID, isUp, skip, take);
		executor.execute(worker);
		executor.shutdown();
	}

	public String logoutPath;
	public LogoutListener logoutListener;
	/**
	 * The body is parsed as LogoutResult, but nothing from it is passed on: a 200 status alone
	 * triggers onSuccess. No local state such as header or CurrentUser is cleared here.
	 */
	private void doLogout() {
		try	{
			Response response = HttpClientUtil.doPost(logoutPath, null);
			if (response.getStatusCode() == 200) {
				String strResult = response.getContent();
				Gson gson = new Gson();
				LogoutResult result = gson.fromJson(strResult, LogoutResult.class);
				logoutListener.onSuccess();
			} else {
				logoutListener.onError(response.getStatusCode(), response.getMessage());
			}

		} catch (NetException e) {
			Log.e("RemoteDataManager::logout", e.getMessage());
			logoutListener.onError(-1, e.getMessage());
		}
	}

	public void logout() {
		ExecutorService executor = Executors.newFixedThreadPool(5);
		Runnable worker = new LogoutWorker();
		executor.execute(worker);
		executor.shutdown();
	}

    public String getMyRankingDataPath;
    public GetMyRankingDataListener getMyRankingDataListener;
    /**
     * Unlike the other handlers, this passes the whole parsed GetMyRankingDataResult to the
     * listener rather than result.getObj().
     */
    private void doGetMyRankingData(GetMyRankingDataWorker model) {
        try	{
            Response response = HttpClientUtil.doPost(getMyRankingDataPath, model);
            if (response.getStatusCode() == 200) {
                String strResult = response.getContent();
                Gson gson = new Gson();
                GetMyRankingDataResult result = gson.fromJson(strResult, GetMyRankingDataResult.class);
                getMyRankingDataListener.onSuccess(result);
            } else {
                getMyRankingDataListener.onError(response.getStatusCode(), response.getMessage());
            }

        } catch (NetException e) {
            Log.e("RemoteDataManager::getMyRankingData", e.getMessage());
            getMyRankingDataListener.onError(-1, e.getMessage());
        }
    }

    /**
     * Follows the same pool-per-call pattern as getToken and returns before the reply arrives.
     */
    public void getMyRankingData(Integer areaID) {
        ExecutorService executor = Executors.newFixedThreadPool(5);
        Runnable worker = new GetMyRankingDataWorker(areaID);
        executor.execute(worker);
        executor.shutdown();
    }
}
