/*
 * Converts between primitives or strings and byte arrays for the ezmatics frame codec. The numeric
 * decoders and most encoders use little-endian order, least significant byte at index 0, so
 * getInt(getBytes(i)) returns i; intToBytes and shortToBytes are the big-endian exceptions.
 * Strings default to GBK. Decoders read only the leading 2, 4 or 8 bytes, ignore any extra, and
 * fail on shorter arrays.
 */
package com.galvovex.ezlbs.ezmatics.codec;

import java.nio.charset.Charset;

public class ByteUtils {
	
	public static byte[] getBytes(float f) {
		return getBytes(Float.floatToIntBits(f));
	}

	public static byte[] getBytes(double d) {
		long l = Double.doubleToLongBits(d);
		return getBytes(l);
	}

	public static byte[] getBytes(String s, String charsetName) {
		return s.getBytes(Charset.forName(charsetName));
	}

	public static byte[] getBytes(String s) {
		return getBytes(s, "GBK");
	}

	/**
	 * Reads b[0] as the low byte and b[1] as the high byte; masking stops sign extension, so
	 * {(byte) 0xFF, 0x01} gives 0x01FF = 511.
	 */
	public static short getShort(byte[] b) {
		return (short) (((b[1] << 8) & 0xff00) | (b[0] & 0xff));
	}

	public static char getChar(byte[] b) {
		return (char) (((b[1] << 8) & 0xff00) | (b[0] & 0xff));
	}

	/**
	 * Each byte is masked after shifting so a negative byte cannot set higher bits; {1, 0, 0, 0}
	 * gives 1 and {0, 0, 0, (byte) 0x80} gives Integer.MIN_VALUE.
	 */
	public static int getInt(byte[] b) {
		return ((b[3] << 24) & 0xff000000) | ((b[2] << 16) & 0xff0000) | ((b[1] << 8) & 0xff00) | (b[0] & 0xff);
	}

	public static long getLong(byte[] b) {
		return (((long) b[7] << 56) & 0xff00000000000000L) | (((long) b[6] << 48) & 0xff000000000000L)
				| (((long) b[5] << 40) & 0xff0000000000L) | (((long) b[4] << 32) & 0xff00000000L)
				| (((long) b[3] << 24) & 0xff000000L) | (((long) b[2] << 16) & 0xff0000L)
				| (((long) b[1] << 8) & 0xff00L) | (b[0] & 0xffL);
	}

	public static float getFloat(byte[] b) {
		int i = getInt(b);
		return Float.intBitsToFloat(i);
	}

	public static double getDouble(byte[] b) {
		long l = getLong(b);
		System.out.println(l);
		return Double.longBitsToDouble(l);
	}

	public static String getString(byte[] b, String charsetName) {
		return new String(b, Charset.forName(charsetName));
	}

	public static String getString(byte[] b) {
		return getString(b, "GBK");
	}


	/**
	 * Produces the same little-endian bytes as getBytes(double): each pass keeps the lowest 8 bits
	 * and then shifts right, so the sign fill from >> never reaches a stored byte.
	 */
	public static byte[] doubleToBytes(double d) {
		byte[] result = new byte[8];
		Long l = Double.doubleToLongBits(d);
		for (int i = 0; i < 8; i++) {
			Long temp = new Long(l);
			result[i] = temp.byteValue();
			l = l >> 8;
		}
		return result;
	}

	public static byte[] intBytesToHexBytes(byte[] intByte) {
		for (int i = 0; i < intByte.length; i++) {
			intByte[i] = (byte) (intByte[i] & 0xff);
		}

		return intByte;
	}

	/**
	 * Formats each byte as two upper-case hex digits plus a trailing space, padding single digits
	 * with a leading zero, so {0x0A, (byte) 0xFF} gives "0A FF ".
	 */
	public static StringBuffer printHexString(byte[] b) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
				hex = hex + " ";
			} else {
				hex = hex + " ";
			}
			stringBuffer.append(hex.toUpperCase());
		}

		return stringBuffer;
	}

	public static byte[] getBytes(char c) {
		return new byte[] {
		(byte) (c), (byte) (c >> 8) };
	}

	public static byte[] getBytes(int i) {
		return new byte[] {
				(byte) (i & 0xff),
				(byte) ((i & 0xff00) >> 8),
				(byte) ((i & 0xff0000) >> 16),
				(byte) ((i & 0xff000000) >> 24)
				};
	}

	public static byte[] getBytes(long l) {
		byte[] b = new byte[8];
		b[0] = (byte) (0xff & l);
		b[1] = (byte) (0xff & (l >> 8));
		b[2] = (byte) (0xff & (l >> 16));
		b[3] = (byte) (0xff & (l >> 24));
		b[4] = (byte) (0xff & (l >> 32));
		b[5] = (byte) (0xff & (l >> 40));
		b[6] = (byte) (0xff & (l >> 48));
		b[7] = (byte) (0xff & (l >> 56));
		return b;
	}

	public static byte[] getBytes(short s) {
		return new byte[] {
				(byte) (s & 0xff),
				(byte) ((s & 0xff00) >> 8) };
	}

	// big-endian, unlike getBytes(int)
	public static byte[] intToBytes(int value) {
		byte[] src = new byte[4];
		src[3] = (byte) (value & 0xFF);
		src[2] = (byte) (value >> 8 & 0xFF);
		src[1] = (byte) (value >> 16 & 0xFF);
		src[0] = (byte) (value >> 24 & 0xFF);
		return src;
	}

	/**
	 * Keeps only the low 16 bits of value, high byte first; 0x1234 gives {0x12, 0x34}.
	 */
	public static byte[] shortToBytes(int value) {
		byte[] src = new byte[2];
		src[1] = (byte) (value & 0xFF);
		src[0] = (byte) (value >> 8 & 0xFF);
		return src;
	}

}
