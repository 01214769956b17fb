/*
 * Shows a month calendar, marks each day whose Hijri day of month is 13, 14 or 15, and shows the
 * Hijri date of today and then of any tapped day. Gregorian dates are converted with Joda-Time's
 * Islamic chronology, moved one day forward, and read back by cutting the ISO text of the result.
 * The same marking loop runs at creation and again from both arrow-button callbacks, each time on
 * a copy of the view's calendar set to day 1.
 */
package com.sellevia.nourapp.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevia.nourapp.custom.RobotoCalendarView;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.chrono.GregorianChronology;
import org.joda.time.chrono.IslamicChronology;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CalendarActivity extends AppCompatActivity implements
		RobotoCalendarView.RobotoCalendarListener {

	private RobotoCalendarView robotoCalendarView;
	private TextView hijriDateTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);

		robotoCalendarView = findViewById(R.id.calender);
		hijriDateTextView = findViewById(R.id.hijri_date_textView);

		findViewById(R.id.back_right).setVisibility(View.GONE);
		findViewById(R.id.back_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), this, false);

		robotoCalendarView.setRobotoCalendarListener(this);
		robotoCalendarView.setShortWeekDays(false);
		robotoCalendarView.showDateTitle(true);
		robotoCalendarView.updateView();

		// Working on a copy leaves the calendar returned by the view unchanged while the loop sets
		// and advances the day.
		Calendar dayCalendar = (Calendar) robotoCalendarView.getCalender()
				.clone();
		dayCalendar.set(Calendar.DAY_OF_MONTH, 1);

		// mark the days whose Hijri day is 13 to 15
		for (int i = 1; i <= 31; i++) {

			// The loop always runs 31 times, so in shorter months the last passes reach the first
			// days of the following month, which are converted and marked the same way.
			int day = getHijriDay(dayCalendar.get(Calendar.YEAR),
					dayCalendar.get(Calendar.MONTH) + 1,
					dayCalendar.get(Calendar.DAY_OF_MONTH));

			// Example: a day whose shifted Hijri date is the 14th passes 14 > 12 and 14 < 16 and
			// is marked; the 12th and the 16th are not.
			if (day > 12 && day < 16)
				robotoCalendarView.markCircleImage1(dayCalendar);

			dayCalendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		// The label starts with today's date from the device clock, not the first day of the shown
		// month.
		hijriDateTextView.setText(convertToHijri(Calendar.getInstance().get(
				Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1,
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));

	}

	/**
	 * Returns the Hijri day of month after adding one day, the same shift as convertToHijri.
	 */
	private int getHijriDay(int year, int month, int date) {

		int day = 0;
		DateTime dateTime = new DateTime(year, month, date, 12, 0,
				GregorianChronology.getInstance());
		dateTime = dateTime.withChronology(IslamicChronology.getInstance());
		dateTime = dateTime.plusDays(1);

		// DateTime.toString() gives ISO text of the form yyyy-MM-ddTHH:mm..., so characters 8 and
		// 9 hold the day; these offsets assume a four-digit year, and only the day is returned.
		int hijriYear = Integer
				.parseInt(dateTime.toString().substring(0, 4));
		int hijriMonth = Integer
				.parseInt(dateTime.toString().substring(5, 7));
		day = Integer.parseInt(dateTime.toString().substring(8, 10));

		return day;

	}

	/**
	 * Wrapping the base context with Calligraphy applies its font handling to views inflated by
	 * this activity.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Calendar months are zero-based, hence the +1 before the one-based Joda conversion.
	 */
	@Override
	public void onDayClick(Calendar calender) {
		Log.d("Day = ", calender.getTime().toString());
		int year = calender.get(Calendar.YEAR);
		int selectedMonth = calender.get(Calendar.MONTH) + 1;
		int day = calender.get(Calendar.DAY_OF_MONTH);

		String hijriDate = convertToHijri(year, selectedMonth, day);
		hijriDateTextView.setText(hijriDate);

	}

	/**
	 * Redraws the view, then repeats the Hijri 13 to 15 marking from onCreate for the month the
	 * view's calendar holds at that moment.
	 */
	@Override
	public void onRightButtonClick() {
		Calendar dayCalendar = (Calendar) robotoCalendarView.getCalender()
				.clone();
		dayCalendar.set(Calendar.DAY_OF_MONTH, 1);
		robotoCalendarView.updateView();
		for (int i = 1; i <= 31; i++) {

			int day = getHijriDay(dayCalendar.get(Calendar.YEAR),
					dayCalendar.get(Calendar.MONTH) + 1,
					dayCalendar.get(Calendar.DAY_OF_MONTH));

			if (day > 12 && day < 16)
				robotoCalendarView.markCircleImage1(dayCalendar);

			dayCalendar.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * Same steps as onRightButtonClick, based on whatever month the view's calendar holds when
	 * this is called.
	 */
	@Override
	public void onLeftButtonClick() {
		Calendar dayCalendar = (Calendar) robotoCalendarView.getCalender()
				.clone();
		dayCalendar.set(Calendar.DAY_OF_MONTH, 1);

		robotoCalendarView.updateView();
		for (int i = 1; i <= 31; i++) {

			int day = getHijriDay(dayCalendar.get(Calendar.YEAR),
					dayCalendar.get(Calendar.MONTH) + 1,
					dayCalendar.get(Calendar.DAY_OF_MONTH));

			if (day > 12 && day < 16)
				robotoCalendarView.markCircleImage1(dayCalendar);

			dayCalendar.add(Calendar.DAY_OF_MONTH, 1);
		}

	}

	@Override
	public void onDayLongClick(Calendar calender) {

	}

	/**
	 * Builds year-monthName-day from the Islamic date one day after the given Gregorian date; a
	 * shifted date of 1445-09-05 becomes "1445-", the ninth name in the array, then "-5", since
	 * parsing the day drops its leading zero.
	 */
	private String convertToHijri(int y, int m, int d) {
		DateTime dateTime = new DateTime(y, m, d, 12, 0,
				GregorianChronology.getInstance());
		dateTime = dateTime.withChronology(IslamicChronology.getInstance());
		dateTime = dateTime.plusDays(1);

		int hijriYear = Integer
				.parseInt(dateTime.toString().substring(0, 4));
		int hijriMonth = Integer
				.parseInt(dateTime.toString().substring(5, 7));
		int day = Integer.parseInt(dateTime.toString().substring(8, 10));

		StringBuilder dateString = new StringBuilder();
		dateString.append("").append(String.valueOf(hijriYear))
				.append("-").append(getHijriMonthName(hijriMonth)).append("-")
				.append(String.valueOf(day));

		return dateString.toString();
	}

	/**
	 * Maps months 1 to 12 onto array indexes 0 to 11; any other number yields an empty string.
	 */
	private String getHijriMonthName(int monthNumber) {
		String monthName = "";
		String[] months = getResources().getStringArray(R.array.hijrii_months);
		switch (monthNumber) {
		case 1:
			monthName = months[0];
			break;
		case 2:
			monthName = months[1];
			break;
		case 3:
			monthName = months[2];
			break;
		case 4:
			monthName = months[3];
			break;
		case 5:
			monthName = months[4];
			break;
		case 6:
			monthName = months[5];
			break;
		case 7:
			monthName = months[6];
			break;
		case 8:
			monthName = months[7];
			break;
		case 9:
			monthName = months[8];
			break;
		case 10:
			monthName = months[9];
			break;
		case 11:
			monthName = months[10];
			break;
		case 12:
			monthName = months[11];
			break;

		}

		return monthName;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
