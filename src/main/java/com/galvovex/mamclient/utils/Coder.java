/*
 * Static helpers for Base64 and for MD5 and SHA digests. The byte[] methods return raw digests,
 * while the String methods hex-encode the digest of the string's default-charset bytes. The _16
 * variant cuts the middle out of the MD5 hex string.
 */
package com.galvovex.mamclient.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Coder {
	public static final String KEY_SHA = "SHA";
	public static final String KEY_MD5 = "MD5";

	public static byte[] decryptBASE64(String content) {
		return Base64.decode(content, Base64.DEFAULT);
	}

	public static String encryptBASE64(String content) {
		// NO_WRAP keeps the output on one line with no trailing newline.
		return Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
	}

	public static byte[] encryptMD5(byte[] data) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance(KEY_MD5);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md5.update(data);

		return md5.digest();
	}


	public static String encryptMD5_32(String str) {
		StringBuffer resultMD5 = new StringBuffer("");
		try {
			MessageDigest md5 = MessageDigest.getInstance(KEY_MD5);
			md5.update((str).getBytes());
			byte b[] = md5.digest();

			int i;

			StringBuffer buf = new StringBuffer("");
			// Each byte becomes two lowercase hex digits: -1 becomes 255 and then "ff", and 5
			// becomes "05", so a 16-byte digest gives 32 characters.
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			System.out.println("resultMD5_32: " + buf.toString());
			System.out.println("resultMD5_16: "
					+ buf.toString().substring(8, 24));
			// If MD5 is unavailable, the empty buffer is kept and "" is returned.
			resultMD5 = buf;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return resultMD5.toString();
	}

	public static String encryptMD5_16(String str) {
		// Characters 8 to 23 of the 32-character hex string, 16 in all.
		return encryptMD5_32(str).substring(8, 24);
	}

	public static byte[] encryptSHA(byte[] data) {
		MessageDigest sha = null;
		try {
			sha = MessageDigest.getInstance(KEY_SHA);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		sha.update(data);
		return sha.digest();
	}

	public static String encryptSHA_40(String str) {
		StringBuffer resultSHA = new StringBuffer("");
		try {
			// "SHA" selects SHA-1, whose 20-byte digest gives 40 hex characters through the same
			// loop.
			MessageDigest sha = MessageDigest.getInstance(KEY_SHA);
			sha.update((str).getBytes());
			byte b[] = sha.digest();

			int i;

			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			System.out.println("resultSHA_40: " + buf.toString());
			System.out.println("resultSHA_20: "
					+ buf.toString().substring(10, 30));
			resultSHA = buf;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return resultSHA.toString();
	}
}
