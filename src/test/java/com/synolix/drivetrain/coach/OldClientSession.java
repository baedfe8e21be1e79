package com.synolix.drivetrain.coach;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.synolix.drivetrain.coach.model.RemoteDataManager;
import com.synolix.drivetrain.coach.net.response.GetTokenListener;
import com.synolix.drivetrain.coach.net.response.LoginListener;
import com.synolix.drivetrain.coach.net.response.LoginResult;
import com.synolix.drivetrain.coach.server.StandInServer;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: starts the stand-in server, points the older client at it and signs the seed's
 * coach in, as the older screens expect before they start.
 */
public class OldClientSession {

	public static StandInServer signIn() throws Exception {
		StandInServer server = StandInServer.start(0);
		RemoteDataManager rdm = RemoteDataManager.getInstance();
		rdm.addServer(server.url(), RemoteDataManager.ServerType.DEV);
		rdm.setServerMode(RemoteDataManager.ServerType.DEV);
		DriveConstants.IMAGE_URL_DEFAULT = server.url() + "photo?id=%s&w=%d&h=%d";
		final CountDownLatch token = new CountDownLatch(1), login = new CountDownLatch(1);
		rdm.getTokenListener = new GetTokenListener() {
			@Override
			public void onSuccess() {
				token.countDown();
			}

			@Override
			public void onError(int code, String error) {
			}
		};
		rdm.getToken("test", "1", "robolectric", "480", "800", 1);
		assertTrue(token.await(10, TimeUnit.SECONDS));
		rdm.loginListener = new LoginListener() {
			@Override
			public void onSuccess(LoginResult.UserInfo result, String message) {
				login.countDown();
			}

			@Override
			public void onError(int status, String message) {
			}
		};
		rdm.login("13800000000", "123456");
		assertTrue(login.await(10, TimeUnit.SECONDS));
		return server;
	}

	/** Runs the main looper until the condition holds, for 10 s at most. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
