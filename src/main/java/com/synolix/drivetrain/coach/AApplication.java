/*
 * Sets up the app process once at startup. onCreate fixes the default time zone, opens the
 * preferences store, then wires up the API sender, the remote data manager, the image loader and
 * the push client, in that order. The API sender gets the saved token and one shared error hook
 * that turns server error codes into toasts or a jump to the login screen.
 */
package com.synolix.drivetrain.coach;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.utils.NetWorkUtil;
import com.draterel.comm.utils.SharedPreferencesUtils;
import com.synolix.drivetrain.coach.activity.LoginRegisActivity;
import com.synolix.drivetrain.coach.model.RemoteDataManager;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import org.joda.time.DateTimeZone;

public class AApplication extends Application {
	
	@Override
	public void onCreate() {
		// Uses a fixed UTC+8 offset rather than a region zone, so Joda-Time dates never shift for
		// daylight saving.
		DateTimeZone.setDefault(DateTimeZone.forOffsetHours(8));
		// Must run before initApi, because initApi reads the saved token through
		// SharedPreferencesUtils.
		SharedPreferencesUtils.init(this);
		initApi();
		initRemoteData();
		initImageLoader();
		initJPush();
	}

	private void initImageLoader() {
	    // The memory cache is capped at 2 * 1024 * 1024 = 2097152 bytes, LIFO loads the most
	    // recently queued image first, and loader threads run at priority 5 - 2 = 3.
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
	        .memoryCacheExtraOptions(480, 800)
	        .threadPoolSize(3)
	        .threadPriority(Thread.NORM_PRIORITY - 2)
	        .denyCacheImageMultipleSizesInMemory()
	        .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
	        .tasksProcessingOrder(QueueProcessingType.LIFO)
	        .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
	        .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)
	        .writeDebugLogs()
	        .build();
	    
	    ImageLoader.getInstance().init(config);
	}
	
	private void initJPush() {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}
	
	private void initApi() {
		Api.service_entry = Config.service_entry_release;

		ApiSender.getInstance().init(this);
		// Restores the token stored under KEY_TOKEN, so requests sent after a restart carry the
		// stored token.
		ApiSender.getInstance().setToken(SharedPreferencesUtils.getString(Config.SHARED_PREFERENCES_KEY_TOKEN));
		ApiSender.getInstance().setPreErrorListener(new ApiSender.ErrorListener() {
			
			@Override
			public boolean onError(ApiContext ctx, int errorCode, String errorMsg) {
				// Codes 1 and 3 open the login screen. Codes 2, 4 and 101 show errorMsg in a long
				// toast, with a prefix for 4 and 101. Code 100 checks connectivity to pick one of
				// two fixed messages. Any other code shows nothing, and the hook returns false in
				// every case.
				switch (errorCode) {
				case 1:
					gotoLogin(ctx.getContext());
					break;
				case 2:
					Toast.makeText(ctx.getContext(), errorMsg, Toast.LENGTH_LONG).show();
					break;
				case 3:
					gotoLogin(ctx.getContext());
					break;
				case 4:
					Toast.makeText(ctx.getContext(), "权限：" + errorMsg, Toast.LENGTH_LONG).show();
					break;
				case 100:
					if (!NetWorkUtil.isNetworkAvailable(AApplication.this)) {
						Toast.makeText(ctx.getContext(), "网络未连接", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ctx.getContext(), "网络异常", Toast.LENGTH_LONG).show();
					}
					break;
				case 101:
					Toast.makeText(ctx.getContext(), "内部异常：" + errorMsg, Toast.LENGTH_LONG).show();
					break;
				}
				return false;
			}
		});

	}
	
	// RemoteDataManager talks to the same server entry.
	private void initRemoteData() {
		RemoteDataManager.getInstance().addServer(Config.service_entry_release, RemoteDataManager.ServerType.DEV);
		RemoteDataManager.getInstance().initPaths();
		// Format string with id, width and height placeholders: id abc with 200 and 200 gives the
		// release entry plus photo?id=abc&w=200&h=200, which relies on the entry's trailing slash.
		DriveConstants.IMAGE_URL_DEFAULT = Config.service_entry_release + "photo?id=%s&w=%d&h=%d";
	}

	/**
	 * Only an Activity is finished, which drops it from the back stack; any other context just
	 * starts the login screen with TAB set to 1.
	 */
	private void gotoLogin(Context ctx) {
		Intent intent = new Intent(ctx, LoginRegisActivity.class);
		intent.putExtra("TAB", 1);
		ctx.startActivity(intent);
		if (ctx instanceof Activity) {
			((Activity)ctx).finish();
		}
	}
}
