/*
 * Saves and reads login credentials as plain strings in the app-private SharedPreferences file
 * "user". Both getters return null until setLoginData has been called once.
 */
package com.mr.Aser.db;

import android.content.Context;
import android.content.SharedPreferences;

public class UserData {

	public static void setLoginData(Context context,String username,String password){
		SharedPreferences share = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Each value is written with its own synchronous commit, so the two keys are saved in two
		// separate writes.
		share.edit().putString("username", username).commit();
		share.edit().putString("password", password).commit();
	}
	
	public static String getUsername(Context context){
		SharedPreferences share = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String username = null;
		// The default is null, so a missing key comes back as null rather than an empty string.
		return share.getString("username", username);
	}
	
	public static String getPassword(Context context){
		SharedPreferences share = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String password =null;
		return share.getString("password", password);
	}
}
