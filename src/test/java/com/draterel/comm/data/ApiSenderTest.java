package com.draterel.comm.data;

import static com.synolix.drivetrain.coach.StandIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.draterel.comm.data.model.ScheduleModel;
import com.draterel.comm.data.model.ScheduleRecordStudentMyModel;
import com.sun.net.httpserver.HttpServer;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The request chain of Api and ApiSender against an HTTP server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiSenderTest {

	private HttpServer mServer;
	/**
	 * The server's handler thread reads this while the test thread writes it, so it is volatile
	 * and each send sees the latest answer.
	 */
	private volatile String mAnswer;
	/**
	 * The handler appends on the server's thread while the test reads, so this is a
	 * CopyOnWriteArrayList.
	 */
	private final List<String> mRequests = new CopyOnWriteArrayList<>();
	private final List<String> mEvents = new ArrayList<>();
	private List<ScheduleModel> mSchedules;
	private String mErrorMessage;

	@Before
	public void setUp() throws Exception {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Reads the request body one byte at a time until read() returns -1 at the end of the
			// stream.
			for (int b; (b = in.read()) != -1;) {
				body.write(b);
			}
			// Each entry is "path token body", for example "/teacher2/getNotStartedSchedules T1
			// {}", so one string checks the route, the Token header and the JSON body together.
			mRequests.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Token")
					+ " " + body.toString("UTF-8"));
			// mAnswer must be set before a request arrives, since the handler calls getBytes on
			// it.
			byte[] answer = mAnswer.getBytes("UTF-8");
			// The content length is the UTF-8 byte count rather than the character count, which
			// matters for the multi-byte text in the answers.
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		mServer.start();
		Api.service_entry = "http://127.0.0.1:" + mServer.getAddress().getPort();
		ApiSender.getInstance().init(RuntimeEnvironment.getApplication());
		ApiSender.getInstance().setToken("T1");
		// like AApplication's, but it ends a network failure here, so the request's onErr is skipped
		ApiSender.getInstance().setPreErrorListener((ctx, code, msg) -> {
			mEvents.add("pre " + code);
			// Returning true for code 100 is why the closed-port case at the end of the error test
			// logs no "err 100".
			return code == 100;
		});
	}

	@After
	public void tearDown() {
		mServer.stop(0);
	}

	@Test
	public void successReachesOnSuccThenOnFinishOnTheMainThread() throws Exception {
		// Status 0 marks success, and Obj holds a list with one schedule, which onSucc receives
		// already parsed.
		mAnswer = "{\"Status\":0,\"Message\":\"\",\"Obj\":[{\"ID\":7,\"BeginOn\":\"2026-12-20 09:00:00\","
				+ "\"EndOn\":\"2026-12-20 10:00:00\",\"Price\":120.50,\"StudentID\":3,\"StudentRealName\":\"张三\"}]}";
		send(Api.teacher2.getNotStartedSchedules().onSucc((ctx, list) -> {
			mEvents.add(Looper.myLooper() == Looper.getMainLooper() ? "succ" : "succ off the main thread");
			mSchedules = list;
			return false;
		}));

		assertEquals(Arrays.asList("succ", "finish"), mEvents);
		assertEquals(Arrays.asList("/teacher2/getNotStartedSchedules T1 {}"), mRequests);
		ScheduleModel model = mSchedules.get(0);
		// MyCoursetable1Fragmaent casts these to ScheduleRecordStudentMyModel to cancel one
		assertEquals(7, ((ScheduleRecordStudentMyModel) model).getID());
		// BeginOn is parsed into a Joda DateTime and compared with one built in the default time
		// zone.
		assertEquals(new DateTime(2026, 12, 20, 9, 0), model.getBeginOn());
		// BigDecimal.equals compares scale, so this pins that the two decimals of 120.50 are kept:
		// 120.5 would not be equal.
		assertEquals(new BigDecimal("120.50"), model.getPrice());
		assertEquals("张三", model.getStudentRealName());
	}

	@Test
	public void errorsReachThePreErrorListenerThenOnErrUnlessItEndedThem() throws Exception {
		// A non-zero Status reaches the pre-error listener with code 2. The listener returns false
		// for anything but 100, so onErr also runs, with Message as msg.
		mAnswer = "{\"Status\":2,\"Message\":\"余额不足\",\"Obj\":null}";
		send(Api.teacher2.getScheduleMonth(new DateTime(2026, 12, 1, 0, 0), new DateTime(2026, 12, 31, 0, 0)));
		assertEquals(Arrays.asList("pre 2", "err 2", "finish"), mEvents);
		assertEquals("余额不足", mErrorMessage);
		// The DateTime arguments are sent as From and To in "yyyy-MM-dd HH:mm:ss" form.
		assertEquals(Arrays.asList("/teacher2/getScheduleMonth T1 {\"From\":\"2026-12-01 00:00:00\",\"To\":\"2026-12-31 00:00:00\"}"),
				mRequests);

		mEvents.clear();
		// A body that is not JSON reaches both listeners as code 101.
		mAnswer = "not json";
		send(Api.teacher2.getSummery());
		assertEquals(Arrays.asList("pre 101", "err 101", "finish"), mEvents);

		mEvents.clear();
		// Binding a port and closing it right away gives a local port with nothing listening, so
		// the connection fails. A failed connection is code 100, which the pre-error listener
		// ends; onFinish still runs.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Api.service_entry = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		closed.close();
		send(Api.teacher2.getSummery());
		assertEquals(Arrays.asList("pre 100", "finish"), mEvents);
	}

	/**
	 * onErr and onFinish must be added before done(). waitFor idles the main looper for up to ten
	 * seconds, because the callbacks arrive there.
	 */
	private <T> void send(ApiRequest<T> request) throws InterruptedException {
		request.onErr((ctx, code, msg) -> {
			mEvents.add("err " + code);
			mErrorMessage = msg;
			return false;
		}).onFinish(ctx -> {
			mEvents.add("finish");
			return false;
		}).done(RuntimeEnvironment.getApplication());
		waitFor(() -> mEvents.contains("finish"));
	}
}
