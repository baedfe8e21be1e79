/*
 * Holds the shared Gson, token, main-thread Handler and pre-error listener used by every request.
 * send serializes the body on the caller's thread, then a new thread per request does the HTTP
 * exchange in post, reads Status and Obj, and hands the outcome to deliver, which posts the
 * listener calls to the Handler. init(Context) must run before any answer arrives, since deliver
 * posts through mHandler.
 */
package com.draterel.comm.data;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the requests of Api: a JSON POST with the token in the "Token" header, off the main thread.
 * The answer is {"Status", "Message", "Obj"}; Status 0 is success, any other is the error code,
 * 100 a network failure and 101 any other failure. Every listener runs on the main thread: on
 * success the request's onSucc; on error the pre-error listener, then, unless it returned true,
 * the request's onErr; then onFinish in both cases.
 */
public class ApiSender {

	/**
	 * deliver ignores the boolean returned by a SuccessListener or FinishListener; of the
	 * ErrorListener results only the pre-error listener's is read.
	 */
	public interface SuccessListener<T> {
		boolean onSuccess(ApiContext ctx, T model);
	}

	public interface ErrorListener {
		boolean onError(ApiContext ctx, int errorCode, String errorMsg);
	}

	public interface FinishListener {
		boolean onFinish(ApiContext ctx);
	}

	private static final ApiSender sInstance = new ApiSender();

	/**
	 * Used in both directions, so a sent DateTime and a received one share one text form; printing
	 * uses the DateTime's own zone and parsing the default zone, as the pattern carries none.
	 */
	private static final DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

	/**
	 * nullSafe makes a null DateTime go out as JSON null and a JSON null come back as null instead
	 * of reaching nextString.
	 */
	private final Gson mGson = new GsonBuilder().registerTypeAdapter(DateTime.class, new TypeAdapter<DateTime>() {
		@Override
		public void write(JsonWriter out, DateTime value) throws IOException {
			out.value(DATE_TIME_FORMAT.print(value));
		}

		@Override
		public DateTime read(JsonReader in) throws IOException {
			return DATE_TIME_FORMAT.parseDateTime(in.nextString());
		}
	}.nullSafe()).create();

	/**
	 * Set only by init and null until then.
	 */
	private Handler mHandler;
	/**
	 * volatile because setToken can run on one thread while a worker thread reads the token in
	 * post.
	 */
	private volatile String mToken;
	private ErrorListener mPreErrorListener;

	public static ApiSender getInstance() {
		return sInstance;
	}

	public void init(Context context) {
		// Bound to the main looper whatever Context is passed, so deliver runs the listeners on
		// the main thread.
		mHandler = new Handler(context.getMainLooper());
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public void setPreErrorListener(ErrorListener listener) {
		mPreErrorListener = listener;
	}

	<T> void send(final ApiRequest<T> request, final ApiContext ctx) {
		// URL and body are built here on the calling thread, so service_entry is read at send time
		// and a body model changed afterwards does not alter this request.
		final String url = Api.root() + request.mPath;
		final String body = mGson.toJson(request.mBody);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// An answer that is not a JSON object, or one without Status, throws a non-IO
					// exception and ends as code 101.
					JsonObject answer = JsonParser.parseString(post(url, body)).getAsJsonObject();
					int status = answer.get("Status").getAsInt();
					JsonElement message = answer.get("Message");
					if (status != 0) {
						// A missing or null Message becomes "", so a server error never passes a
						// null message; only success passes null.
						deliver(request, ctx, null, status, message == null || message.isJsonNull() ? "" : message.getAsString());
					} else {
						// A missing Obj gives a null model, which onSuccess then receives.
						T model = mGson.fromJson(answer.get("Obj"), request.mType);
						deliver(request, ctx, model, 0, null);
					}
				} catch (IOException e) {
					// Connect and read timeouts and other I/O failures land here as code 100, with
					// the exception's text as the message.
					deliver(request, ctx, null, 100, e.toString());
				} catch (Exception e) {
					// Also catches the IllegalStateException that post throws for a non-200
					// response.
					deliver(request, ctx, null, 101, e.toString());
				}
			}
		}).start();
	}

	private String post(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// 15 s to connect and 30 s to read; exceeding either throws a SocketTimeoutException,
			// an IOException, which gives code 100.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (mToken != null) {
				conn.setRequestProperty("Token", mToken);
			}
			OutputStream out = conn.getOutputStream();
			// Encoded as UTF-8 to match the charset named in Content-Type.
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// the server answers 200 to every request it understands; anything else is a fault
				throw new IllegalStateException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4 KB chunks until end of stream and decodes only once the whole answer is
			// held, so a multi-byte character split across chunks is still decoded whole.
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// Runs on every path, the thrown non-200 case included.
			conn.disconnect();
		}
	}

	private <T> void deliver(final ApiRequest<T> request, final ApiContext ctx, final T model, final int code, final String msg) {
		// Each outcome is one posted Runnable, so a request's listeners run back to back on the
		// main thread in the order below.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (code == 0) {
					if (request.mSuccessListener != null) {
						request.mSuccessListener.onSuccess(ctx, model);
					}
				} else if (mPreErrorListener == null || !mPreErrorListener.onError(ctx, code, msg)) {
					if (request.mErrorListener != null) {
						request.mErrorListener.onError(ctx, code, msg);
					}
				}
				if (request.mFinishListener != null) {
					request.mFinishListener.onFinish(ctx);
				}
			}
		});
	}
}
