/*
 * Keeps the application context in a static field so code without a Context can reach it through
 * getAppContext.
 */
package cn.talderel.easydotfree;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

	/**
	 * Stays null until onCreate runs.
	 */
	private static Context appContext = null;

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}
}
