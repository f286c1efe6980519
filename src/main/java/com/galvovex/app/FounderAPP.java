package com.galvovex.app;

import android.app.Application;
import android.content.Context;

/**
 * The application class; keeps the application context for code that has none of its own
 * (analytics.UploadThread).
 */
public class FounderAPP extends Application {
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}
}
