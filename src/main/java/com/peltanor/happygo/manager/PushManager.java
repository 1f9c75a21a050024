/*
 * A singleton set of push aliases: adding a duplicate or removing an absent alias changes nothing,
 * and tests read the public set directly.
 */
package com.peltanor.happygo.manager;

import java.util.HashSet;
import java.util.Set;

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
