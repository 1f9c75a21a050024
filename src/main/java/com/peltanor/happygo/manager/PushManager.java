package com.peltanor.happygo.manager;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送别名。推送服务（其服务器与 SDK）不在本项目中：这里只记下本设备登记的别名。
 */
public class PushManager {
	private static final PushManager instance = new PushManager();
	public final Set<String> aliases = new HashSet<>();

	public static PushManager getInstance() {
		return instance;
	}

	public void addAlias(String alias) {
		aliases.add(alias);
	}

	public void remove(String alias) {
		aliases.remove(alias);
	}
}
