/*
 * Builds the server calls without sending anything: each method pairs a path under its group with
 * a body and the Java Type that the answer's Obj is parsed into, and returns them as an
 * ApiRequest. Most methods wrap their arguments in a map through args, whose keys are the server's
 * JSON names, while a few pass a model object as the whole body. The six static instances hold no
 * state, so callers reach every call as Api.group.method(...). Nothing goes out until the caller
 * chains listeners on the returned request and calls done, and service_entry must be set by then
 * because ApiSender joins it with the path through root.
 */
package com.draterel.comm.data;

import com.draterel.comm.data.model.FinancialLogItemModel;
import com.draterel.comm.data.model.ImageModel;
import com.draterel.comm.data.model.LessonTypeModel;
import com.draterel.comm.data.model.MyPokectModel;
import com.draterel.comm.data.model.PhoneInfoModel;
import com.draterel.comm.data.model.ScheduleListDailyTeacherModel;
import com.draterel.comm.data.model.ScheduleListMonthTeacherModel;
import com.draterel.comm.data.model.ScheduleModel;
import com.draterel.comm.data.model.ScheduleRecordStudentMyModel;
import com.draterel.comm.data.model.ScheduleSubmit2Model;
import com.draterel.comm.data.model.SiteModel;
import com.draterel.comm.data.model.StudentInfoModel;
import com.draterel.comm.data.model.TeacherSummeryModel;
import com.google.gson.reflect.TypeToken;

import org.joda.time.DateTime;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's requests, one group per path: each posts its arguments as a JSON object (or its
 * one model) to service_entry + "group/method" and answers a request to chain listeners on.
 */
public class Api {

	/** The server's root URL, read at each request. */
	public static String service_entry;

	public static final Account account = new Account();
	public static final Teacher teacher = new Teacher();
	public static final Teacher2 teacher2 = new Teacher2();
	public static final Student2 student2 = new Student2();
	public static final User user = new User();
	public static final Utils utils = new Utils();

	public static class Account {
		public ApiRequest<String> getToken(PhoneInfoModel model) {
			return post("account/getToken", model, String.class);
		}

		public ApiRequest<Integer> login(String phone, String password) {
			// Obj is parsed as an Integer; the two values go out under the keys Phone and
			// Password.
			return post("account/login", args("Phone", phone, "Password", password), Integer.class);
		}

		public ApiRequest<Boolean> sendVCodeForForgetPass(String phone) {
			return post("account/sendVCodeForForgetPass", args("Phone", phone), Boolean.class);
		}

		public ApiRequest<Boolean> resetPassword(String phone, String vcode, String password) {
			return post("account/resetPassword", args("Phone", phone, "VCode", vcode, "Password", password), Boolean.class);
		}
	}

	public static class Teacher {
		public ApiRequest<Boolean> submitRegisterData(String realName, String idNumber, String carNumber,
				String schoolName, String lesson2Addr, String lesson3Addr) {
			return post("teacher/submitRegisterData", args("RealName", realName, "IDNumber", idNumber,
					"CarNumber", carNumber, "SchoolName", schoolName, "Lesson2Addr", lesson2Addr,
					"Lesson3Addr", lesson3Addr), Boolean.class);
		}

		public ApiRequest<List<StudentInfoModel>> getMyStudents(int start, int end) {
			// The anonymous TypeToken subclass keeps List<StudentInfoModel> at runtime, so Gson
			// builds a list of models instead of a list of maps.
			return post("teacher/getMyStudents", args("Start", start, "End", end),
					new TypeToken<List<StudentInfoModel>>() {}.getType());
		}

		public ApiRequest<List<ScheduleModel>> getStudentHisSchedules(int studentId, int start, int end) {
			return post("teacher/getStudentHisSchedules", args("StudentID", studentId, "Start", start, "End", end),
					new TypeToken<List<ScheduleModel>>() {}.getType());
		}
	}

	public static class Teacher2 {
		public ApiRequest<TeacherSummeryModel> getSummery() {
			return post("teacher2/getSummery", args(), TeacherSummeryModel.class);
		}

		public ApiRequest<Boolean> beginLesson() {
			return post("teacher2/beginLesson", args(), Boolean.class);
		}

		public ApiRequest<Boolean> stopLesson() {
			return post("teacher2/stopLesson", args(), Boolean.class);
		}

		public ApiRequest<ScheduleListMonthTeacherModel> getScheduleMonth(DateTime from, DateTime to) {
			// From and To are DateTime values inside the map; ApiSender's Gson writes each one as
			// yyyy-MM-dd HH:mm:ss.
			return post("teacher2/getScheduleMonth", args("From", from, "To", to), ScheduleListMonthTeacherModel.class);
		}

		public ApiRequest<ScheduleListDailyTeacherModel> getScheduleDaily(DateTime date) {
			return post("teacher2/getScheduleDaily", args("Date", date), ScheduleListDailyTeacherModel.class);
		}

		public ApiRequest<List<SiteModel>> getTeacherSites() {
			return post("teacher2/getTeacherSites", args(), new TypeToken<List<SiteModel>>() {}.getType());
		}

		public ApiRequest<List<LessonTypeModel>> getLessonTypes() {
			return post("teacher2/getLessonTypes", args(), new TypeToken<List<LessonTypeModel>>() {}.getType());
		}

		public ApiRequest<Boolean> submitSchedules(ScheduleSubmit2Model model) {
			// The model is the whole body, so SiteID, LessonTypeID, Price and Items sit at the top
			// level of the JSON.
			return post("teacher2/submitSchedules", model, Boolean.class);
		}

		public ApiRequest<Boolean> cancelSchedulesWithDate(List<DateTime> items) {
			// Items becomes a JSON array of the DateTimes, each formatted as yyyy-MM-dd HH:mm:ss.
			return post("teacher2/cancelSchedulesWithDate", args("Items", items), Boolean.class);
		}

		/** The coming lessons can be cancelled, so they are read as ScheduleRecordStudentMyModel. */
		public ApiRequest<List<ScheduleModel>> getNotStartedSchedules() {
			// Gson builds ScheduleRecordStudentMyModel objects here, so a caller can cast an
			// element to reach its ID even though the declared element type is ScheduleModel.
			return post("teacher2/getNotStartedSchedules", args(),
					new TypeToken<List<ScheduleRecordStudentMyModel>>() {}.getType());
		}

		public ApiRequest<List<ScheduleModel>> getMyHisSchedules(int start, int end) {
			return post("teacher2/getMyHisSchedules", args("Start", start, "End", end),
					new TypeToken<List<ScheduleModel>>() {}.getType());
		}

		public ApiRequest<List<FinancialLogItemModel>> getFinancialLogList(int start, int end) {
			return post("teacher2/getFinancialLogList", args("Start", start, "End", end),
					new TypeToken<List<FinancialLogItemModel>>() {}.getType());
		}

		public ApiRequest<MyPokectModel> getMyPokect() {
			return post("teacher2/getMyPokect", args(), MyPokectModel.class);
		}

		public ApiRequest<String> changeToCash(String account, String name, BigDecimal money) {
			// Money is written as a JSON number with the BigDecimal's exact digits; Obj comes back
			// as a String.
			return post("teacher2/changeToCash", args("Account", account, "Name", name, "Money", money), String.class);
		}
	}

	public static class Student2 {
		public ApiRequest<Boolean> cancleSchedule(int id) {
			return post("student2/cancleSchedule", args("ID", id), Boolean.class);
		}
	}

	public static class User {
		public ApiRequest<String> uploadPhoto(ImageModel model) {
			return post("user/uploadPhoto", model, String.class);
		}
	}

	public static class Utils {
		/**
		 * photoId, w and h go into the query as given; e.g. id "a", 100 and 80 give root() +
		 * "photo?id=a&w=100&h=80".
		 */
		public String getImagePath(String photoId, int w, int h) {
			return root() + "photo?id=" + photoId + "&w=" + w + "&h=" + h;
		}
	}

	/**
	 * Package-visible so ApiSender builds its URLs the same way. The result always ends in one
	 * "/": an entry without it gets one appended, one with it is kept, so "account/login" joins
	 * without a doubled or missing slash. Throws if service_entry is still null.
	 */
	static String root() {
		return service_entry.endsWith("/") ? service_entry : service_entry + "/";
	}

	/**
	 * Arguments alternate key, value, key, value; a key that is not a String fails the cast, and
	 * an odd count throws once i + 1 runs past the end. LinkedHashMap keeps the given order in the
	 * JSON, and args() with nothing gives an empty map, sent as {}.
	 */
	private static Map<String, Object> args(Object... keysAndValues) {
		Map<String, Object> args = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			args.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return args;
	}

	/**
	 * T is inferred from the caller's return type and never checked against type; Gson parses Obj
	 * by type, so the two must agree.
	 */
	private static <T> ApiRequest<T> post(String path, Object body, Type type) {
		return new ApiRequest<T>(path, body, type);
	}
}
