/*
 * Parses JSON into a requested class through one Gson instance, created on first use and shared by
 * both methods. fromJson first unescapes a JSON document that arrives wrapped as a quoted string.
 * fromJsonForJava parses its input unchanged.
 */
package com.dorvelor.mobileapp.gson;

import android.util.Log;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;

public class GsonUtils {

	private static Gson gson;

	/**
	 * Example: the text "{\"a\":1}" with its outer quotes becomes {"a":1}. Input shorter than two
	 * characters makes substring throw.
	 */
	public static <T> T fromJson(String json, Class<T> classOfT) {
		if (null == gson)
			gson = new Gson();

		// 去掉转义符号
		String backlogJsonStrTmp = json.replace("\\\\", "\\").replace("\\\"",
				"\"");
		// 去掉json首尾的""
		backlogJsonStrTmp = backlogJsonStrTmp.substring(1,
				backlogJsonStrTmp.length() - 1);

		Log.d("LLLLJJJJ", "内参模块接口 " + backlogJsonStrTmp);
		if(gson instanceof Gson){
			return GsonInstrumentation.fromJson(gson,backlogJsonStrTmp, classOfT);
		}else {
			return gson.fromJson(backlogJsonStrTmp, classOfT);
		}
	}
	public static <T> T fromJsonForJava(String json, Class<T> classOfT) {
		if (gson == null) {
			gson = new Gson();
		}
		if(gson instanceof Gson){
			return GsonInstrumentation.fromJson(gson,json, classOfT);
		}else {
			return gson.fromJson(json, classOfT);
		}
	}

}
