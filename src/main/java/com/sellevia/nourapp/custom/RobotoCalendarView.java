/*
 * Builds a month calendar in code: a header with previous and next arrows around the month title,
 * a row of seven week day names, and six rows of seven day cells. One Calendar, calender, holds
 * the shown month. The arrows shift it by a month and call updateView, which rewrites the title,
 * the names and the cells, and tags each in-month cell with its day number. Clicks and
 * markCircleImage1 read those tags. updateView clears every background, so marks must be set after
 * it runs. A tap on a day turns its tag back into a Calendar of the shown month for the listener.
 */
package com.sellevia.nourapp.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month calendar: a title with arrows to the previous and next month, the week day names, and
 * a six-week grid of days. Days can be marked with a circle; taps on days and arrows go to the
 * RobotoCalendarListener.
 */
public class RobotoCalendarView extends LinearLayout {

    private static final int WEEKS = 6;
    /**
     * Dark green, used for the 2 dp ring that markCircleImage1 draws.
     */
    private static final int MARK_COLOR = Color.rgb(0x2E, 0x7D, 0x32);

    /**
     * The arrows move the shown month before calling the listener.
     */
    public interface RobotoCalendarListener {
        void onDayClick(Calendar calender);

        void onDayLongClick(Calendar calender);

        void onRightButtonClick();

        void onLeftButtonClick();
    }

    /**
     * Shared by the arrows, updateView, dayOf and markCircleImage1. Only its year and month decide
     * what is shown. getCalender returns this same instance, so a caller's changes show after the
     * next updateView.
     */
    private final Calendar calender = Calendar.getInstance();
    private RobotoCalendarListener robotoCalendarListener;
    /**
     * Read only inside updateView, so a change takes effect at the next redraw.
     */
    private boolean shortWeekDays = true;

    private final TextView dateTitle;
    private final TextView[] weekDayViews = new TextView[7];
    /**
     * 42 cells in row order: index = week * 7 + column.
     */
    private final TextView[] dayViews = new TextView[WEEKS * 7];

    public RobotoCalendarView(Context context) {
        this(context, null);
    }

    public RobotoCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView leftButton = arrow("\u2039");
        dateTitle = cell();
        dateTitle.setTypeface(Typeface.DEFAULT_BOLD);
        TextView rightButton = arrow("\u203A");
        header.addView(leftButton, new LayoutParams(dp(48), dp(48)));
        // Width 0 with weight 1 lets the title take all the space left between the two 48 dp
        // arrows.
        header.addView(dateTitle, new LayoutParams(0, dp(48), 1));
        header.addView(rightButton, new LayoutParams(dp(48), dp(48)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month moves before updateView and the listener, so a listener that reads
                // getCalender sees the new month. Calendar.add rolls the year, so January minus
                // one becomes December of the previous year.
                calender.add(Calendar.MONTH, -1);
                updateView();
                if (robotoCalendarListener != null) robotoCalendarListener.onLeftButtonClick();
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                calender.add(Calendar.MONTH, 1);
                updateView();
                if (robotoCalendarListener != null) robotoCalendarListener.onRightButtonClick();
            }
        });

        LinearLayout weekDays = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            weekDayViews[i] = cell();
            weekDays.addView(weekDayViews[i], new LayoutParams(0, dp(32), 1));
        }
        addView(weekDays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                final TextView day = cell();
                day.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cells outside the month have no tag.
                        if (v.getTag() != null && robotoCalendarListener != null)
                            robotoCalendarListener.onDayClick(dayOf(v));
                    }
                });
                day.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (v.getTag() != null && robotoCalendarListener != null)
                            robotoCalendarListener.onDayLongClick(dayOf(v));
                        // Returning true consumes the long press, even on empty cells, so no click
                        // follows it.
                        return true;
                    }
                });
                dayViews[week * 7 + i] = day;
                row.addView(day, new LayoutParams(0, dp(40), 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        // Draws the current month once during construction, so the grid is filled before any
        // listener is set.
        updateView();
    }

    public void setRobotoCalendarListener(RobotoCalendarListener robotoCalendarListener) {
        this.robotoCalendarListener = robotoCalendarListener;
    }

    /**
     * True shows one-letter week day names, false the short names ("Sun", "Mon", ...).
     */
    public void setShortWeekDays(boolean shortWeekDays) {
        this.shortWeekDays = shortWeekDays;
    }

    public void showDateTitle(boolean show) {
        // INVISIBLE keeps the title's space, so the arrows stay in place.
        dateTitle.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * The calendar of the shown month; the month changes when an arrow is tapped.
     */
    public Calendar getCalender() {
        return calender;
    }

    /**
     * Redraws the shown month and clears the marks.
     */
    public void updateView() {
        // A new formatter on each call follows the current default locale.
        dateTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(calender.getTime()));

        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        int firstDayOfWeek = calender.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed 1 to 7 from Sunday. With firstDayOfWeek 2 (Monday) the
            // indices are 2, 3, ..., 7, 1, so column 0 is Monday and column 6 is Sunday.
            String name = names[(firstDayOfWeek - 1 + i) % 7 + 1];
            weekDayViews[i].setText(shortWeekDays ? name.substring(0, 1) : name);
        }

        Calendar first = (Calendar) calender.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The number of blank cells before day 1. Example: a month starting on Wednesday (4) with
        // Sunday first (1) gives (4 - 1 + 7) % 7 = 3, so day 1 sits in column 3. The +7 keeps the
        // result non-negative when Monday is the first day.
        int offset = (first.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int daysInMonth = calender.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar today = Calendar.getInstance();
        boolean currentMonth = today.get(Calendar.YEAR) == calender.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == calender.get(Calendar.MONTH);

        for (int i = 0; i < dayViews.length; i++) {
            TextView day = dayViews[i];
            // With offset 3, cell 0 gives -2 and cell 3 gives 1. The worst case, a 31-day month
            // with offset 6, fills cells 6 to 36, so 42 cells are enough.
            int dayOfMonth = i - offset + 1;
            // Clearing every background here is what removes earlier marks.
            day.setBackground(null);
            if (dayOfMonth >= 1 && dayOfMonth <= daysInMonth) {
                day.setTag(dayOfMonth);
                day.setText(String.valueOf(dayOfMonth));
                day.setEnabled(true);
                // Only today is bold, and only when the shown year and month are today's.
                day.setTypeface(currentMonth && today.get(Calendar.DAY_OF_MONTH) == dayOfMonth ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            } else {
                // A null tag makes both click handlers ignore the cell and markCircleImage1 skip
                // it.
                day.setTag(null);
                day.setText("");
                day.setEnabled(false);
            }
        }
    }

    /**
     * Circles the given day if it falls in the shown month.
     */
    public void markCircleImage1(Calendar calendar) {
        if (calendar.get(Calendar.YEAR) != calender.get(Calendar.YEAR)
                || calendar.get(Calendar.MONTH) != calender.get(Calendar.MONTH))
            return;
        for (TextView day : dayViews) {
            // Tags hold Integer values, so the boxed day is compared with equals. At most one cell
            // can match.
            if (Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)).equals(day.getTag())) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setStroke(dp(2), MARK_COLOR);
                day.setBackground(circle);
            }
        }
    }

    private Calendar dayOf(View dayView) {
        Calendar day = (Calendar) calender.clone();
        // The clone keeps the shown year and month. The tag came from updateView and lies within
        // the month, so setting it gives a valid date.
        day.set(Calendar.DAY_OF_MONTH, (Integer) dayView.getTag());
        return day;
    }

    private TextView cell() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    private TextView arrow(String text) {
        TextView view = cell();
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        return view;
    }

    private int dp(int value) {
        // Converts dp to px by the display density. For example, 48 dp at density 2.0 is 96 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
