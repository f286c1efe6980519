/*
 * Converts between formatted date strings and millisecond timestamps with SimpleDateFormat, in the
 * device's default time zone and locale, and rounds a parsed time down to its hour. Each call
 * builds its own formatter, so calls from different threads share no formatter state.
 */
package com.galvovex.ezlbs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <br>
 * <b>功能：</b>时间转换<br>
 */
public class TimeUtil2 {
	
	/**
	 * 上报时间日期格式：年-月-日 小时:分钟:秒
	 */
	public static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 根据时间戳及日期格式获取时间字符串
     * @param timeStamp 时间戳
     * @param pattern 日期格式
     * @return 时间字符串
     */
    public static String timeStamp2String(long timeStamp, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // format accepts the long as a Number and treats it as milliseconds since the epoch.
        return sdf.format(timeStamp);
    }

    /** 根据时间日期字符串转换成时间戳
     * 
     *	@param dateExpression 时间日期字符串
     *  @param pattern 日期格式
     *	@return -1 转化失败
     */
    public static long date2TimeStamp(String dateExpression, String pattern) {
        // -1 stays as the result when parse throws ParseException, for example on text that does
        // not match pattern.
        long time = -1;
        SimpleDateFormat dtFormat = new SimpleDateFormat(pattern);
        try {
            Date date = dtFormat.parse(dateExpression);
            time = date.getTime();
        } catch (ParseException e) {
            // 解析失败时返回-1
        }

        return time;
    }

    /**
     * 将指定时间转换成策略时间（当天该小时的整点）
     *
     *	@param dateExpression 时间日期字符串
     *	@param pattern 日期格式
     *	@return 策略时间的时间戳
     */
    public static long getStragetyTime(String dateExpression, String pattern) {
        long timeStamp = date2TimeStamp(dateExpression, pattern);
        // Passes the parse failure on unchanged as -1.
        if (timeStamp == -1) {
            return -1;
        }
        Date date = new Date(timeStamp);
        
        /*根据小时分割时间*/
        
        Calendar cal = Calendar.getInstance();
        // Only the hour of the parsed time is used; the calendar starts from the current moment,
        // so year, month and day come from today.
        int hour_of_day = date.getHours();// 获取小时:0~23
        cal.set(Calendar.HOUR_OF_DAY, hour_of_day);
        // Example: a parsed 14:37:05 gives 14:00:00.000 of the current day.
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();// 转换成策略时间
    }
    
    /**
     * 根据时间戳获取时间，返回的是时间戳对应的原始时间
     *
     *	@param timeStamp 时间戳
     *	@return 时间戳对应的Date
     */
    public static Date getStragetyTime(long timeStamp) {
        Date date = new Date(timeStamp);
        
       
        /*根据小时分割时间*/
        Calendar cal = Calendar.getInstance();
        int hour_of_day = date.getHours();// 获取小时:0~23
        cal.set(Calendar.HOUR_OF_DAY, hour_of_day);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        return date;
    }
}
