/*
 * Turns a timestamp string into an Arabic relative-age label. The constructor parses the string
 * once into epoch milliseconds, getPeriod measures the gap to now, and millisToLongDHMS renders
 * that gap with a fixed prefix and at most two units.
 */
package com.sellevia.nourapp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimePeriod {

    public static final long SECONDS = 60;
    public static final long MINUTES = 60;
    public static final long HOURS = 24;

    /**
     * ONE_DAY works out to 1000 × 60 × 60 × 24 = 86,400,000 ms.
     */
    public static final long ONE_SECOND = 1000;
    public static final long ONE_MINUTE = ONE_SECOND * SECONDS;
    public static final long ONE_HOUR = ONE_MINUTE * MINUTES;
    public static final long ONE_DAY = ONE_HOUR * HOURS;

    public long date;

    public TimePeriod(String date) {

        Date countDownDate;
        try {

            countDownDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);

        } catch (Exception e) {

            e.printStackTrace();
            // An unparseable string falls back to now, so getPeriod then reports the zone's raw
            // offset rather than zero, e.g. 3 hours in UTC+3.
            countDownDate = new Date(System.currentTimeMillis());

        }
        this.date = countDownDate.getTime();
    }

    public String getPeriod(){

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        int offset = calendar.getTimeZone().getRawOffset();

        // Parsing happened in the default zone, so subtracting the raw offset cancels that shift
        // and the string is effectively read as UTC; in UTC+3 the parsed instant is 3 h early and
        // these 3 h come back off. Daylight saving is ignored.
        long elapsed = System.currentTimeMillis() - date - offset;

        // The absolute value makes future timestamps print with the same prefix as past ones.
        return millisToLongDHMS(Math.abs(elapsed));
    }

    public static String millisToLongDHMS(long duration) {
        StringBuffer res = new StringBuffer();
        res.append("قبل ");

        if (duration >= ONE_SECOND) {
            // Example 90,061,000 ms: 1 day, and the remaining 3,661,000 is at least a minute, so a
            // comma goes in; then 1 hour returns, and minutes and seconds are never shown after
            // hours.
            long days = duration / ONE_DAY;
            if (days > 0) {
                duration -= (days * ONE_DAY);
                res.append(days);
                res.append(" يوم");
                res.append(duration >= ONE_MINUTE ? ", " : "");
            }

            long hours = duration / ONE_HOUR;
            if (hours > 0) {
                res.append(hours).append(" ساعه");
                String temp = res.toString();
                if(temp.charAt(temp.length()-1) == ',')
                    res = new StringBuffer(temp.substring(0, temp.length()-1));
                return res.toString();
            }

            long minutes = duration / ONE_MINUTE;
            if (minutes > 0) {
                res.append(minutes).append(" دقيقه");
                String temp = res.toString();
                if(temp.charAt(temp.length()-1) == ',')
                    res = new StringBuffer(temp.substring(0, temp.length()-1));
                return res.toString();
            }

            // Reached with more than the prefix only when days were written and under a minute
            // remains. The comma then separates days from seconds.
            if (!res.toString().equals("قبل ") && duration >= ONE_SECOND) {
                res.append(",");
            }

            long seconds = duration / ONE_SECOND;
            if (seconds > 0) {
                res.append(seconds).append(" ثانيه");
                String temp = res.toString();
                if(temp.charAt(temp.length()-1) == ',')
                    res = new StringBuffer(temp.substring(0, temp.length()-1));
                return res.toString();
            }

            String temp = res.toString();
            if(temp.charAt(temp.length()-1) == ',')
                res = new StringBuffer(temp.substring(0, temp.length()-1));
            return res.toString();

        } else {
            // Durations under one second print the prefix with 0 seconds.
            return res.append(" 0 ثانيه").toString();
        }
    }
}
