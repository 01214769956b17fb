package com.zna.android.quran;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
        float y = wheel.getHeight() / 2f + wheel.getHeight() / 5f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
    }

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
        converter.findViewById(R.id.button21).performClick(); // Hijri to Gregorian
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12 November, 2015", convert(converter, 1437 - 1400, 29)); // 30 Muharram 1437
        next(converter.findViewById(R.id.WheelPicker_Months)); // Safar: 29 days
        assertEquals("11 December, 2015", convert(converter, 1437 - 1400, 29)); // the last day offered, 29 Safar
    }
}
