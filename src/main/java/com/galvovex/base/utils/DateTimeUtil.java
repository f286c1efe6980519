package com.galvovex.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

	public static String getCurrentDateString() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
