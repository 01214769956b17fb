/*
 * Checks the home dashboard after the splash screen has fetched today's data. It reads the
 * Gregorian and Hijri day numbers, the next prayer's name and a countdown in hh:mm:ss form, and
 * which screen each tile opens. tile() clears earlier dialogs and started activities, taps a tile
 * and returns the class of the started activity, or null if none, so a gated tile's dialog can be
 * told apart from navigation. The gated tiles are opened again while subscribed, and the flag is
 * cleared in finally.
 */
package com.zna.android.posts;

import static com.zna.android.Servers.open;
import static com.zna.android.posts.PostSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.activities.DateConverterActivity;
import com.sellevia.nourapp.activities.HomeActivity;
import com.sellevia.nourapp.activities.LiveARActivity;
import com.sellevia.nourapp.activities.PrayerTimesActivity;
import com.sellevia.nourapp.activities.Qur2anInnerActivity;
import com.sellevia.nourapp.activities.QuiblaActivity;
import com.sellevia.nourapp.activities.SplachActivity;
import com.sellevia.nourapp.activities.TasbeehCounterActivity;
import com.sellevia.nourapp.fragments.HomeFragment;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.Calendar;

/** Job 43: HomeFragment after the splash has fetched today's prayer times and Hijri date. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static String tile(HomeActivity home, int id) throws Exception {
        // Resetting first ensures that a dialog checked after a tap came from that tap, and that a
        // null result means this tap started nothing.
        ShadowDialog.reset();
        shadowOf(home).clearNextStartedActivities();
        click(home.getWindow().getDecorView(), id);
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void dashboardShowsTodayAndTheNextPrayerAndEachTileOpensItsScreen() throws Exception {
        signIn(1);
        open(SplachActivity.class);
        // Three idle seconds let the splash finish fetching before the dashboard is built.
        Servers.idleFor(3);
        HomeActivity home = host(HomeFragment.class);
        View root = home.getWindow().getDecorView();
        assertEquals(Calendar.getInstance().get(Calendar.DATE) + "", text(root, R.id.TextView_GDay));
        // The Hijri day is two digits with a leading zero, such as 05, formatted in the ROOT
        // locale.
        assertEquals(String.format(java.util.Locale.ROOT, "%02d", HijrahDate.now().get(ChronoField.DAY_OF_MONTH)), text(root, R.id.TextView_HDay));
        assertEquals(NourApp.prayerTimes.nextPrayName(home).toUpperCase(), text(root, R.id.TextView_Salah));
        // \p{Nd} accepts any decimal digit, so the countdown may use Arabic-Indic or ASCII
        // numerals.
        assertTrue(text(root, R.id.TextView_TimeToNextSalah).matches("\\p{Nd}{2}:\\p{Nd}{2}:\\p{Nd}{2}"));

        assertEquals(PrayerTimesActivity.class.getName(), tile(home, R.id.layout1));
        assertEquals(Qur2anInnerActivity.class.getName(), tile(home, R.id.layout3));
        assertEquals(QuiblaActivity.class.getName(), tile(home, R.id.layout5));
        // gated tiles: unsubscribed, the subscription dialog opens instead
        assertNull(tile(home, R.id.layout2));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The flag must be cleared in finally so the following tests start unsubscribed.
        DataUtil.setSubscribed(RuntimeEnvironment.getApplication(), true);
        try {
            assertEquals(DateConverterActivity.class.getName(), tile(home, R.id.layout2));
            assertEquals(TasbeehCounterActivity.class.getName(), tile(home, R.id.layout4));
            assertEquals(LiveARActivity.class.getName(), tile(home, R.id.layout6));
        } finally {
            DataUtil.setSubscribed(RuntimeEnvironment.getApplication(), false);
        }
    }
}
