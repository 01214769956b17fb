/*
 * Shows today's weekday, Gregorian and Hijri dates, and the next prayer's name with a live
 * countdown, and sends six tiles to other screens. The date and prayer values are read from static
 * objects on NourApp. Five tile taps call methods on the host activity, which is cast to
 * ParentActivity; the Quran tile starts Qur2anInnerActivity itself. The inner Timer counts down
 * from periodToNextSalah, rewriting the countdown text and a progress bar each second through this
 * fragment's fields. The timer is created in onCreateView and cancelled in onDestroy or when the
 * view is built again.
 */
package com.sellevia.nourapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.activities.ParentActivity;
import com.sellevia.nourapp.activities.Qur2anInnerActivity;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends Fragment {

    /**
     * Kept as a field so a rebuilt view or onDestroy can cancel the running countdown.
     */
    private Timer timer;
    private TextView nextsalahTime;
    private ProgressBar progress;
    /**
     * Full countdown length in milliseconds, captured when the view is built; onTick divides by
     * it, so it must be greater than zero.
     */
    private long period;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        TextView currentDay = rootView.findViewById(R.id.TextView_Day);
        TextView hijriDay = rootView.findViewById(R.id.TextView_HDay);
        TextView currentGDay = rootView.findViewById(R.id.TextView_GDay);
        TextView currentGMon = rootView.findViewById(R.id.TextView_GMonthYear);
        TextView currentHMon = rootView.findViewById(R.id.TextView_HMonthYear);
        TextView nextsalahName = rootView.findViewById(R.id.TextView_Salah);
        progress = rootView.findViewById(R.id.progressBar);
        nextsalahTime = rootView.findViewById(R.id.TextView_TimeToNextSalah);


        final Calendar c = Calendar.getInstance();

        // Days
        currentDay.setText(NourApp.todayHijriDate.getTodayName(getActivity()));
        // Concatenating with an empty string makes a String, because setText with a bare int would
        // be read as a resource id.
        currentGDay.setText(c.get(Calendar.DATE) + "");
        hijriDay.setText(NourApp.todayHijriDate.getDay());
        currentGMon.setText(NourApp.todayHijriDate.getTodayGorgerianMonthYear(getActivity()));
        currentHMon.setText(NourApp.todayHijriDate.getHijriMonthYear());

        // Next prayer
        nextsalahName.setText(NourApp.prayerTimes.nextPrayName(getActivity()).toUpperCase());
        // Initial text shown until the first tick overwrites it with the Timer's own format.
        nextsalahTime.setText(NourApp.prayerTimes.timeToNextSalah());

        // Prayer time
        rootView.findViewById(R.id.layout1).setOnClickListener(new View.OnClickListener() {
            // The cast needs the host activity to be a ParentActivity; any other host throws
            // ClassCastException on tap. The same holds for the other ParentActivity tiles below.
            @Override
            public void onClick(View v) {
                ((ParentActivity) getActivity()).openPrayerTimes(getResources().getString(R.string.item5));
            }
        });

        // Date converter
        rootView.findViewById(R.id.layout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ParentActivity) getActivity()).openDateConverter(getResources().getString(R.string.tools_item3));
            }
        });

        // Quran
        rootView.findViewById(R.id.layout3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other tiles, Quran starts its activity here and passes the screen
                // title in the "activity_title" extra.
                Intent intent = new Intent(getActivity(), Qur2anInnerActivity.class);
                intent.putExtra("activity_title", getResources().getString(R.string.item4));
                startActivity(intent);
            }
        });

        // Tasbehat
        rootView.findViewById(R.id.layout4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ParentActivity) getActivity()).openTasbe7at(getResources().getString(R.string.tasbehat));
            }
        });

        // Compass
        rootView.findViewById(R.id.layout5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ParentActivity) getActivity()).openQuiblaCompas(getResources().getString(R.string.compass));
            }
        });

        // Live AR
        rootView.findViewById(R.id.layout6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ParentActivity) getActivity()).openLiveAR(getResources().getString(R.string.item8));
            }
        });

        period = NourApp.prayerTimes.periodToNextSalah();
        // A view made again for the same fragment replaces its timer, so the old one stops first.
        if (timer != null)
            timer.cancel();
        // Ticks once per second, so the seconds field of the countdown moves by one on each tick.
        timer = new Timer(period, 1000);
        timer.start();

        // Sets the regular face on the whole view tree first, so that the bold faces set next are
        // the last ones applied to those views.
        FontUtil.setTypeFace((ViewGroup) rootView, getActivity(), false);
        currentDay.setTypeface(FontUtil.getTypeFaceBold(getActivity()));
        hijriDay.setTypeface(FontUtil.getTypeFaceBold(getActivity()));
        currentGDay.setTypeface(FontUtil.getTypeFaceBold(getActivity()));
        nextsalahName.setTypeface(FontUtil.getTypeFaceBold(getActivity()));
        ((TextView) rootView.findViewById(R.id.TextView_Title)).setTypeface(FontUtil.getTypeFaceBold(getActivity()));
        ((TextView) rootView.findViewById(R.id.TextView_Title2)).setTypeface(FontUtil.getTypeFaceBold(getActivity()));
        ((TextView) rootView.findViewById(R.id.TextView_Title3)).setTypeface(FontUtil.getTypeFaceBold(getActivity()));
        ((TextView) rootView.findViewById(R.id.TextView_Title4)).setTypeface(FontUtil.getTypeFaceBold(getActivity()));
        ((TextView) rootView.findViewById(R.id.TextView_Title5)).setTypeface(FontUtil.getTypeFaceBold(getActivity()));
        ((TextView) rootView.findViewById(R.id.TextView_Title6)).setTypeface(FontUtil.getTypeFaceBold(getActivity()));

        return rootView;
    }

    /**
     * Inner class, so each tick writes straight into the fragment's nextsalahTime, progress and
     * period.
     */
    public class Timer extends CountDownTimer {

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Splits the remaining time into parts. For example, 3,725,000 ms gives 0 days, 1
            // hour, 2 minutes and 5 seconds, shown as "01:02:05". Days are not displayed, so 25
            // hours left shows as "01".
            long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
            long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(days);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));

            nextsalahTime.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));

            // Multiplies before dividing to keep integer precision. With period 3,600,000 and
            // 900,000 left, it gives 2,700,000*100/3,600,000 = 75.
            long progressValue = ((period - millisUntilFinished) * 100) / period;
            progress.setProgress((int) progressValue);
        }

        /**
         * Nothing happens at zero: the last tick's text and bar stay, and no new countdown starts
         * here.
         */
        @Override
        public void onFinish() {}
    }

    /**
     * Stops ticks from writing into views after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
    }
}
