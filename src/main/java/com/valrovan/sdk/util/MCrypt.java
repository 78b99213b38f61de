package com.valrovan.sdk.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's answers: hex of AES/CBC/NoPadding over the zero padded JSON text.
 */
public class MCrypt {

	private static final String KEY = "vAlRoVaNsDkKeY16";
	private static final String IV = "vAlRoVaNsDkIv016";

	/**
	 * @return the plain text, zero padding included, or null when the text is not such a cipher
	 */
	public static String decrypt(String hex) {
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
					new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
