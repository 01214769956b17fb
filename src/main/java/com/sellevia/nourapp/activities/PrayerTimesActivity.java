/*
 * Shows today's six times with their names, today's Gregorian and Hijri dates, and highlights the
 * next time with matching images. It reads shared values on NourApp that the launch fills. If
 * either value is missing, it is fetched and stored, and fillWhenFetched re-enters: times come
 * first, then the date, and only then is the screen shown. A failed request ends the chain
 * silently and leaves the screen unfilled.
 */
package com.sellevia.nourapp.activities;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.responses.DateResponse;
import com.sellevia.nourapp.models.responses.PrayerTimeDataResponse;
import com.sellevia.nourapp.models.responses.PrayerTimesResponse;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrayerTimesActivity extends ParentActivity {

    /**
     * Six name views and six time views, filled by index 0 to 5 in showPrayerTimes.
     */
    private TextView[] salahNames = new TextView[6];
    private TextView[] salahTimes = new TextView[6];
    private ImageView prayerTimesSunImageView;
    private ImageView prayerTimesBackgroundImageView;
    private LinearLayout ishaLayout;
    private LinearLayout fajrLayout;
    private LinearLayout sunriseLayout;
    private LinearLayout dohrLayout;
    private LinearLayout asrLayout;
    private LinearLayout sunsetLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quibla_prayertimes);
        setTitle();
        salahNames[0] = findViewById(R.id.TextView_Salah1);
        salahNames[1] = findViewById(R.id.TextView_Salah2);
        salahNames[2] = findViewById(R.id.TextView_Salah3);
        salahNames[3] = findViewById(R.id.TextView_Salah4);
        salahNames[4] = findViewById(R.id.TextView_Salah5);
        salahNames[5] = findViewById(R.id.TextView_Salah6);
        salahTimes[0] = findViewById(R.id.TextView_SalahTime1);
        salahTimes[1] = findViewById(R.id.TextView_SalahTime2);
        salahTimes[2] = findViewById(R.id.TextView_SalahTime3);
        salahTimes[3] = findViewById(R.id.TextView_SalahTime4);
        salahTimes[4] = findViewById(R.id.TextView_SalahTime5);
        salahTimes[5] = findViewById(R.id.TextView_SalahTime6);

        prayerTimesSunImageView = findViewById(R.id.prayer_times_sun_imageView);
        prayerTimesBackgroundImageView = findViewById(R.id.prayer_times_bg_imageView);
        ishaLayout = findViewById(R.id.isha_layout);
        fajrLayout = findViewById(R.id.fajr_layout);
        sunriseLayout = findViewById(R.id.sunrise_layout);
        dohrLayout = findViewById(R.id.dohr_layout);
        asrLayout = findViewById(R.id.asr_layout);
        sunsetLayout = findViewById(R.id.sunset_layout);
        Display display = getWindowManager().getDefaultDisplay();
        Point deviceSize=new Point();
        display.getSize(deviceSize);
        // Called last, so that all views are bound before any path can fill them.
        fillWhenFetched();
    }

    /**
     * Fills the screen with what the launch fetched. A value still unset (the app's process started
     * by a reminder, say) is fetched first with the same calls the splash makes.
     */
    private void fillWhenFetched() {
        // Times are checked before the date, so a missing date is fetched only once times exist;
        // with both missing, two requests run one after the other.
        if (NourApp.prayerTimes == null) {
            getPrayerTimes();
        } else if (NourApp.todayHijriDate == null) {
            getToday();
        } else {
            showPrayerTimes();
        }
    }

    /** Today's times for the splash's fallback point, zone and method. */
    private void getPrayerTimes() {
        // Uses SplachActivity's fallback point rather than the device location; the timestamp is
        // whole epoch seconds.
        ConnectionManager.getSalahApiManager().getPrayerTimes(System.currentTimeMillis() / 1000, SplachActivity.default_lat, SplachActivity.default_lng, "Asia/Riyadh", 4).enqueue(new Callback<PrayerTimeDataResponse>() {
            @Override
            public void onResponse(Call<PrayerTimeDataResponse> call, Response<PrayerTimeDataResponse> response) {
                if (response.body() != null) {
                    NourApp.prayerTimes = response.body().data.timings;
                    // Re-entering checks both values again, so the date is fetched next if it is
                    // still missing.
                    fillWhenFetched();
                }
            }

            @Override
            public void onFailure(Call<PrayerTimeDataResponse> call, Throwable t) {
            }
        });
    }

    /** Today's Hijri date, requested as the splash does (ASCII digits whatever the language). */
    private void getToday() {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        ConnectionManager.getApiManager().getHijriDate(date).enqueue(new Callback<DateResponse>() {
            @Override
            public void onResponse(Call<DateResponse> call, Response<DateResponse> response) {
                if (response.body() != null) {
                    // setData runs before re-entering, so the date object is prepared before
                    // showPrayerTimes reads it.
                    NourApp.todayHijriDate = response.body();
                    NourApp.todayHijriDate.setData(NourApp.getAppContext());
                    fillWhenFetched();
                }
            }

            @Override
            public void onFailure(Call<DateResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Needs both NourApp values set, which fillWhenFetched ensures.
     */
    private void showPrayerTimes() {
        // Both lists must hold at least six entries, in the same order as the views.
        String[] salahNamesList = PrayerTimesResponse.getPrayNames(this);
        String[] salahTimesList = NourApp.prayerTimes.getPrayersList();
        for (int i = 0; i < 6; i++) {
            salahNames[i].setText(salahNamesList[i]);
            salahTimes[i].setText(salahTimesList[i]);
        }
        // The date text has two lines: the Gregorian day of month with month and year, then the
        // Hijri day with month and year.
        Calendar calendar = Calendar.getInstance();
        TextView TextView_Today = findViewById(R.id.TextView_Today);
        // The Gregorian day of month comes from the device clock, while its month and year and the
        // whole Hijri part come from the reply.
        TextView_Today.setText(NourApp.todayHijriDate.getTodayName(this));
        ((TextView) findViewById(R.id.TextView_Date)).setText(calendar.get(Calendar.DATE) + " " + NourApp.todayHijriDate.getTodayGorgerianMonthYear(this) + "\n" + NourApp.todayHijriDate.getDay() + " " + NourApp.todayHijriDate.getHijriMonthYear());
        // Default fonts are applied to the whole window first, and then the day name and the six
        // names switch to bold, so the bold calls must follow this one.
        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), this, false);
        TextView_Today.setTypeface(FontUtil.getTypeFaceBold(this));
        for (int i = 0; i < 6; i++) {
            salahNames[i].setTypeface(FontUtil.getTypeFaceBold(this));
        }
        // The index from getNextSalah picks the highlight; an index outside 0 to 5 changes
        // nothing.
        changePrayerTimesProperties(NourApp.prayerTimes.getNextSalah());
    }

    /**
     * Maps positions 0 to 5 to fajr, sunrise, dohr, asr, sunset and isha. Each case sets the sun
     * image, the background image and the matching row's highlight color. Earlier highlights are
     * not cleared, so a second call with another position leaves two rows highlighted. For
     * example, position 3 shows the asr images and colors asrLayout.
     */
    public void changePrayerTimesProperties(int pos) {
        switch (pos) {
            case 0:
                prayerTimesSunImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fajr_sun));
                prayerTimesBackgroundImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fajr_bg));
                fajrLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.prayer_times_bg));

                break;
            case 1:
                prayerTimesSunImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sunrise_sun));
                prayerTimesBackgroundImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sunrise_bg));
                sunriseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.prayer_times_bg));

                break;
            case 2:
                prayerTimesSunImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dohr_sun));
                prayerTimesBackgroundImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dohr_bg));
                dohrLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.prayer_times_bg));

                break;
            case 3:
                prayerTimesSunImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.asr_sun));
                prayerTimesBackgroundImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.asr_bg));
                asrLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.prayer_times_bg));

                break;
            case 4:
                prayerTimesSunImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sunset_sun));
                prayerTimesBackgroundImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sunset_bg));
                sunsetLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.prayer_times_bg));

                break;
            case 5:
                prayerTimesSunImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.isha_sun));
                prayerTimesBackgroundImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.isha_bg));
                ishaLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.prayer_times_bg));

                break;
        }
    }
}
