/*
 * Drives the gate's subscribe dialog. An unsubscribed host opens the calendar, an operator is
 * picked, a number is confirmed and then a PIN is confirmed. Each step posts to the Billing stub,
 * whose last map holds the parameters of the latest call per endpoint, and Servers.settle waits
 * for those calls before anything is read. The stub answers unpaid until setPaid(true), so the
 * tests flip it at chosen points to steer which branch the app takes. The After hook restores
 * unpaid.
 */
package com.zna.android.billing;

import static com.zna.android.billing.BillingSteps.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.sellevia.nourapp.activities.CalendarActivity;
import com.sellevia.nourapp.activities.ParentActivity;
import com.sellevia.nourapp.utils.Constants;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.Billing;

@RunWith(RobolectricTestRunner.class)
public class OperatorSubscriptionTest {

    private final Billing billing = BillingSteps.billing();

    @After
    public void unpaid() {
        billing.setPaid(false);
    }

    /** The gate's dialog, with an operator picked and the number confirmed. */
    private ParentActivity confirm(int operator, String number) throws Exception {
        ParentActivity host = BillingSteps.host();
        host.openCalendar("Calendar");
        // The dialog is the latest one shown, and clicking the operator's view selects the
        // operator whose stored value the later assertions check.
        ShadowDialog.getLatestDialog().findViewById(operator).performClick();
        enter(R.id.phoneNumber, number, R.id.confirm);
        return host;
    }

    @Test
    public void statusSubscribeAndPinStaysUnsubscribedUntilPaid() throws Exception {
        ParentActivity host = confirm(R.id.mobily, "0501234567");
        // Wait for the status check and subscribe request started by the confirm before reading
        // what they posted.
        Servers.settle();
        Map<String, String> posted = billing.last.get("subscribe_mobile");
        assertEquals("966501234567", posted.get("msisdn"));
        assertEquals("Mobily", posted.get("operator_name"));
        assertEquals("2330", posted.get("service_id"));

        // enter types the PIN and clicks confirm, then returns the dialog so the same PIN can be
        // sent again after the stub is paid.
        Dialog pin = enter(R.id.otp, "1234", R.id.confirm);
        Servers.settle();
        assertEquals("1234", billing.last.get("verifySub").get("pin"));
        // While the stub is still unpaid the verify answer fails, so the app shows the generic
        // error toast and leaves the flag unset.
        assertEquals(host.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(DataUtil.isSubscribed(host));

        billing.setPaid(true);
        // The same PIN is sent again after setPaid(true), which takes the success branch: it
        // stores the number as typed, the operator value and the service id.
        pin.findViewById(R.id.confirm).performClick();
        Servers.settle();
        assertEquals(host.getString(R.string.subscription_done), ShadowToast.getTextOfLatestToast());
        assertTrue(DataUtil.isSubscribed(host));
        assertEquals("0501234567", DataUtil.getSubscriptionPhoneNumber(host));
        assertEquals("MOBILY", DataUtil.getSubscriptionNetworkCard(host));
        assertEquals(Constants.mobily_uID, DataUtil.getServiceUID(host));
        // Once the user is subscribed, opening the calendar skips the gate and starts
        // CalendarActivity directly.
        host.openCalendar("Calendar");
        assertEquals(CalendarActivity.class.getName(), Servers.next(host).getComponent().getClassName());
    }

    @Test
    public void numbersNotTenDigitsFrom05AreRefused() throws Exception {
        // 0601234567 has ten digits but starts with 06, so it is refused before any request.
        ParentActivity host = confirm(R.id.stc, "0601234567");
        String refused = host.getString(R.string.phone_number_invalid);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // A nine-digit number and one already in the 966 form are refused as well.
        for (String number : new String[]{"050123456", "966501234567"}) {
            // Resetting the toast means each assertion sees the toast from this attempt and not
            // the one before.
            ShadowToast.reset();
            enter(R.id.phoneNumber, number, R.id.confirm);
            assertEquals(refused, ShadowToast.getTextOfLatestToast());
        }
        Servers.settle();
        // None of the refused numbers reached the stub.
        assertTrue(billing.last.isEmpty());
    }

    @Test
    public void subscribedNumberIsStoredAtTheStatusCheck() throws Exception {
        // The stub is paid from the start, so the dialog's own status check already says
        // subscribed; the number is stored and no subscribe request is made.
        billing.setPaid(true);
        ParentActivity host = confirm(R.id.stc, "0551234567");
        Servers.settle();
        assertTrue(DataUtil.isSubscribed(host));
        assertEquals("STC", DataUtil.getSubscriptionNetworkCard(host));
        assertEquals(Constants.stc_bakaty_uID, DataUtil.getServiceUID(host));
        assertNull(billing.last.get("subscribe_mobile"));
    }

    @Test
    public void numberSubscribedBeforeSubscribeIsStored() throws Exception {
        ParentActivity host = confirm(R.id.zain, "0591234567");
        // the dialog's status check has answered "0"; the one Subscribe makes first will say "1"
        for (int i = 0; i < 60 && billing.last.get("queryStatusMobile") == null; i++) Thread.sleep(50);
        billing.setPaid(true);
        Servers.settle();
        assertTrue(DataUtil.isSubscribed(host));
        assertEquals("ZAIN", DataUtil.getSubscriptionNetworkCard(host));
        assertEquals("0591234567", DataUtil.getSubscriptionPhoneNumber(host));
        // No subscribe request was posted, because the status check made just before subscribing
        // found the number paid and stored it.
        assertNull(billing.last.get("subscribe_mobile"));
    }
}
