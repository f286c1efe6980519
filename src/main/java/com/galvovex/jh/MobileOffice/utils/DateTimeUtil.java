package com.galvovex.jh.MobileOffice.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTimeUtil {

    public enum DateFormat {
        YYYY_MM_DD_hh_mm_ss("yyyy-MM-dd HH:mm:ss"),
        YYYY_MM_DD("yyyy-MM-dd");

        private final String pattern;

        DateFormat(String pattern) {
            this.pattern = pattern;
        }
    }

    /**
     * 日期文本从一种格式转为另一种；不能按from解析时原样返回
     */
    public static String formatDate(String date, DateFormat from, DateFormat to) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(to.pattern, Locale.CHINA)
                    .format(new SimpleDateFormat(from.pattern, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
