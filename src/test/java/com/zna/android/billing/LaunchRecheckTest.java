/*
 * Checks that launching the splash screen queries the billing stub about the stored subscription
 * and rewrites the local subscribed flag from the answer. launch grants permissions and starts
 * SplachActivity. The shared Billing stub keeps, per endpoint, the parameters it last received,
 * and it answers unpaid until setPaid(true). The After hook sets it back to unpaid, so later tests
 * start unsubscribed.
 */
package com.zna.android.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.sellevia.nourapp.activities.SplachActivity;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.Servers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Billing;

@RunWith(RobolectricTestRunner.class)
public class LaunchRecheckTest {

    private final Billing billing = BillingSteps.billing();

    /**
     * Runs after each test, so a paid answer set by one test does not carry into the next.
     */
    @After
    public void unpaid() {
        billing.setPaid(false);
    }

    private void launch() throws Exception {
        Servers.grantAll();
        Servers.start(SplachActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplachActivity.class));
    }

    @Test
    public void splashStatusCheckClearsOrSetsTheFlag() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DataUtil.setSubscriptionPhoneNumber(app, "0501234567");
        DataUtil.setSubscriptionNetworkType(app, "MOBILY");
        // The flag is stored as subscribed on purpose: the unpaid answer at launch must clear it,
        // which shows the flag comes from the check and not from storage.
        DataUtil.setSubscribed(app, true);
        launch();
        assertEquals("Mobily", billing.last.get("queryStatusMobile").get("operator_name"));
        // The stored number 0501234567 is posted with its leading 0 replaced, as 966501234567.
        assertEquals("966501234567", billing.last.get("queryStatusMobile").get("msisdn"));
        assertFalse(DataUtil.isSubscribed(app));

        billing.setPaid(true);
        // This second launch, now paid, must set the flag again, so the check writes both ways.
        launch();
        assertTrue(DataUtil.isSubscribed(app));
    }
}
