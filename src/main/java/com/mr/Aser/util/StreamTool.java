/*
 * Reads an InputStream to its end and returns its content in memory, as raw bytes or as UTF-8
 * text.
 */
package com.mr.Aser.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamTool {
	public static byte[] read(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		// read closes the stream itself; getStr leaves closing to the caller.
		inStream.close();
		Log.i("info", "len>>" + buffer.toString());
		return outStream.toByteArray();
	}

	public static String getStr(InputStream inStream) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int ch = 0;
		while ((ch = inStream.read(buffer)) != -1) {
			baos.write(buffer, 0, ch);
		}
		baos.flush();
		// Always decoded as UTF-8, whatever encoding the stream uses.
		String responseStr = baos.toString("UTF-8");

		return responseStr;
	}
}
