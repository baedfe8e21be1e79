package com.synolix.drivetrain.coach.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.synolix.drivetrain.coach.net.response.LoginListener;
import com.synolix.drivetrain.coach.net.response.LoginResult;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemoteDataManagerTest {

	@Test
	public void encryptStringDecryptsBackWithTheKeyAsIv() throws Exception {
		String key = "0123456789abcdef";
		String encrypted = RemoteDataManager.getInstance().encryptString("13800000000", key);

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
				new IvParameterSpec(key.getBytes("UTF-8")));
		String decrypted = new String(cipher.doFinal(Base64.decodeBase64(encrypted)), "UTF-8");
		assertEquals("     13800000000", decrypted);
	}

	@Test
	public void loginWithNoServerListeningReachesOnError() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		RemoteDataManager rdm = RemoteDataManager.getInstance();
		rdm.initPaths();
		rdm.addServer("http://127.0.0.1:" + port + "/", RemoteDataManager.ServerType.STAGING);
		rdm.setServerMode(RemoteDataManager.ServerType.STAGING);

		final CountDownLatch done = new CountDownLatch(1);
		final int[] errorCode = {0};
		final boolean[] succeeded = {false};
		rdm.loginListener = new LoginListener() {
			@Override
			public void onSuccess(LoginResult.UserInfo result, String message) {
				succeeded[0] = true;
				done.countDown();
			}

			@Override
			public void onError(int status, String message) {
				errorCode[0] = status;
				done.countDown();
			}
		};
		rdm.login("13800000000", "123456");

		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(false, succeeded[0]);
		assertEquals(-1, errorCode[0]);
	}
}
