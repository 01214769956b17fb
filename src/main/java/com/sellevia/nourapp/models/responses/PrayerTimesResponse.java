/*
 * Holds six daily times as "HH:mm" strings and works out which one comes next and how long until
 * it. getNextSalah sets each time on today's date, compares it with the device clock and returns
 * an index into the order Fajr, Sunrise, Dhuhr, Asr, Sunset, Isha. The next-time, next-name and
 * countdown methods each call it again, so each one reflects the clock at its own call. Index 4
 * pairs the Sunset time with the name Maghrib.
 */
package com.sellevia.nourapp.models.responses;

import android.content.Context;

import com.sellevia.nourapp.utils.DataUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class PrayerTimesResponse {


    /**
     * These names are in the same order as getPrayersList, so one index serves both.
     */
    public static final String[] PRAY_NAME_EN = {"Fajr","Shuruq","Dhuhr","Asr","Maghrib","Isha"};
    public static final String[] PRAY_NAME_AR = {"الفجر","الشروق","الظهر","العصر","المغرب","العشاء"};


    @SerializedName("Fajr")
    public String Fajr;

    @SerializedName("Sunrise")
    public String Sunrise;

    @SerializedName("Dhuhr")
    public String Dhuhr;

    @SerializedName("Asr")
    public String Asr;

    @SerializedName("Sunset")
    public String Sunset;

    @SerializedName("Isha")
    public String Isha;

    public String[] getPrayersList() {

        return new String[]{Fajr,Sunrise,Dhuhr,Asr,Sunset,Isha};

    }


    /**
     * Returns 0 when no pair matches: before Fajr every result is non-negative and after Isha
     * every one is negative, so both cases wrap to Fajr.
     */
    public int getNextSalah(){

        String[] list = {Fajr,Sunrise,Dhuhr,Asr,Sunset,Isha};
        int[] compareResult = new int[list.length];

        for (int i = 0;i<list.length;i++) {

            try {
                String[] salahTime = list[i].split(":");
                // Only hour and minute are replaced; date, seconds and milliseconds stay as they
                // are now.
                Calendar salahCalender = Calendar.getInstance();
                Calendar now = Calendar.getInstance();
                salahCalender.set(Calendar.HOUR_OF_DAY, Integer.parseInt(salahTime[0]));
                salahCalender.set(Calendar.MINUTE, Integer.parseInt(salahTime[1]));

                // A negative result means the time has already passed today; a parse failure
                // leaves the slot at 0.
                compareResult[i] = salahCalender.getTime().compareTo(now.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Picks the first index whose previous time has passed and whose own time has not.
        // Example: at 13:00 with Dhuhr 12:10 and Asr 15:30, index 3 (Asr) is returned.
        for (int i = 1; i < list.length; i++) {

            if (compareResult[i-1] < 0 && compareResult[i] > -1) {
                return i;
            }

        }

        return  0;

    }


    public String nextPrayTime(){

        String[] list = {Fajr,Sunrise,Dhuhr,Asr,Sunset,Isha};


        return list[getNextSalah()];

    }
    public String nextPrayName(Context inContext){

        if(DataUtil.isEnglish(inContext)){
            return PRAY_NAME_EN[getNextSalah()];

        } else{
            return PRAY_NAME_AR[getNextSalah()];
        }

    }

    /**
     * Returns the shared constant array itself, so writing into it affects every caller.
     */
    public static String[] getPrayNames(Context inContext){

        if(DataUtil.isEnglish(inContext)){
            return PRAY_NAME_EN;

        } else{
            return PRAY_NAME_AR;
        }

    }
    /**
     * Countdown to the next time as HH:MM:SS. Example: 5,025,000 ms splits into 1 h, 23 min and 45
     * s, giving "01:23:45".
     */
    public String timeToNextSalah(){

        long period;

        String[] list = nextPrayTime().split(":");

        Calendar salahTime = Calendar.getInstance();

        salahTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(list[0]));
        salahTime.set(Calendar.MINUTE, Integer.parseInt(list[1]));
        salahTime.set(Calendar.SECOND, 0);
        salahTime.set(Calendar.MILLISECOND, 0);




        period = salahTime.getTimeInMillis() - System.currentTimeMillis();



        // A negative period means the chosen time has already passed today, as with Fajr after
        // Isha; moving it one day ahead keeps the countdown positive.
        if(period <0){

            salahTime.add(Calendar.DAY_OF_MONTH,1);

            period = salahTime.getTimeInMillis();

            Calendar now = Calendar.getInstance();
            period -= now.getTimeInMillis();

        }


        // Hours are taken first, then minutes and seconds from what remains, each truncated.
        long hours = TimeUnit.MILLISECONDS.toHours(period);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(period - TimeUnit.HOURS.toMillis(hours));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(period - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));


        return  String.format("%02d", hours) + ":"
                + String.format("%02d", minutes) + ":"
                + String.format("%02d", seconds);

    }
    /**
     * Same countdown with a leading minus sign and the seconds dropped, so 5,025,000 ms gives
     * "-01:23".
     */
    public String timeToNextSalahShort(){

        long period;

        String[] list = nextPrayTime().split(":");

        Calendar salahTime = Calendar.getInstance();

        salahTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(list[0]));
        salahTime.set(Calendar.MINUTE, Integer.parseInt(list[1]));
        salahTime.set(Calendar.SECOND, 0);
        salahTime.set(Calendar.MILLISECOND, 0);




        period = salahTime.getTimeInMillis() - System.currentTimeMillis();



        if(period <0){

            salahTime.add(Calendar.DAY_OF_MONTH,1);

            period = salahTime.getTimeInMillis();

            Calendar now = Calendar.getInstance();
            period -= now.getTimeInMillis();

        }


        long hours = TimeUnit.MILLISECONDS.toHours(period);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(period - TimeUnit.HOURS.toMillis(hours));


        return  "-" + String.format("%02d", hours) + ":"
                + String.format("%02d", minutes);

    }

    /**
     * Uses the same target and next-day rollover as timeToNextSalah, returned as raw milliseconds.
     */
    public long periodToNextSalah(){

        long period;

        String[] list = nextPrayTime().split(":");

        Calendar salahTime = Calendar.getInstance();

        salahTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(list[0]));
        salahTime.set(Calendar.MINUTE, Integer.parseInt(list[1]));
        salahTime.set(Calendar.SECOND, 0);
        salahTime.set(Calendar.MILLISECOND, 0);




        period = salahTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();



        if(period <0){

            salahTime.add(Calendar.DAY_OF_MONTH,1);

            period = salahTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();

        }

        return period;

    }
}
