/*
 * Converts a date picked on three wheels (day, month, year) between the Gregorian and Hijri
 * calendars and shows the result as text. onCreateView fills the wheels for the source calendar
 * and rebuilds the day wheel whenever the month or year changes. It runs convert once at start and
 * again on each tap of the convert view. Conversion reads the three wheel positions, builds a Joda
 * DateTime in the source chronology, reads it in the other chronology and shifts it by one day.
 * Year and month lists are cached in static fields shared by every instance, while the day list is
 * rebuilt from the current year and month positions.
 */
package com.sellevia.nourapp.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.sellevia.nourapp.models.responses.DateResponse;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.chrono.GregorianChronology;
import org.joda.time.chrono.IslamicChronology;

public class DateConverterFragment extends Fragment {

    private WheelPicker dayPicker;
    private WheelPicker monthsPicker;
    private WheelPicker yearsPicker;
    private ProgressDialog progressDialog;
    /**
     * Caches filled on first use and kept for the life of the process, so every instance shares
     * them. The Gregorian year list stops at the year that was current when it was first built,
     * and the month names keep the resources read at that time.
     */
    private static List<String> hYears;
    private static List<String> hMonths;
    private static List<String> gYears;
    private static List<String> gMonths;
    private TextView coverteddate;
    /**
     * True when the wheels hold a Hijri date to be turned into a Gregorian one; false for the
     * opposite direction.
     */
    private boolean isHijri;

    public static DateConverterFragment getInstance(boolean isHijriDate) {
        DateConverterFragment fragment = new DateConverterFragment();
        Bundle b = new Bundle();
        b.putBoolean("isHijriDate", isHijriDate);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_dateconverter, container, false);
        // The flag is the negation of the argument: getInstance(true) gives Gregorian wheels and a
        // Hijri result, and getInstance(false) gives Hijri wheels and a Gregorian result.
        isHijri = !getArguments().getBoolean("isHijriDate");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.waiting));
        progressDialog.setCancelable(false);
        dayPicker = rootview.findViewById(R.id.WheelPicker_Days);
        monthsPicker = rootview.findViewById(R.id.WheelPicker_Months);
        yearsPicker = rootview.findViewById(R.id.WheelPicker_Years);
        coverteddate = rootview.findViewById(R.id.TextView_Date);
        coverteddate.setVisibility(View.GONE);
        if (isHijri) {
            yearsPicker.setData(getHijriYears());
            yearsPicker.setSelectedItemPosition(getGeorgianYears().size() - 1);
            monthsPicker.setData(getHijriMonths());
            monthsPicker.setSelectedItemPosition(0);
            dayPicker.setData(getDays());
            dayPicker.setSelectedItemPosition(0);
        } else {
            // Gregorian mode opens on today: the last year entry is the current year, and the
            // month and day positions come from Calendar, whose months are zero-based; on the 15th
            // the day position is 14.
            yearsPicker.setData(getGeorgianYears());
            yearsPicker.setSelectedItemPosition(getGeorgianYears().size() - 1);
            monthsPicker.setData(getGeorgianMonths());
            Calendar c = Calendar.getInstance();
            monthsPicker.setSelectedItemPosition(c.get(Calendar.MONTH));
            // The month is selected before getDays runs, so the day list has the current month's
            // length and today's day position exists.
            dayPicker.setData(getDays());
            dayPicker.setSelectedItemPosition(c.get(Calendar.DAY_OF_MONTH) - 1);
        }
        // A new month or year rebuilds the day list in both modes and the selection goes back to
        // the first day.
        WheelPicker.OnItemSelectedListener rebuildDays = new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object o, int i) {
                dayPicker.setData(getDays());
                dayPicker.setSelectedItemPosition(0);
            }
        };
        monthsPicker.setOnItemSelectedListener(rebuildDays);
        yearsPicker.setOnItemSelectedListener(rebuildDays);
        rootview.findViewById(R.id.TextView_Convert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convert();
            }
        });
        // Running convert here shows a result for the initial selection before any tap.
        convert();
        FontUtil.setTypeFace((ViewGroup) rootview, getActivity(), false);
        return rootview;
    }

    /**
     * Chooses the direction from isHijri; both branches write into the same text view and make it
     * visible.
     */
    private void convert() {
        if (isHijri) convertToGeorgian();
        else convertToHijri();
    }

    private void convertToGeorgian() {
        DateTime jodadate;
        // Wheel positions are zero-based and Joda months and days are one-based, hence the +1:
        // positions 0 and 0 with year entry "1400" give month 1, day 1 of 1400. The hour of 12
        // keeps the instant away from a midnight that a daylight-saving change in the default zone
        // could skip.
        jodadate = new DateTime(Integer.parseInt(getHijriYears().get(yearsPicker.getCurrentItemPosition())), monthsPicker.getCurrentItemPosition() + 1, dayPicker.getCurrentItemPosition() + 1, 12, 0, IslamicChronology.getInstance());
        // withChronology keeps the same instant and only reads it in Gregorian fields; the date
        // shown is then one day earlier than Joda's own Gregorian equivalent.
        jodadate = jodadate.withChronology(GregorianChronology.getInstance()).minusDays(1);
        DateResponse dateResponse = new DateResponse();
        dateResponse.setData(getActivity());
        // The text reads as the day, the month name for Joda's one-based month, a comma and the
        // year.
        coverteddate.setText(jodadate.getDayOfMonth() + " " + dateResponse.getGMonthName(jodadate.getMonthOfYear()) + ", " + jodadate.getYear());
        coverteddate.setVisibility(View.VISIBLE);
    }

    private void convertToHijri() {
        DateTime jodadate;
        // The year text comes from the same list the wheel shows, and the month position plus one
        // maps straight to Joda's 1 to 12.
        jodadate = new DateTime(Integer.parseInt(getGeorgianYears().get(yearsPicker.getCurrentItemPosition())), monthsPicker.getCurrentItemPosition() + 1, dayPicker.getCurrentItemPosition() + 1, 12, 0, GregorianChronology.getInstance());
        // Here the Islamic reading is moved one day later, the opposite shift to
        // convertToGeorgian.
        jodadate = jodadate.withChronology(IslamicChronology.getInstance()).plusDays(1);
        DateResponse dateResponse = new DateResponse();
        dateResponse.setData(getActivity());
        coverteddate.setText(jodadate.getDayOfMonth() + " " + dateResponse.getMonthName(jodadate.getMonthOfYear()) + ", " + jodadate.getYear());
        coverteddate.setVisibility(View.VISIBLE);
    }

    /**
     * Builds "1970" through the current year inclusive; in 2024 the loop runs 2024 - 1970 + 1 = 55
     * times, so position 54 is "2024".
     */
    private List<String> getGeorgianYears() {
        Calendar ca = Calendar.getInstance();
        if (gYears != null)
            return gYears;
        gYears = new ArrayList<>();
        for (int i = 0; i < ca.get(Calendar.YEAR) - 1970 + 1; i++) {
            gYears.add(1970 + i + "");
        }
        return gYears;
    }

    /**
     * The wheel position is used as the month index, so the order of the georgian_months array
     * sets which month each name converts as.
     */
    private List<String> getGeorgianMonths() {
        if (gMonths != null)
            return gMonths;
        gMonths = new ArrayList<>();
        String[] months = getResources().getStringArray(R.array.georgian_months);
        for (int i = 0; i < months.length; i++) {
            gMonths.add(months[i]);
        }
        return gMonths;
    }

    private List<String> getHijriMonths() {
        if (hMonths != null)
            return hMonths;
        hMonths = new ArrayList<>();
        // Position plus one becomes the Joda Islamic month, so this array's order decides the
        // month each name stands for.
        String[] months = getResources().getStringArray(R.array.hijrii_months);
        for (int i = 0; i < months.length; i++) {
            hMonths.add(months[i]);
        }
        return hMonths;
    }

    private List<String> getHijriYears() {
        if (hYears != null)
            return hYears;
        hYears = new ArrayList<>();
        // A fixed range of 38 entries, "1400" to "1437", which does not follow the current date.
        for (int i = 0; i < 38; i++) {
            hYears.add(1400 + i + "");
        }
        return hYears;
    }

    /**
     * Must run after the year and month pickers have data, because both branches read their
     * positions.
     */
    private List<String> getDays() {
        if (isHijri) {
            int hyear = Integer.parseInt(getHijriYears().get(yearsPicker.getCurrentItemPosition()));
            // Hijri months have 29 or 30 days; the list ends at the picked month's last day.
            int hdom = new DateTime(hyear, monthsPicker.getCurrentItemPosition() + 1, 1, 12, 0, IslamicChronology.getInstance()).dayOfMonth().getMaximumValue();
            List<String> days = new ArrayList<>();
            for (int i = 1; i <= hdom; i++) {
                days.add(i + "");
            }
            return days;
        } else {
            int syear = Integer.parseInt(getGeorgianYears().get(yearsPicker.getCurrentItemPosition()));
            int moffset = monthsPicker.getCurrentItemPosition();
            // GregorianCalendar takes a zero-based month, so the wheel position is passed
            // unchanged. getActualMaximum counts leap years: position 1 in "2024" gives 29 days,
            // and in "2023" it gives 28.
            GregorianCalendar gc = new GregorianCalendar(syear, moffset, 1);
            int dom = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
            List<String> days = new ArrayList<>();
            for (int i = 0; i < dom; i++) {
                days.add(i + 1 + "");
            }
            return days;
        }
    }
}
