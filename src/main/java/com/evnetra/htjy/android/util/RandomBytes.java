package com.evnetra.htjy.android.util;

import java.security.SecureRandom;

public class RandomBytes {
	private static final SecureRandom random = new SecureRandom();

	/** 16 random bytes. */
	public static byte[] generate() {
		return generate(16);
	}

	public static byte[] generate(int length) {
		byte[] bytes = new byte[length];
		random.nextBytes(bytes);
		return bytes;
	}
}
