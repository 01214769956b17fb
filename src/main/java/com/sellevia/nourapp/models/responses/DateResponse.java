/*
 * Splits a year-month-day string from the JSON key date into day, month-name and month-year text,
 * and also builds today's weekday and month-year from the device clock. Month names come from two
 * string-array resources that setData loads into static arrays shared by every instance. Each
 * locale-dependent method checks DataUtil.isEnglish on every call, and the English branches format
 * with SimpleDateFormat in Locale.US.
 */
package com.sellevia.nourapp.models.responses;

import android.content.Context;

import com.sellevia.nourapp.utils.DataUtil;
import com.google.gson.annotations.SerializedName;
import com.zna.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateResponse {

    private static String[] HijriMonths;
    private static String[] GerogianMonths;

    /**
     * Must run before any month lookup; until then both arrays are null.
     */
    public void setData(Context inContext) {
        HijriMonths = inContext.getResources().getStringArray(R.array.hijrii_months);
        GerogianMonths = inContext.getResources().getStringArray(R.array.georgian_months);
    }


    @SerializedName("date")
    public String date;


    public String getDay() {
        // Returns the third part as text, so a day part "05" stays "05".
        return date.split("-")[2];
    }

    public String getHijriMonthYear() {
        String[] list = date.split("-");

        int monthIndex = Integer.parseInt(list[1]);

        // The month part is 1-based, so "09" becomes index 8; the name is followed by a comma, no
        // space, and then the year part.
        monthIndex -= 1;

        return "" + HijriMonths[monthIndex] + "," + list[0];
    }

    public String getMonthName(int inMonth) {
        return HijriMonths[inMonth - 1];
    }

    public String getGMonthName(int inMonth) {
        return GerogianMonths[inMonth - 1];
    }

    public String getGorgerianMonthYear(Context inContext) {
        if (DataUtil.isEnglish(inContext)) {
            String[] list = date.split("-");

            SimpleDateFormat inFormat;
            inFormat = new SimpleDateFormat("MMMM, yyyy", Locale.US);

            Calendar mCalendar = Calendar.getInstance();
            // Only day, month (made 0-based) and year change; the time of day stays as it is now.
            mCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(list[2]));
            mCalendar.set(Calendar.MONTH, Integer.parseInt(list[1]) - 1);
            mCalendar.set(Calendar.YEAR, Integer.parseInt(list[0]));

            return inFormat.format(mCalendar.getTime());
        } else {
            String[] list = date.split("-");

            Calendar mCalendar = Calendar.getInstance();
            mCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(list[2]));
            mCalendar.set(Calendar.MONTH, Integer.parseInt(list[1]) - 1);
            mCalendar.set(Calendar.YEAR, Integer.parseInt(list[0]));


            // A month part of "03" picks GerogianMonths[2]; parsing the year drops any leading
            // zeros.
            return GerogianMonths[Integer.parseInt(list[1]) - 1] + ", " + Integer.parseInt(list[0]);
        }

    }

    /**
     * Uses the device clock, not the date field.
     */
    public String getTodayName(Context inContext) {
        if (DataUtil.isEnglish(inContext)) {

            SimpleDateFormat day = new SimpleDateFormat("EEEE", Locale.US);

            Calendar mCalendar = Calendar.getInstance();
            return day.format(mCalendar.getTime());

        } else {
            Calendar mCalendar = Calendar.getInstance();

            if (mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                return "السبت";
            } else if (mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                return "الاحد";
            } else if (mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                return "الاثنين";
            } else if (mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
                return "الثلاثاء";
            } else if (mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
                return "الاربعاء";
            } else if (mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
                return "الخميس";
            } else {
                return "الجمعة";
            }
        }
    }

    /**
     * Uses the current device month and year, not the date field.
     */
    public String getTodayGorgerianMonthYear(Context inContext) {
        if (DataUtil.isEnglish(inContext)) {

            SimpleDateFormat monthYear = new SimpleDateFormat("MMMM, yyyy", Locale.US);

            Calendar mCalendar = Calendar.getInstance();
            return monthYear.format(mCalendar.getTime());
        } else {
            String[] list = date.split("-");

            Calendar mCalendar = Calendar.getInstance();
            // Calendar.MONTH is already 0-based, so no subtraction is needed.
            return GerogianMonths[mCalendar.get(Calendar.MONTH)] + ", " + mCalendar.get(Calendar.YEAR);
        }
    }
}
