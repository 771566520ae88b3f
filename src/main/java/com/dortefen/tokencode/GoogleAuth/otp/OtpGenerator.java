/*
 * Produces six-digit HMAC-SHA1 one-time codes. generateCode Base64-encodes the token text, uses
 * the bytes of that encoding as the HMAC key, and zero-pads the number that computeHotp returns.
 * computeHotp applies dynamic truncation to the MAC of the counter.
 */
package com.dortefen.tokencode.GoogleAuth.otp;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OtpGenerator {

	public static String generateCode(String token, long time)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException {
		
		// Base64.DEFAULT inserts line breaks, so they are stripped before use. The key is the
		// bytes of the Base64 text, not the raw token bytes.
		token = Base64.encodeToString(token.getBytes("utf-8"), Base64.DEFAULT);
		if (token.contains("\r") || token.contains("\n")) {
			token = token.replaceAll("\r|\n", "");
		}
		long hash = computeHotp(token.getBytes(), time);
		String code = String.valueOf(hash);
		int cLength = code.getBytes().length;
		// 不足 6 位时左侧补 0
		if (cLength < 6) {
			// For a hash of 4217, cLength is 4, so two zeros are prepended, giving "004217".
			for (int i = 0; i < 6 - cLength; i++) {
				code = "0" + code;
			}
		}
		return code;
	}

	public static int computeHotp(byte[] key, long counter)
			throws InvalidKeyException, NoSuchAlgorithmException {
		byte[] data = new byte[8];
		long value = counter;
		// Writes the counter big-endian into 8 bytes, with the lowest byte going into data[7].
		for (int i = 8; i-- > 0; value >>>= 8) {
			data[i] = (byte) value;
		}

		SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);
		byte[] hmac = mac.doFinal(data);
		// The low nibble of the last of the 20 SHA-1 bytes picks an offset from 0 to 15, so
		// offset+3 stays inside the MAC.
		int offset = hmac[20 - 1] & 0xf;
		long fourBytes = 0;
		for (int i = 0; i < 4; i++) {
			fourBytes = (fourBytes << 8) | ((int) hmac[offset + i] & 0xff);
		}
		// Clearing the sign bit keeps the value non-negative, and the modulo leaves at most six
		// digits.
		long truncatedHash = fourBytes & 0x7FFFFFFF;
		truncatedHash %= 1000000L;
		return (int) truncatedHash;
	}

}
