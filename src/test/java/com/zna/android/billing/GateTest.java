/*
 * Checks every gated entry on ParentActivity: without a subscription each one shows the
 * subscription dialog and starts nothing, and with one each opens its screen. gated() pairs each
 * open call with the screen class it should start, in a LinkedHashMap so entries run in a fixed
 * order. The monthly khatma entry starts no screen, so its value is null and the test checks
 * instead that the khatma dialog field is showing.
 */
package com.zna.android.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.sellevia.nourapp.activities.*;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class GateTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own dialog.
     */
    private final Dialog khatma = new Dialog(org.robolectric.RuntimeEnvironment.getApplication());

    /** Every gated ParentActivity.open… and the screen it opens (null: the khatma dialog). */
    private Map<Consumer<ParentActivity>, Class<?>> gated() {
        // Each lambda is a separate object, so no key replaces another and all twelve entries
        // stay.
        Map<Consumer<ParentActivity>, Class<?>> gated = new LinkedHashMap<>();
        gated.put(a -> a.openYoutubeVideo("v"), YoutubePlayerActivity.class);
        gated.put(a -> a.openIslamicContent(1, 0, "t"), IslamicContentActivity.class);
        gated.put(a -> a.openMonthKhatma(khatma), null);
        gated.put(a -> a.openHotels(1, "t"), HotelsActivity.class);
        gated.put(a -> a.openHajjActivity(true, "t"), HajjAndUmrahActivity.class);
        gated.put(a -> a.openTasbe7at("t"), TasbeehCounterActivity.class);
        gated.put(a -> a.openChat("t"), ChatActivity.class);
        gated.put(a -> a.openThwab("t"), KhatmaActivity.class);
        gated.put(a -> a.openLiveAR("t"), LiveARActivity.class);
        gated.put(a -> a.openCalendar("t"), CalendarActivity.class);
        gated.put(a -> a.openZakaahCalculator("t"), ZakaaCalculatorActivity.class);
        gated.put(a -> a.openDateConverter("t"), DateConverterActivity.class);
        return gated;
    }

    @Test
    public void unsubscribedGetsTheSubscriptionDialog() throws Exception {
        ParentActivity host = BillingSteps.host();
        for (Consumer<ParentActivity> open : gated().keySet()) {
            // Resetting first means the latest dialog is the one this call opened.
            ShadowDialog.reset();
            open.accept(host);
            // A view with id stc marks the subscription dialog.
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.stc));
            // Null shows the gated call started no screen.
            assertNull(Servers.next(host));
        }
    }

    @Test
    public void subscribedOpensTheScreen() throws Exception {
        ParentActivity host = BillingSteps.host();
        // The subscription flag is set once, before any gated call.
        DataUtil.setSubscribed(host, true);
        for (Map.Entry<Consumer<ParentActivity>, Class<?>> gate : gated().entrySet()) {
            gate.getKey().accept(host);
            // A null value marks the khatma entry, which shows the passed dialog instead of
            // starting a screen.
            if (gate.getValue() == null) assertTrue(khatma.isShowing());
            else assertEquals(gate.getValue().getName(), Servers.next(host).getComponent().getClassName());
        }
    }
}
