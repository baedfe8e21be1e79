package com.synolix.drivetrain.coach.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.PhoneInfoModel;
import com.synolix.drivetrain.coach.server.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the stand-in server, points the app at it and signs the seed coach in. */
class StandIn {

	static StandInServer start() throws Exception {
		StandInServer server = StandInServer.start(0);
		Api.service_entry = server.url();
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
		return server;
	}

	/** Runs the main looper, where the client's callbacks arrive, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
