package com.evnetra.htjy.android.util;

/**
 * The quote login's byte cipher: each byte XOR the key byte at its position, the key repeating.
 * Applying it twice with the same key gives the data back.
 */
public class Cipher {
	private static final byte[] DEFAULT_KEY = "memberAndroid".getBytes();

	public static byte[] encrypt(byte[] data) {
		return encrypt(data, DEFAULT_KEY);
	}

	public static byte[] encrypt(byte[] data, byte[] key) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return out;
	}
}
