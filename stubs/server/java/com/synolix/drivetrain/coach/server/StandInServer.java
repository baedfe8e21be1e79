/*
 * Stand-in for the app's real server, which can't be had. One small HTTP server on 127.0.0.1 that
 * both clients (com.draterel.comm.data.Api and RemoteDataManager) talk to, with one wire
 * protocol: POST of a JSON body, answer {"Status","Message","Obj"}. Its state lives
 * in memory, seeded from seed.json beside this source, and every answer is computed from it and
 * from what earlier requests changed. Server time is UTC+8.
 */
package com.synolix.drivetrain.coach.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StandInServer implements HttpHandler {

	static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static class Coach { int ID; String Phone, Password, RealName, PhotoID; BigDecimal Price; }
	static class Site { int ID; String SiteName, TagName; }
	static class LessonType { int ID; String LessonTypeName; }
	static class Student { int ID, Gender, Age, AreaID, PassDays, ExpireDays; String UserName, RealName, Phone, StudentNO, PhotoID; }
	/** A one-hour slot of the coach; lesson: 0 not begun, 1 going on, 2 stopped. */
	static class Slot { int ID, Day, SiteID, LessonTypeID, StudentID; Integer Hour; BigDecimal Price; transient LocalDateTime begin; transient int lesson; }
	static class Line { String EventName; int Day; BigDecimal Money; transient LocalDateTime at; }
	static class Message { String ID, Title, Content; int Day; boolean IsRead; }
	static class Rank { int AreaID, UserID, SiteID, Score; Integer LessonCount; String RealName, PhotoID, SiteName; }
	static class Seed {
		Coach Coach; List<Site> Sites; List<LessonType> LessonTypes; List<Student> Students; List<Slot> Schedules;
		List<Line> Log; List<Message> Messages; List<Rank> Rankings; JsonArray Areas, MainPics;
		BigDecimal RemainMoney, FrozenMoney; Map<String, String> Photos;
	}

	static class Fail extends RuntimeException {
		final int status;
		Fail(int status, String message) { super(message); this.status = status; }
	}

	private final Gson gson = new Gson();
	private final Random random = new Random();
	private final Seed s;
	private final Map<String, byte[]> photos = new HashMap<>();
	private final Map<String, Boolean> tokens = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, String> registration = new LinkedHashMap<>();
	private int lastId;
	private HttpServer server;

	private StandInServer() throws IOException {
		try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
			s = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
		}
		LocalDateTime now = now();
		for (Slot t : s.Schedules) {
			t.begin = (t.Hour == null ? now.truncatedTo(ChronoUnit.MINUTES) : now.toLocalDate().atTime(t.Hour, 0)).plusDays(t.Day);
			lastId = Math.max(lastId, t.ID);
		}
		for (Line l : s.Log) l.at = now.plusDays(l.Day);
		for (Map.Entry<String, String> e : s.Photos.entrySet()) photos.put(e.getKey(), Base64.getDecoder().decode(e.getValue()));
	}

	/** Starts a server on 127.0.0.1 at the port (0 = any free one). */
	public static StandInServer start(int port) throws IOException {
		StandInServer o = new StandInServer();
		o.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		o.server.createContext("/", o);
		o.server.start();
		return o;
	}

	/** The root URL, ending with "/". */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The SMS code last sent to the phone, or null. */
	public synchronized String smsCode(String phone) {
		return codes.get(phone);
	}

	/** Drops the slots from the day on (a test's empty month to plan, whatever today is). */
	public synchronized void dropSchedulesFrom(LocalDate day) {
		s.Schedules.removeIf(x -> !x.begin.toLocalDate().isBefore(day));
	}

	/** What the coach last submitted with teacher/submitRegisterData (its keys as sent). */
	public synchronized Map<String, String> registration() {
		return new LinkedHashMap<>(registration);
	}

	public static void main(String[] args) throws IOException {
		System.out.println("Stand-in server at " + start(Integer.parseInt(args[0])).url());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1), type = "application/json; charset=utf-8";
		byte[] out;
		int code = 200;
		if (path.equals("photo")) {
			String id = null;
			for (String p : String.valueOf(ex.getRequestURI().getRawQuery()).split("&"))
				if (p.startsWith("id=")) id = URLDecoder.decode(p.substring(3), "UTF-8");
			synchronized (this) { out = photos.get(id); }
			type = "image/png";
			if (out == null) { out = new byte[0]; code = 404; }
		} else {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) bytes.write(buf, 0, n);
			String text = bytes.toString("UTF-8").trim();
			Map<String, Object> answer = new LinkedHashMap<>();
			try {
				JsonElement body = text.isEmpty() ? null : JsonParser.parseString(text);
				JsonObject in = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
				Object obj = answer(path, in, ex.getRequestHeaders().getFirst("Token"));
				answer.put("Status", 0);
				answer.put("Message", "");
				answer.put("Obj", obj);
			} catch (Fail f) {
				if (f.status == 404) code = 404;
				answer.put("Status", f.status);
				answer.put("Message", f.getMessage());
			} catch (RuntimeException e) {
				code = 400;
				answer.put("Status", 101);
				answer.put("Message", String.valueOf(e));
			}
			out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream o = ex.getResponseBody()) { o.write(out); }
	}

	private synchronized Object answer(String path, JsonObject in, String token) {
		boolean old = path.startsWith("v1/");
		switch (path) {
		case "account/getToken": case "v1/getToken":
			String t = UUID.randomUUID().toString().replace("-", "");
			tokens.put(t, false);
			return t;
		case "account/login": case "v1/login":
			if (!tokens.containsKey(token)) throw new Fail(1, "令牌无效");
			if (!s.Coach.Phone.equals(str(in, "Phone")) || !s.Coach.Password.equals(str(in, "Password")))
				throw new Fail(2, "手机号或密码错误");
			tokens.put(token, true);
			return old ? userInfo() : s.Coach.ID;
		case "account/sendVCodeForForgetPass": case "v1/sendVCodeForForgetPass":
			if (!s.Coach.Phone.equals(str(in, "Phone"))) throw new Fail(2, "该手机号未注册");
			codes.put(str(in, "Phone"), String.format("%06d", random.nextInt(1000000)));
			return true;
		case "account/resetPassword": case "v1/resetPassword":
			String phone = str(in, "Phone"), vcode = codes.get(phone);
			if (vcode == null || !vcode.equals(str(in, "VCode"))) throw new Fail(2, "验证码错误");
			codes.remove(phone);
			s.Coach.Password = str(in, "Password");
			return true;
		}
		if (!tokens.containsKey(token)) throw new Fail(1, "令牌无效");
		if (path.equals("teacher/submitRegisterData")) {
			// A coach who has no account yet registers with a token only.
			for (Map.Entry<String, JsonElement> e : in.entrySet()) registration.put(e.getKey(), str(in, e.getKey()));
			return true;
		}
		if (!tokens.get(token)) throw new Fail(3, "请先登录");
		LocalDateTime now = now();
		Slot slot;
		switch (path) {
		case "v1/getInfo":
			return userInfo();
		case "v1/logout":
			tokens.put(token, false);
			return true;
		case "v1/changePassword":
			if (!s.Coach.Password.equals(str(in, "oldpassword"))) throw new Fail(2, "原密码错误");
			s.Coach.Password = str(in, "newpassword");
			return true;
		case "teacher/getMyStudents": case "v1/getMyStudents":
			return page(s.Students.stream().map(this::student).collect(Collectors.toList()), in, old);
		case "teacher/getStudentHisSchedules": case "v1/getStudentHisSchedules":
			int id = (int) num(in, "StudentID", 0);
			List<Map<String, Object>> his = slots(x -> x.StudentID == id && past(x, now), true);
			if (old) for (Map<String, Object> m : his) { m.put("Id", m.get("ID")); m.put("SiteId", m.get("SiteID")); m.put("StudentId", id); }
			return page(his, in, old);
		case "teacher2/getSummery":
			return summary(now);
		case "teacher2/beginLesson":
			if (going(now) != null || (slot = next(now)) == null) throw new Fail(2, "现在没有可以开始的课程");
			slot.lesson = 1;
			return true;
		case "teacher2/stopLesson":
			if ((slot = going(now)) == null) throw new Fail(2, "现在没有正在进行的课程");
			slot.lesson = 2;
			return true;
		case "teacher2/getScheduleMonth":
			List<Object> days = new ArrayList<>();
			for (LocalDate d = at(str(in, "From")).toLocalDate(), to = at(str(in, "To")).toLocalDate(); !d.isAfter(to); d = d.plusDays(1)) {
				LocalDate day = d;
				days.add(map("DateValue", F.format(d.atStartOfDay()), "Status", s.Schedules.stream().anyMatch(x -> x.begin.toLocalDate().equals(day)) ? 1 : 0));
			}
			return map("Items", days);
		case "teacher2/getScheduleDaily":
			LocalDate date = at(str(in, "Date")).toLocalDate();
			List<Object> hours = new ArrayList<>();
			for (Slot x : sorted(x -> x.begin.toLocalDate().equals(date), false))
				hours.add(map("Hour", x.begin.getHour(), "Status", x.StudentID == 0 ? 0 : 1, "IsSelected", x.StudentID != 0,
						"LessonType", type(x.LessonTypeID).LessonTypeName, "Price", x.Price, "SiteTagName", site(x.SiteID).TagName));
			return map("Sites", s.Sites.stream().map(x -> map("TagName", x.TagName, "SiteName", x.SiteName)).collect(Collectors.toList()), "Items", hours);
		case "teacher2/getTeacherSites":
			return s.Sites;
		case "teacher2/getLessonTypes":
			return s.LessonTypes;
		case "teacher2/submitSchedules":
			arrange(get(in, "Items").getAsJsonArray(), (int) num(in, "SiteID", 0), (int) num(in, "LessonTypeID", 0), get(in, "Price").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP));
			return true;
		case "v1/submitSchedules":
			JsonArray plan = get(in, "Items").getAsJsonArray();
			arrange(plan, s.Sites.get(0).ID, s.LessonTypes.get(0).ID, s.Coach.Price);
			return String.valueOf(plan.size());
		case "teacher2/cancelSchedulesWithDate":
			for (JsonElement e : get(in, "Items").getAsJsonArray()) {
				LocalDateTime begin = at(e.getAsString()).truncatedTo(ChronoUnit.HOURS);
				s.Schedules.removeIf(x -> x.begin.equals(begin) && x.StudentID == 0);
			}
			return true;
		case "teacher2/getNotStartedSchedules": case "v1/getMyAllSchedules":
			return slots(x -> x.begin.isAfter(now), false);
		case "v1/getMySelectedSchedules":
			return slots(x -> x.begin.isAfter(now) && x.StudentID != 0, false);
		case "teacher2/getMyHisSchedules": case "v1/getMyHisSchedules":
			return page(slots(x -> !x.begin.plusHours(1).isAfter(now), true), in, old);
		case "v1/getScheduleList":
			LocalDateTime from = at(str(in, "from")), until = at(str(in, "to"));
			Map<LocalDate, List<Object>> byDay = new TreeMap<>();
			for (Slot x : sorted(x -> !x.begin.isBefore(from) && x.begin.isBefore(until), false))
				byDay.computeIfAbsent(x.begin.toLocalDate(), k -> new ArrayList<>())
						.add(map("BeginOn", F.format(x.begin), "Id", x.ID, "IsConfirmed", true, "IsSelected", x.StudentID != 0));
			return byDay.entrySet().stream().map(e -> map("DateValue", F.format(e.getKey().atStartOfDay()), "Status", 1, "Items", e.getValue()))
					.collect(Collectors.toList());
		case "student2/cancleSchedule":
			slot = s.Schedules.stream().filter(x -> x.ID == num(in, "ID", 0) && x.StudentID != 0).findFirst().orElse(null);
			if (slot == null) throw new Fail(2, "没有这节预约的课程");
			slot.StudentID = 0;
			slot.lesson = 0;
			return true;
		case "teacher2/getMyPokect":
			return map("RemainMoney", s.RemainMoney, "FrozenMoney", s.FrozenMoney, "TotalMoney", s.RemainMoney.add(s.FrozenMoney));
		case "teacher2/getFinancialLogList":
			s.Log.sort(Comparator.comparing((Line l) -> l.at).reversed());
			return page(s.Log.stream().map(l -> map("EventName", l.EventName, "CreateOn", F.format(l.at), "Money", l.Money))
					.collect(Collectors.toList()), in, false);
		case "teacher2/changeToCash":
			BigDecimal money = get(in, "Money").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP);
			if (money.compareTo(s.RemainMoney) > 0) throw new Fail(2, "可提现金额不足");
			s.RemainMoney = s.RemainMoney.subtract(money);
			s.FrozenMoney = s.FrozenMoney.add(money);
			Line line = new Line();
			line.EventName = "提现至" + str(in, "Account");
			line.at = now;
			line.Money = money.negate();
			s.Log.add(line);
			return "提现申请已提交，" + money + "元将转入" + str(in, "Account");
		case "user/uploadPhoto": case "v1/uploadPhoto":
			String photo = "p" + (++lastId);
			photos.put(photo, Base64.getMimeDecoder().decode(str(in, "Image")));
			s.Coach.PhotoID = photo;
			return photo;
		case "v1/getMainPics":
			return s.MainPics;
		case "v1/getNewMessageCount":
			return s.Messages.stream().filter(m -> !m.IsRead).count();
		case "v1/getMessageList":
			List<Object> list = new ArrayList<>();
			for (Message m : s.Messages) {
				list.add(map("ID", m.ID, "Title", m.Title, "Content", m.Content, "CreateOn", F.format(now.plusDays(m.Day)), "IsRead", m.IsRead));
				m.IsRead = true;
			}
			return list;
		case "v1/deleteMessage":
			if (!s.Messages.removeIf(m -> m.ID.equals(str(in, "MessageID")))) throw new Fail(2, "没有这条消息");
			return true;
		case "v1/getAreaTabs":
			return s.Areas;
		case "v1/getRankingTeachers":
			return page(ranking((int) num(in, "areaID", 0), now), in, true);
		case "v1/getMyRankingData":
			for (Map<String, Object> m : ranking((int) num(in, "areaID", 0), now))
				if (m.get("UserID").equals(s.Coach.ID)) return map("SortNum", m.get("SortNum"), "LessonCount", m.get("LessonCount"), "Score", m.get("Score"));
			return map();
		default:
			throw new Fail(404, "没有这个接口: " + path);
		}
	}

	static LocalDateTime now() {
		return LocalDateTime.now(ZoneOffset.ofHours(8)).truncatedTo(ChronoUnit.SECONDS);
	}

	static LocalDateTime at(String text) {
		String t = text.replace('T', ' ');
		return LocalDateTime.parse(t.length() == 10 ? t + " 00:00:00" : t.substring(0, 19), F);
	}

	/** The value of a key, matched ignoring case (RemoteDataManager's worker fields are lower case). */
	static JsonElement get(JsonObject in, String key) {
		for (Map.Entry<String, JsonElement> e : in.entrySet())
			if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull()) return e.getValue();
		return null;
	}

	static String str(JsonObject in, String key) {
		JsonElement e = get(in, key);
		return e == null ? null : e.getAsString();
	}

	static long num(JsonObject in, String key, long empty) {
		JsonElement e = get(in, key);
		return e == null ? empty : e.getAsLong();
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	/** Start (inclusive) to End (exclusive), or for RemoteDataManager Skip and Take. */
	static <T> List<T> page(List<T> list, JsonObject in, boolean skipTake) {
		long a = num(in, skipTake ? "skip" : "Start", 0), b = skipTake ? a + num(in, "take", Integer.MAX_VALUE) : num(in, "End", Integer.MAX_VALUE);
		int from = (int) Math.max(0, Math.min(a, list.size()));
		return new ArrayList<>(list.subList(from, (int) Math.max(from, Math.min(b, list.size()))));
	}

	static boolean past(Slot x, LocalDateTime now) {
		return !x.begin.plusHours(1).isAfter(now);
	}

	Site site(int id) {
		return s.Sites.stream().filter(x -> x.ID == id).findFirst().orElse(s.Sites.get(0));
	}

	LessonType type(int id) {
		return s.LessonTypes.stream().filter(x -> x.ID == id).findFirst().orElse(s.LessonTypes.get(0));
	}

	List<Slot> sorted(Predicate<Slot> which, boolean newestFirst) {
		Comparator<Slot> c = Comparator.comparing(x -> x.begin);
		return s.Schedules.stream().filter(which).sorted(newestFirst ? c.reversed() : c).collect(Collectors.toList());
	}

	List<Map<String, Object>> slots(Predicate<Slot> which, boolean newestFirst) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Slot x : sorted(which, newestFirst)) {
			Student st = s.Students.stream().filter(y -> y.ID == x.StudentID).findFirst().orElse(null);
			list.add(map("ID", x.ID, "BeginOn", F.format(x.begin), "EndOn", F.format(x.begin.plusHours(1)), "SiteID", x.SiteID,
					"SiteName", site(x.SiteID).SiteName, "LessonType", type(x.LessonTypeID).LessonTypeName, "Price", x.Price,
					"StudentID", x.StudentID, "StudentRealName", st == null ? null : st.RealName, "CancelState", 0));
		}
		return list;
	}

	/** Creates free slots at the given hours, or changes free ones there; booked ones stay. */
	void arrange(JsonArray items, int siteId, int typeId, BigDecimal price) {
		for (JsonElement e : items) {
			LocalDateTime begin = at(e.isJsonObject() ? str(e.getAsJsonObject(), "BeginOn") : e.getAsString()).truncatedTo(ChronoUnit.HOURS);
			Slot x = s.Schedules.stream().filter(y -> y.begin.equals(begin)).findFirst().orElse(null);
			if (x == null) {
				x = new Slot();
				x.ID = ++lastId;
				x.begin = begin;
				s.Schedules.add(x);
			}
			if (x.StudentID == 0) {
				x.SiteID = siteId;
				x.LessonTypeID = typeId;
				x.Price = price;
			}
		}
	}

	List<Slot> today(LocalDateTime now) {
		return sorted(x -> x.StudentID != 0 && x.begin.toLocalDate().equals(now.toLocalDate()), false);
	}

	boolean done(Slot x, LocalDateTime now) {
		return x.lesson == 2 || x.lesson == 0 && past(x, now);
	}

	Slot going(LocalDateTime now) {
		return today(now).stream().filter(x -> x.lesson == 1).findFirst().orElse(null);
	}

	Slot next(LocalDateTime now) {
		return today(now).stream().filter(x -> x.lesson == 0 && !done(x, now)).findFirst().orElse(null);
	}

	Map<String, Object> summary(LocalDateTime now) {
		List<Slot> today = today(now);
		List<Slot> finished = today.stream().filter(x -> done(x, now)).collect(Collectors.toList());
		Slot going = going(now), next = next(now), shown = going != null ? going : next;
		DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
		return map("Today", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd EEEE", Locale.CHINA)),
				"NextClassTitle", going != null ? "正在上课" : next != null ? "下一节课" : "今日没有待上的课",
				"NextClass", shown == null ? "无" : shown.begin.format(hm) + "-" + shown.begin.plusHours(1).format(hm),
				"TodayMoney", finished.stream().map(x -> x.Price).reduce(BigDecimal.ZERO.setScale(2), BigDecimal::add),
				"TotalLessons", today.size(), "FinishLessons", finished.size(), "Status", going != null ? 1 : next != null ? 0 : 2);
	}

	Map<String, Object> student(Student x) {
		LocalDate today = now().toLocalDate();
		JsonObject area = null;
		for (JsonElement e : s.Areas) if (e.getAsJsonObject().get("ID").getAsInt() == x.AreaID) area = e.getAsJsonObject();
		return map("ID", x.ID, "UserName", x.UserName, "RealName", x.RealName, "Phone", x.Phone, "Gender", x.Gender, "Age", x.Age,
				"StudentNO", x.StudentNO, "PhotoID", x.PhotoID, "TeacherID", s.Coach.ID, "AreaID", x.AreaID,
				"AreaName", area == null ? null : area.get("AreaName").getAsString(),
				"ClassOnePassOn", F.format(today.plusDays(x.PassDays).atStartOfDay()),
				"ClassOneExpiredOn", F.format(today.plusDays(x.ExpireDays).atStartOfDay()), "ClassOneExpiredDayCount", x.ExpireDays,
				"LessonCount", s.Schedules.stream().filter(y -> y.StudentID == x.ID && past(y, now())).count());
	}

	Map<String, Object> userInfo() {
		return map("ID", s.Coach.ID, "RealName", s.Coach.RealName, "Phone", s.Coach.Phone, "PhotoID", s.Coach.PhotoID,
				"SiteName", s.Sites.get(0).SiteName);
	}

	/** The teachers of an area by score, best first; the coach's row shows the coach as now. */
	List<Map<String, Object>> ranking(int areaId, LocalDateTime now) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Rank r : s.Rankings.stream().filter(r -> r.AreaID == areaId).sorted(Comparator.comparing((Rank r) -> r.Score).reversed())
				.collect(Collectors.toList())) {
			boolean me = r.UserID == s.Coach.ID;
			list.add(map("SortNum", list.size() + 1, "UserID", r.UserID, "RealName", me ? s.Coach.RealName : r.RealName,
					"PhotoID", me ? s.Coach.PhotoID : r.PhotoID, "SiteID", r.SiteID, "SiteName", r.SiteName, "Score", r.Score,
					"LessonCount", me ? s.Schedules.stream().filter(x -> x.StudentID != 0 && past(x, now)).count() : r.LessonCount));
		}
		return list;
	}
}
