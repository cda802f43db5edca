package com.miteren.fdsdk;

import android.app.Application;
import android.content.Context;

/**
 * Application subclass exposing a shared Context through a static getter.
 */
public class App extends Application {
	private static Context mContext;

	public static Context getContext() {
		return mContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
	}

}
