/*
 * Converts between epoch milliseconds and date strings, making a new SimpleDateFormat, which uses
 * the default time zone and locale, on each call.
 */
package com.galvovex.location.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static String timeStamp2String(long timeStamp,String pattern){
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(new Date(timeStamp));
	}
	public static long date2TimeStamp(String date,String pattern){
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			return sdf.parse(date).getTime();
		} catch (ParseException e) {
		}
		// -1 is the only signal of a parse failure; callers get no exception.
		return -1;
	}
}
