package com.synolix.drivetrain.coach;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.PhoneInfoModel;
import com.synolix.drivetrain.coach.model.RemoteDataManager;
import com.synolix.drivetrain.coach.net.response.GetTokenListener;
import com.synolix.drivetrain.coach.net.response.LoginListener;
import com.synolix.drivetrain.coach.net.response.LoginResult;
import com.synolix.drivetrain.coach.server.StandInServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test rule: starts the stand-in server before each test and stops it after, points both clients (and the
 * older client's photos) at it and, unless built with false, signs the seed coach in at the current client.
 */
public class StandIn extends ExternalResource {

	private final boolean mSignIn;
	private StandInServer mServer;

	public StandIn() {
		this(true);
	}

	public StandIn(boolean signIn) {
		mSignIn = signIn;
	}

	public StandInServer server() {
		return mServer;
	}

	@Override
	protected void before() throws Throwable {
		mServer = StandInServer.start(0);
		Api.service_entry = mServer.url();
		RemoteDataManager.getInstance().addServer(mServer.url(), RemoteDataManager.ServerType.DEV);
		RemoteDataManager.getInstance().setServerMode(RemoteDataManager.ServerType.DEV);
		DriveConstants.IMAGE_URL_DEFAULT = mServer.url() + "photo?id=%s&w=%d&h=%d";
		if (!mSignIn) {
			return;
		}
		String[] token = new String[1];
		Api.account.getToken(new PhoneInfoModel()).onSucc((c, t) -> {
			token[0] = t;
			return false;
		}).done(RuntimeEnvironment.getApplication());
		waitFor(() -> token[0] != null);
		ApiSender.getInstance().setToken(token[0]);
		Integer[] id = new Integer[1];
		Api.account.login("13800000000", "123456").onSucc((c, i) -> {
			id[0] = i;
			return false;
		}).done(RuntimeEnvironment.getApplication());
		waitFor(() -> id[0] != null);
	}

	@Override
	protected void after() {
		mServer.stop();
	}

	/** Signs the seed coach in at the older client, as the older screens expect before they start. */
	public void signInOldClient() throws InterruptedException {
		final RemoteDataManager rdm = RemoteDataManager.getInstance();
		final CountDownLatch signedIn = new CountDownLatch(1);
		rdm.getTokenListener = new GetTokenListener() {
			public void onSuccess() {
				rdm.login("13800000000", "123456");
			}

			public void onError(int code, String error) {
			}
		};
		rdm.loginListener = new LoginListener() {
			public void onSuccess(LoginResult.UserInfo result, String message) {
				signedIn.countDown();
			}

			public void onError(int status, String message) {
			}
		};
		rdm.getToken("test", "1", "robolectric", "480", "800", 1);
		assertTrue(signedIn.await(10, TimeUnit.SECONDS));
	}

	/** Runs the main looper, where the current client's callbacks arrive, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}
}
