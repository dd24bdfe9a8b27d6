/*
 * Date and time helpers built on SimpleDateFormat and Calendar in the default time zone and
 * locale: parsing and formatting by pattern, whole-day gaps, labels relative to now, age in full
 * years, a Monday-first weekday number and its Chinese name, and day arithmetic. Several methods
 * truncate a Date by formatting it and parsing it back with the same pattern, which drops every
 * field the pattern lacks. The methods build a new formatter or Calendar on each call rather than
 * sharing one.
 */
package com.pelvalia.meicun.infrastructure;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期 时间 工具类
 */
public class MDateUtils {
    //日期类型
    public static final String TYPE_01 = "yyyy-MM-dd HH:mm:ss";
    public static final String TYPE_02 = "yyyy-MM-dd";
    public static final String TYPE_03 = "HH:mm:ss";
    public static final String TYPE_04 = "yyyy年MM月dd日";
    public static final String TYPE_05 = "MM月dd日";
    //单位 秒
    public static final long ONE_MINUTE = 60L;
    public static final long ONE_HOUR = 3600L;
    public static final long ONE_DAY = 86400L;
    public static final long ONE_WEEK = 604800L;
    /**
     * ONE_MONTH is a fixed 30 days (30 * 86400) and ONE_YEAR a fixed 365 days, with no calendar
     * adjustment.
     */
    public static final long ONE_MONTH = 2592000L;
    public static final long ONE_YEAR = 31536000L;

    public static Calendar calendar = Calendar.getInstance();

    /**
     * 字符串转成日期
     * @param dateString08
     * @param dateType01
     * @return Date
     */
    public static Date stringToDate(String dateString08, String dateType01) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateType01);
        ParsePosition pos = new ParsePosition(0);
        // The ParsePosition form returns null instead of throwing when parsing fails, and stops at
        // the end of the pattern, ignoring trailing text.
        return formatter.parse(dateString08, pos);
    }

    /**
     * 比较大小
     *
     * @param before 在这个元素之前 参数为正
     * @param after  在这个元素之后 参数为负
     * @return 返回天数
     */
    public static int getDateGap(Date before, Date after) {
        // Both dates are cut to midnight by a yyyy-MM-dd round trip, so times of day are ignored:
        // 23:50 on one day and 00:10 on the next count as 1. Both dates must be non-null.
        String befString = dateToString(before, TYPE_02);
        String aftString = dateToString(after, TYPE_02);
        Date beDate = stringToDate(befString, TYPE_02);
        Date afDate = stringToDate(aftString, TYPE_02);
        long time1 = beDate.getTime();
        long time2 = afDate.getTime();
        // The millisecond difference is divided by one day and rounded rather than truncated, so a
        // 23- or 25-hour day from a clock change still counts as one; the result is positive when
        // after is later.
        long gap = Math.round((time2 - time1) / (ONE_DAY * 1000.0));
        return (int) gap;
    }

    /**
     * 日期转换成字符串
     *
     * @param date 日期类型
     * @param type 要转换成的字符类型
     * @return 按指定格式转换的字符串
     */
    public static String dateToString(Date date, String type) {
        SimpleDateFormat formatter = new SimpleDateFormat(type);
        return formatter.format(date);
    }

    public static String fromToday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Seconds since the epoch, used only for the second label test.
        long time = date.getTime() / 1000;

        /** * 获取当前时间 */
        long currSec = (new Date().getTime()) / 1000;
        long timeGap = currSec - time;// 与现在时间相差秒数
        String timeStr = null;

        // Tested in order: same calendar day gives 今天; otherwise up to 172800 elapsed seconds
        // gives 昨天, so 40 hours back is labelled 昨天 even when it falls two calendar days earlier;
        // anything older gets the full date with two spaces before the time.
        if (isToday(date)) {
            timeStr = "今天" + dateToString(cal.getTime(), "HH:mm");
        } else if (timeGap <= ONE_DAY * 2) {
            timeStr = "昨天" + dateToString(cal.getTime(), "HH:mm");

        } else {
            timeStr = dateToString(date, "yyyy-MM-dd  HH:mm");
        }
        return timeStr;
    }

    public static boolean isToday(Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        // Same day means the same yyyy-MM-dd text in the default time zone.
        if (fmt.format(date).toString().equals(fmt.format(new Date()).toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Date转calendar
     *
     * @param date
     * @return
     */
    public static Calendar dateToCalendar(Date date) {
        // A local Calendar, separate from the static calendar field.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static Date dateToDate(Date date, String type) {
        // Drops every field the pattern omits; e.g. TYPE_02 gives midnight of the same day.
        return stringToDate(dateToString(date, type), type);
    }

    /**
     * 获得年龄。按生日与当前日期的年、月、日计算周岁。
     * @param birthday
     * @return
     */
    public static int getAge(Date birthday){
        Date date=new Date();

        Calendar now = dateToCalendar(date);
        Calendar birth = dateToCalendar(birthday);
        // Difference of years, less one when this year's birthday is still ahead, judged by month
        // and then day of month; e.g. born on the 20th with today the 10th of the same month
        // subtracts one.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 返回day是星期几
     * @param date
     * @return 7-表示星期日
     */
    public static int getWeek(Date date){

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar numbers Sunday 1 through Saturday 7; this remaps to Monday 1 through Sunday 7,
        // with 7 also as the fallback.
        int week = cal.get(Calendar.DAY_OF_WEEK);
        if(week == Calendar.MONDAY){
            return 1;
        }else if(week == Calendar.TUESDAY){
            return 2;
        }else if(week == Calendar.WEDNESDAY){
            return 3;
        }else if(week == Calendar.THURSDAY){
            return 4;
        }else if(week == Calendar.FRIDAY){
            return 5;
        }else if(week == Calendar.SATURDAY){
            return 6;
        }else if(week == Calendar.SUNDAY){
            return 7;
        }
        return 7;
    }

    public static String getWeekStr(Date date){

        int weekIndex=getWeek(date);
        // Names follow getWeek's Monday-first numbering; the empty string is returned only for an
        // index outside 1–7, which getWeek does not produce.
        String weekStr="";
        if(weekIndex == 1){
            weekStr =  "星期一";
        }else if(weekIndex == 2){
            weekStr =  "星期二";
        }else if(weekIndex == 3){
            weekStr =  "星期三";
        }else if(weekIndex == 4){
            weekStr =  "星期四";
        }else if(weekIndex == 5){
            weekStr =  "星期五";
        }else if(weekIndex == 6){
            weekStr =  "星期六";
        }else if(weekIndex == 7){
            weekStr =  "星期日";
        }
        return weekStr;

    }
    /**
     * 给指定日期加上或减去N天
     * @param date
     * @param dayNum
     * @return
     */
    public static Date addDays(Date date,int dayNum){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add carries across month and year ends, and a negative dayNum goes back; the
        // Date passed in is unchanged, since getTime returns a new Date.
        cal.add(Calendar.DAY_OF_MONTH, dayNum);
        date = cal.getTime();
        return date;
    }
}
