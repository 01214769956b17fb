/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into English text giving its distance from now, such as
 * "2 hours" or "1 day, 5 minutes". The constructor parses the text once into epoch milliseconds.
 * getPeriod measures the gap to the current clock, and the static millisToLongDHMS renders any
 * millisecond span as words.
 */
package com.sellevia.nourapp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimePeriodEn {
    /**
     * Millisecond chain: ONE_MINUTE is 60,000, ONE_HOUR 3,600,000 and ONE_DAY 86,400,000.
     */
    public static final long ONE_SECOND = 1000;
    public static final long SECONDS = 60;

    public static final long ONE_MINUTE = ONE_SECOND * SECONDS;
    public static final long MINUTES = 60;

    public static final long ONE_HOUR = ONE_MINUTE * MINUTES;
    public static final long HOURS = 24;

    public static final long ONE_DAY = ONE_HOUR * HOURS;

    /**
     * Parsed timestamp as epoch milliseconds.
     */
    public long date;

    /**
     * Parses in the default time zone; any exception during parsing falls back to the current
     * time, so the span is then measured from now.
     */
    public TimePeriodEn(String date){
        Date parsedDate;
        try {
            parsedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
        }catch (Exception ex){
            ex.printStackTrace();
            parsedDate=new Date(System.currentTimeMillis());
        }
        this.date = parsedDate.getTime();
    }

    /**
     * Subtracts the default zone's raw offset, which ignores daylight saving, and takes the
     * absolute value, so past and future dates both give positive text; with a +3h offset and a
     * date equal to now, abs(-10,800,000) gives "3 hours".
     */
    public String getPeriod(){
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getDefault());
        long offset = cal.getTimeZone().getRawOffset();
        return millisToLongDHMS(Math.abs(System.currentTimeMillis() - date - offset));
    }

    /**
     * Shows whole days, then only the first nonzero unit among hours, minutes and seconds, because
     * each of those branches returns at once; smaller units are truncated. Trace 90,061,000 ms: 1
     * day leaves 3,661,000, which is at least a minute, so ", " follows, then 1 hour returns "1
     * day, 1 hour". Anything under 1,000 ms, negatives included, yields "0 seconds".
     */
    public static String millisToLongDHMS(long duration) {
        StringBuffer res = new StringBuffer();
        long temp = 0;
        if (duration >= ONE_SECOND) {
            temp = duration / ONE_DAY;
            if (temp > 0) {
                duration -= temp * ONE_DAY;
                if (temp == 1) {
                    res.append(temp +" day").append(duration >= ONE_MINUTE ? ", " : "");
                } else {
                    res.append(temp +" days").append(duration >= ONE_MINUTE ? ", " : "");
                }
            }

            temp = duration / ONE_HOUR;
            if (temp > 0) {
                if (temp == 1) {
                    res.append(temp +" hour");
                } else {
                    res.append(temp +" hours");
                }
                String result = res.toString();
                if (result.charAt(result.length() - 1) == ',') {
                    return result
                            .substring(0, result.length() - 1);
                }
                return result;
            }

            temp = duration / ONE_MINUTE;
            if (temp > 0) {
                if (temp == 1) {
                    res.append(temp +" minute");
                } else {
                    res.append(temp +" minutes");
                }

                String result = res.toString();
                if (result.charAt(result.length() - 1) == ',') {
                    return result
                            .substring(0, result.length() - 1);
                }
                return result;
            }
            // Reached only with days already written and no hours or minutes, so a comma separates
            // days from seconds when seconds remain.
            if(!res.toString().equals("")){
                if(duration >= ONE_SECOND){
                    res.append(",");
                }
            }

            temp = duration / ONE_SECOND;
            if (temp > 0) {
                if (temp == 1) {
                    res.append(temp +" second");
                } else {
                    res.append(temp +" seconds");
                }

                String result = res.toString();
                if (result.charAt(result.length() - 1) == ',') {
                    return result
                            .substring(0, result.length() - 1);
                }
                return result;
            }
        } else {
            res.append("0 seconds");
        }

        String result = res.toString();
        if (result.charAt(result.length() - 1) == ',') {
            return result
                    .substring(0, result.length() - 1);
        }
        return result;
    }
}
