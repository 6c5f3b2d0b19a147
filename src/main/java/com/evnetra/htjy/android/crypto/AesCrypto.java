package com.evnetra.htjy.android.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of a string under a 16-byte key, as Base64 text.
 */
public class AesCrypto {

	public static String encrypt(String plain, String key) throws Exception {
		return java.util.Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8")));
	}

	public static String decrypt(String encrypted, String key) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(java.util.Base64.getDecoder().decode(encrypted)), "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return cipher;
	}
}
