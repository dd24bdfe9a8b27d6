/*
 * Holds one alarm entry and orders entries by time. compareTo uses the full Date strings when both
 * entries have one, parsing them as yyyy-MM-dd HH:mm:ss. If not, it uses Time read as an hour and
 * minute today. Entries with neither compare as equal.
 */
package com.pelvalia.meicun.model.shared;

import android.text.TextUtils;

import com.pelvalia.meicun.infrastructure.MDateUtils;

import java.util.Date;

public class ClockDetail implements Comparable<ClockDetail> {
    public String Title;
    public String Content;
    public String Date;
    public int type;
    public String Time;
    public int id;

    /**
     * Sets the hour and minute from Time on the current Date and keeps the current seconds and
     * milliseconds, so "07:30" gives today at 07:30. A string with no colon, or with a part that
     * is not a number, returns 0. A null Time throws NullPointerException.
     */
    public long getTime(){
        long todayTime=0l;
        String [] timsString = Time.split(":");
        if(timsString.length>1){
            try {
                int h = Integer.parseInt(timsString[0]);
                int m=Integer.parseInt(timsString[1]);
                Date date = new Date();
                date.setHours(h);
                date.setMinutes(m);
                todayTime=date.getTime();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return todayTime;
    }

    @Override
    public int compareTo(ClockDetail another) {
        // This branch needs a non-empty Date on both entries. If only one entry has a Date, the
        // comparison falls through to the Time branch.
        if (!TextUtils.isEmpty(Date) && !TextUtils.isEmpty(another.Date)) {
            return Long.compare(MDateUtils.stringToDate(Date,"yyyy-MM-dd HH:mm:ss").getTime(), MDateUtils.stringToDate(another.Date,"yyyy-MM-dd HH:mm:ss").getTime());
        } else if (!TextUtils.isEmpty(Time) && !TextUtils.isEmpty(another.Time) ) {
            // Times are compared as today's timestamps.
            return Long.compare(getTime(), another.getTime());
        }
        else return 0;
    }
}
