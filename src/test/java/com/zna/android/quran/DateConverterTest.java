/*
 * Opens DateConverterActivity and drives its year, month and day wheels, either by setting
 * positions directly or by tapping below the middle as a user does, then presses convert and reads
 * the formatted result. Gregorian year positions count from 1970, Hijri ones from 1400, and day
 * positions from zero. So convert(converter, 2020 - 1970, 0) asks for the first day of the chosen
 * month in 2020.
 */
package com.zna.android.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.sellevia.nourapp.activities.DateConverterActivity;
import com.zna.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateConverterTest {

    /** ParentActivity.openDateConverter puts the title; the screen is behind the gate. */
    private static DateConverterActivity open() {
        return Robolectric.buildActivity(DateConverterActivity.class, new Intent().putExtra("activity_title", "tools")).setup().get();
    }

    /** Taps the wheel's row below the middle: the wheel moves one item on, as a user picks it. */
    private static void next(WheelPicker wheel) {
        long now = SystemClock.uptimeMillis();
        // A point a fifth of the height below the centre lies in the row after the selected one;
        // for a 500-pixel wheel that is 250 + 100 = 350.
        float y = wheel.getHeight() / 2f + wheel.getHeight() / 5f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /**
     * The month is left as the caller set it; only year and day are set here before converting.
     */
    private static String convert(DateConverterActivity converter, int year, int day) {
        ((WheelPicker) converter.findViewById(R.id.WheelPicker_Years)).setSelectedItemPosition(year);
        ((WheelPicker) converter.findViewById(R.id.WheelPicker_Days)).setSelectedItemPosition(day);
        converter.findViewById(R.id.TextView_Convert).performClick();
        return ((TextView) converter.findViewById(R.id.TextView_Date)).getText().toString();
    }

    @Test
    public void gregorianDateGivesItsHijriDate() {
        DateConverterActivity converter = open();
        ((WheelPicker) converter.findViewById(R.id.WheelPicker_Months)).setSelectedItemPosition(0);
        assertEquals("6 Jumada al-Ula, 1441", convert(converter, 2020 - 1970, 0)); // 1 January 2020
    }

    @Test
    public void hijriMonthsOfferOnlyTheirOwnDays() {
        DateConverterActivity converter = open();
        // Idling the main looper after the switch lets the rebuilt wheel data settle before
        // positions are set.
        converter.findViewById(R.id.button21).performClick(); // Hijri to Gregorian
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12 November, 2015", convert(converter, 1437 - 1400, 29)); // 30 Muharram 1437
        next(converter.findViewById(R.id.WheelPicker_Months)); // Safar: 29 days
        // Day position 29 asks for the 30th, which Safar does not offer, and the expected 29 Safar
        // shows the wheel keeps its last day instead.
        assertEquals("11 December, 2015", convert(converter, 1437 - 1400, 29)); // the last day offered, 29 Safar
    }

    @Test
    public void gregorianToHijriCanBeChosenAgain() {
        DateConverterActivity converter = open();
        RadioButton hijriToGregorian = converter.findViewById(R.id.button21);
        hijriToGregorian.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching back has to uncheck the Hijri button and restore Gregorian input, which the 24
        // April conversion then checks.
        converter.findViewById(R.id.button22).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hijriToGregorian.isChecked());
        ((WheelPicker) converter.findViewById(R.id.WheelPicker_Months)).setSelectedItemPosition(3);
        assertEquals("2 Ramadan, 1441", convert(converter, 2020 - 1970, 23)); // 24 April 2020
    }

    @Test
    public void aNewYearRebuildsTheDaysAsANewMonthDoes() {
        DateConverterActivity converter = open();
        WheelPicker years = converter.findViewById(R.id.WheelPicker_Years);
        years.setSelectedItemPosition(2024 - 1970);
        ((WheelPicker) converter.findViewById(R.id.WheelPicker_Months)).setSelectedItemPosition(0);
        next(converter.findViewById(R.id.WheelPicker_Months)); // February 2024: 29 days
        ((WheelPicker) converter.findViewById(R.id.WheelPicker_Days)).setSelectedItemPosition(28);
        next(years); // 2025: the 29th is gone, the day goes back to the 1st
        converter.findViewById(R.id.TextView_Convert).performClick();
        assertEquals("3 Sha'ban, 1446", ((TextView) converter.findViewById(R.id.TextView_Date)).getText().toString());
    }
}
