package com.synolix.drivetrain.coach.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.synolix.drivetrain.coach.model.RemoteDataManager;
import com.synolix.drivetrain.coach.net.response.Response;
import com.synolix.drivetrain.coach.net.response.ResponseResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * RemoteDataManager's HTTP POST to its server URL, with the token as the Token
 * header.
 */
public class HttpClientUtil {

	/**
	 * Posts body as Gson JSON (no body when null) to the server URL + path. The server answers
	 * HTTP 200 with an envelope whose non-zero Status is an error code (e.g. 2 for a wrong
	 * password): that Status becomes the Response's status code and the envelope's Message its
	 * message, so every do* of RemoteDataManager hands it to its listener's onError. A 200 whose
	 * body is empty or no envelope is a NetException, as an I/O failure is.
	 */
	public static Response doPost(String path, Object body) throws NetException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(
					RemoteDataManager.getInstance().getServerUrl() + path).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(30 * 1000);
			if (RemoteDataManager.header != null) {
				conn.setRequestProperty("Token", RemoteDataManager.header);
			}
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(new Gson().toJson(body).getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			InputStream in = code == 200 ? conn.getInputStream() : conn.getErrorStream();
			String content = null;
			if (in != null) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				content = bytes.toString("UTF-8");
			}
			if (code == 200) {
				ResponseResult<?> result = new Gson().fromJson(content, ResponseResult.class);
				if (result == null) {
					throw new JsonParseException("empty answer");
				}
				if (result.getStatus() != 0) {
					return new Response(result.getStatus(), content, result.getMessage());
				}
			}
			return new Response(code, content, conn.getResponseMessage());
		} catch (IOException | JsonParseException e) {
			throw new NetException(e);
		}
	}
}
