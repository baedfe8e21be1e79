/*
 * Exercises RemoteDataManager's callback-based requests against the StandIn server and against
 * servers that fail. Each call sets a public listener field on the singleton to one that fills an
 * Answer, starts the request and blocks on the Answer's latch for up to ten seconds. login fetches
 * a token and then signs in, so requests that need a signed-in coach come after it. addServer
 * points the manager at an unreachable port or at a local HttpServer that returns malformed
 * bodies, and the last test decrypts encryptString's output with the JCE Cipher.
 */
package com.synolix.drivetrain.coach.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.synolix.drivetrain.coach.StandIn;
import com.synolix.drivetrain.coach.net.response.ChangePasswordListener;
import com.synolix.drivetrain.coach.net.response.DeleteMessageResultListener;
import com.synolix.drivetrain.coach.net.response.GetMessageListResult;
import com.synolix.drivetrain.coach.net.response.GetMessageListResultListener;
import com.synolix.drivetrain.coach.net.response.GetNewMessageCountResultListener;
import com.synolix.drivetrain.coach.net.response.GetTokenListener;
import com.synolix.drivetrain.coach.net.response.LoginListener;
import com.synolix.drivetrain.coach.net.response.LoginResult;
import com.synolix.drivetrain.coach.utils.CurrentUser;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.codec.binary.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The older client against the stand-in; AApplication has set its paths. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDataManagerTest {

	@Rule
	public final StandIn standIn = new StandIn(false);

	/**
	 * The manager is a singleton, so listeners set here replace any left by earlier tests.
	 */
	private final RemoteDataManager rdm = RemoteDataManager.getInstance();

	/** What one request answered: the listener's value on success, or its error code and message. */
	private static class Answer<T> {
		/**
		 * The latch counts down on the first succeed or fail; await fails the test if neither
		 * comes within ten seconds.
		 */
		final CountDownLatch latch = new CountDownLatch(1);
		T value;
		/**
		 * After a failure value stays null, and after a success code stays 0; the tests use this
		 * to tell the two apart.
		 */
		int code;
		String message;

		void succeed(T value) {
			this.value = value;
			latch.countDown();
		}

		void fail(int code, String message) {
			this.code = code;
			this.message = message;
			latch.countDown();
		}

		Answer<T> await() throws InterruptedException {
			// assertTrue turns a timeout into a test failure instead of a hang.
			assertTrue(latch.await(10, TimeUnit.SECONDS));
			return this;
		}
	}

	private Answer<LoginResult.UserInfo> login(final String password) throws InterruptedException {
		// The Void answer is used only for its latch and its error code.
		final Answer<Void> token = new Answer<>();
		rdm.getTokenListener = new GetTokenListener() {
			@Override
			public void onSuccess() {
				token.succeed(null);
			}

			@Override
			public void onError(int code, String error) {
				token.fail(code, error);
			}
		};
		rdm.getToken("mid", "1.0", "test", "480", "800", 1);
		// The token must be in place before login; a code of 0 means onError was never called.
		assertEquals(0, token.await().code);
		return signIn(password);
	}

	/** Listens for what login and getInfo hand to loginListener. */
	private Answer<LoginResult.UserInfo> listenForLogin() {
		// The listener is set before the request starts, so an answer that arrives quickly is not
		// missed.
		final Answer<LoginResult.UserInfo> answer = new Answer<>();
		rdm.loginListener = new LoginListener() {
			@Override
			public void onSuccess(LoginResult.UserInfo result, String message) {
				answer.succeed(result);
			}

			@Override
			public void onError(int status, String message) {
				answer.fail(status, message);
			}
		};
		return answer;
	}

	private Answer<LoginResult.UserInfo> signIn(String password) throws InterruptedException {
		Answer<LoginResult.UserInfo> answer = listenForLogin();
		// The phone number is fixed; only the password changes between tests.
		rdm.login("13800000000", password);
		return answer.await();
	}

	/**
	 * Returns null if the list request fails, since only succeed sets value.
	 */
	private ArrayList<GetMessageListResult> messages() throws InterruptedException {
		final Answer<ArrayList<GetMessageListResult>> answer = new Answer<>();
		rdm.getMessageListResultListener = new GetMessageListResultListener() {
			@Override
			public void onSuccess(ArrayList<GetMessageListResult> messages) {
				answer.succeed(messages);
			}

			@Override
			public void onError(int code, String error) {
				answer.fail(code, error);
			}
		};
		rdm.getMessageList();
		return answer.await().value;
	}

	@Test
	public void signInFillsTheCurrentUserAndInfoAnswersTheSameCoach() throws Exception {
		// Signing in also fills the CurrentUser singleton with the coach's id and site.
		assertEquals(Integer.valueOf(1001), login("123456").value.getID());
		assertEquals(Integer.valueOf(1001), CurrentUser.getInstance().getID());
		assertEquals("东城训练场", CurrentUser.getInstance().getSiteName());

		Answer<LoginResult.UserInfo> info = listenForLogin();
		// getInfo reports through loginListener, the same field login uses, which is why
		// listenForLogin serves both.
		rdm.getInfo();
		assertEquals("王建国", info.await().value.getRealName());
	}

	@Test
	public void wrongPasswordAndNoServerReachOnError() throws Exception {
		Answer<LoginResult.UserInfo> wrong = login("wrong");
		// A rejected password arrives through onError, so value stays null.
		assertEquals(null, wrong.value);
		// The rejection comes back as code 2 with the server's message.
		assertEquals(2, wrong.code);
		assertEquals("手机号或密码错误", wrong.message);

		// Binding port 0 and closing it at once leaves a free port with nothing listening.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		rdm.addServer("http://127.0.0.1:" + port + "/", RemoteDataManager.ServerType.DEV);
		// A refused connection reaches onError as −1.
		assertEquals(-1, signIn("123456").code);
	}

	@Test
	public void anUnreadableAnswerIsAnErrorAndAMissingCountIsNone() throws Exception {
		// a server that answers 200 with no envelope (login), an empty body (getInfo), or no count
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every path is handled here: login gets HTML, getInfo gets an empty body, and anything
		// else gets a bare status with no count.
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			byte[] body = (path.endsWith("login") ? "<html></html>" : path.endsWith("getInfo") ? "" : "{\"Status\":0}").getBytes("UTF-8");
			// −1 as the length tells HttpServer that no body follows; 0 would ask for a chunked
			// body.
			ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			rdm.addServer("http://127.0.0.1:" + server.getAddress().getPort() + "/", RemoteDataManager.ServerType.DEV);
			// An HTML body where JSON is expected comes back as −1.
			assertEquals(-1, signIn("123456").code);
			Answer<LoginResult.UserInfo> info = listenForLogin();
			rdm.getInfo();
			// An empty body also comes back as −1.
			assertEquals(-1, info.await().code);

			final Answer<Double> count = new Answer<>();
			rdm.getNewMessageCountResultListener = new GetNewMessageCountResultListener() {
				@Override
				public void onSuccess(double value) {
					count.succeed(value);
				}

				@Override
				public void onError(int code, String error) {
					count.fail(code, error);
				}
			};
			rdm.getNewMessageCount();
			// A status-only answer with no count field goes to onSuccess with 0 rather than to
			// onError.
			assertEquals(Double.valueOf(0), count.await().value);
		} finally {
			// stop(0) shuts the server down without waiting for open exchanges.
			server.stop(0);
		}
	}

	@Test
	public void changedPasswordSignsIn() throws Exception {
		// changePassword needs a signed-in coach.
		login("123456");
		final Answer<Boolean> changed = new Answer<>();
		rdm.changePasswordListener = new ChangePasswordListener() {
			@Override
			public void onSuccess(boolean succ, String msg) {
				changed.succeed(succ);
			}

			@Override
			public void onError(int code, String msg) {
				changed.fail(code, msg);
			}
		};
		// The old password is passed first, then the new one.
		rdm.changePassword("123456", "654321");
		assertEquals(Boolean.TRUE, changed.await().value);

		// After the change the old password is refused with code 2, and the new one signs in as
		// 1001.
		assertEquals(2, signIn("123456").code);
		assertEquals(Integer.valueOf(1001), signIn("654321").value.getID());
	}

	@Test
	public void deletedMessageLeavesTheList() throws Exception {
		login("123456");
		ArrayList<GetMessageListResult> before = messages();
		// The first listed message is deleted, so this assumes the server's data holds at least
		// one.
		String id = before.get(0).getID();

		final Answer<Boolean> deleted = new Answer<>();
		rdm.deleteMessageResultListener = new DeleteMessageResultListener() {
			@Override
			public void onSuccess(boolean responseStatus) {
				deleted.succeed(responseStatus);
			}

			@Override
			public void onError(int code, String error) {
				deleted.fail(code, error);
			}
		};
		rdm.deleteMessage(id);
		assertEquals(Boolean.TRUE, deleted.await().value);

		ArrayList<GetMessageListResult> after = messages();
		// The list has exactly one fewer message, and the loop below checks that the missing one
		// is the deleted id.
		assertEquals(before.size() - 1, after.size());
		for (GetMessageListResult m : after) {
			assertTrue(!id.equals(m.getID()));
		}
	}

	@Test
	public void encryptStringDecryptsBackWithTheKeyAsIv() throws Exception {
		// A 16-character ASCII key gives 16 UTF-8 bytes, an AES-128 key, and the same bytes are
		// used as the IV.
		String key = "0123456789abcdef";
		String encrypted = rdm.encryptString("13800000000", key);

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
				new IvParameterSpec(key.getBytes("UTF-8")));
		// encryptString returns Base64, so the text is decoded before it is decrypted.
		String decrypted = new String(cipher.doFinal(Base64.decodeBase64(encrypted)), "UTF-8");
		// The 11-digit number comes back with five leading spaces, filling 16 characters, one AES
		// block.
		assertEquals("     13800000000", decrypted);
	}
}
