package com.zna.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.activities.BlockApplicationActivity;
import com.sellevia.nourapp.activities.IslamicTimelineActivity;
import com.sellevia.nourapp.activities.SplachActivity;
import com.sellevia.nourapp.utils.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashLaunchTest {

    private Intent launch(String status) throws Exception {
        if (status != null) DataUtil.saveData(NourApp.getAppContext(), "app_status", status);
        Servers.get();
        Servers.grantAll();
        SplachActivity splash = Servers.start(SplachActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplachActivity.class));
        Servers.idleFor(3);
        return Servers.next(splash);
    }

    @Test
    public void pendingStatusOpensTheMainScreenWithPrayerTimes() throws Exception {
        Intent next = launch(null);
        assertEquals(IslamicTimelineActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(NourApp.prayerTimes);
    }

    @Test
    public void unpaidStatusOpensTheBlockScreen() throws Exception {
        Intent next = launch("unpaid");
        assertEquals(BlockApplicationActivity.class.getName(), next.getComponent().getClassName());
    }
}
