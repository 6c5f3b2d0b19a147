package com.evnetra.htjy.android.cache;

import java.util.HashMap;
import java.util.Vector;

/**
 * A list of values that can also be looked up by key: the goods names looked up by code, or the
 * goods codes looked up by name.
 */
public class KeyedList extends Vector<String> {
	private final HashMap<String, String> byKey = new HashMap<String, String>();

	public void put(String key, String value) {
		if (!contains(value)) {
			add(value);
		}
		byKey.put(key, value);
	}

	public String get(String key) {
		return byKey.get(key);
	}

	@Override
	public synchronized void clear() {
		super.clear();
		byKey.clear();
	}
}
