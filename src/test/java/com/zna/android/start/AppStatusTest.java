/*
 * Checks the blocked-app path under Robolectric: the block screen's text and the email chooser
 * behind its info text, then the path where the splash screen's scheduled status check runs,
 * stores the refusal under "app_status" through DataUtil, and the next launch lands on the block
 * screen instead of the timeline. The second test calls launch twice, before and after the check,
 * so the order of its steps matters.
 */
package com.zna.android.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.sellevia.nourapp.activities.BlockApplicationActivity;
import com.sellevia.nourapp.activities.IslamicTimelineActivity;
import com.sellevia.nourapp.activities.SplachActivity;
import com.sellevia.nourapp.utils.CheckApplicationStatusServiceManager;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Jobs 3 and 4: the block screen, and the app-status check that leads to it. */
@RunWith(RobolectricTestRunner.class)
public class AppStatusTest {

    /**
     * Shared by both tests for building intents, reaching the alarm service and reading stored
     * data.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the class name of the activity the splash starts next, so a second call after the
     * stored status changes shows where a new launch is routed.
     */
    private String launch() throws Exception {
        Servers.get();
        Servers.grantAll();
        SplachActivity splash = Servers.start(SplachActivity.class, new Intent(app, SplachActivity.class));
        // Time is advanced so the splash can move on before Servers.next reads what it started.
        Servers.idleFor(3);
        return Servers.next(splash).getComponent().getClassName();
    }

    @Test
    public void blockScreenShowsItsTextAndTheInfoTextStartsAnEmail() throws Exception {
        BlockApplicationActivity block = Servers.start(BlockApplicationActivity.class, new Intent(app, BlockApplicationActivity.class));
        assertEquals("Server is down", ((TextView) block.findViewById(R.id.server_down_textView)).getText().toString());
        block.findViewById(R.id.info_textView).performClick();
        // The click is expected to start a chooser, so the email intent is read from the chooser's
        // EXTRA_INTENT rather than from the started intent itself.
        Intent chooser = Servers.next(block);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[]{"info@vendor.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void statusCheckStoresTheRefusalAndTheNextLaunchIsBlocked() throws Exception {
        // With nothing stored yet the first launch must reach the timeline, and it is this launch
        // that schedules the alarm read below.
        assertEquals(IslamicTimelineActivity.class.getName(), launch());
        // the splash set the daily alarm that starts the check; Robolectric runs no service an
        // alarm starts, so it is started here as the system would, with the alarm's intent
        Intent check = null;
        // The loop keeps the last alarm whose PendingIntent targets a service; if there is none,
        // check stays null and the assertion below throws instead of failing cleanly.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).isService()) check = shadowOf(alarm.operation).getSavedIntent();
        }
        assertEquals(CheckApplicationStatusServiceManager.class.getName(), check.getComponent().getClassName());
        // Flags 0 and start id 1, as for a service's first start.
        Robolectric.buildService(CheckApplicationStatusServiceManager.class, check).create().startCommand(0, 1);
        // Lets the check's reply arrive and be stored before the stored value is read.
        Servers.settle();
        // "pending" comes back only when nothing was stored, so this also fails if the check
        // stored nothing.
        assertEquals("unpaid", DataUtil.getData(app, "app_status", "pending"));
        assertEquals(BlockApplicationActivity.class.getName(), launch());
    }
}
