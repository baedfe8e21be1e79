package com.synolix.drivetrain.coach.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.PhoneInfoModel;
import com.synolix.drivetrain.coach.server.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server, points the app's client at it and signs the seed coach in. */
class StandIn {

	static StandInServer signedIn() throws Exception {
		final StandInServer server = StandInServer.start(0);
		Api.service_entry = server.url();
		final Context ctx = RuntimeEnvironment.getApplication();
		final boolean[] in = new boolean[1];
		Api.account.getToken(new PhoneInfoModel()).onSucc((c, token) -> {
			ApiSender.getInstance().setToken(token);
			Api.account.login("13800000000", "123456").onSucc((c2, id) -> in[0] = true).done(ctx);
			return false;
		}).done(ctx);
		await(() -> in[0]);
		return server;
	}

	/** Runs the main looper until the condition holds (the client answers there). */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}
}
