package com.evnetra.htjy.android.util;

/**
 * Base64 of bytes or of a string's bytes, as bytes.
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] encode(String text) {
		return encode(text.getBytes());
	}
}
