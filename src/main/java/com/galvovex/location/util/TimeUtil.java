package com.galvovex.location.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	/**
	 * The pattern has no zone, so both methods use the device's default time zone.
	 */
	public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static String timeStamp2String(long timeStamp,String pattern){
		// A new formatter on each call keeps threads apart, since SimpleDateFormat keeps parse
		// state.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String d = sdf.format(new Date(timeStamp));
		return d;
	}
	/**
	 * Returns -1 when the text does not match the pattern; a null date throws instead.
	 */
	public static long date2TimeStamp(String date,String pattern){
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			long timestamp = sdf.parse(date).getTime();
			return timestamp;
		} catch (ParseException e) {
		}
		return -1;
	}
}
