/*
 * Stores the running Application in a static field during onCreate, for code that has no Context
 * to pass.
 */
package com.peltanor.happygo;

import android.app.Application;

public class HGApplication extends Application {
	private static HGApplication instance;

	public static HGApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
