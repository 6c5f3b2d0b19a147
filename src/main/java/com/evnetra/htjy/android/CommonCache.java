/*
 * Creates one static instance when the class loads, holding a string-to-string map and a
 * yyyy-MM-dd date formatter.
 */
package com.evnetra.htjy.android;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 保存一些通用的数据
 */
public class CommonCache {

	private static CommonCache instance = new CommonCache();

	private Map<String, String> cache = new HashMap<String, String>();

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

}
