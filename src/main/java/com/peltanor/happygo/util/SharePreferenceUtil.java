/*
 * Wraps one private SharedPreferences file chosen by the caller, holding a name and a password as
 * strings. An unset value reads as an empty string, and the setters save with apply, which writes
 * in the background.
 */
package com.peltanor.happygo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
	private SharedPreferences sp;

	public SharePreferenceUtil(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getName() {
		return sp.getString("name", "");
	}

	public void setName(String name) {
		sp.edit().putString("name", name).apply();
	}

	public String getPasswd() {
		return sp.getString("passwd", "");
	}

	public void setPasswd(String passwd) {
		sp.edit().putString("passwd", passwd).apply();
	}
}
