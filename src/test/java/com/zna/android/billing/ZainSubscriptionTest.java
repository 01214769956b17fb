/*
 * Covers the subscription flow reached from the settings mobile row and from the phone-number
 * screen. A number typed into the EditText_Email field is checked with a status query. When the
 * stub answers unpaid, a sub request is posted and a PIN on the validation-code screen verifies
 * it. Requests land in the Billing stub under their endpoint names, and its unpaid-until-setPaid
 * answers steer each branch. One test points the client at an address with no server by changing a
 * system property and clearing the cached static client, then restores both.
 */
package com.zna.android.billing;

import static com.zna.android.billing.BillingSteps.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sellevia.nourapp.activities.EnterPhoneNumberActivity;
import com.sellevia.nourapp.activities.EnterValidationCodeActivity;
import com.sellevia.nourapp.activities.SettingsActivity;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.Billing;

@RunWith(RobolectricTestRunner.class)
public class ZainSubscriptionTest {

    private final Billing billing = BillingSteps.billing();

    @After
    public void unpaid() {
        billing.setPaid(false);
    }

    /**
     * Opens Settings with the title extra the app passes, then taps the mobile row, which brings
     * up the number entry the tests type into.
     */
    private SettingsActivity settings() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("activity_title", "Settings");
        SettingsActivity settings = Servers.start(SettingsActivity.class, intent);
        settings.findViewById(R.id.TextView_mobile).performClick();
        return settings;
    }

    /** Types into the screen's field and presses its button. */
    private static void send(Activity screen, String text) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.EditText_Email)).setText(text);
        screen.findViewById(R.id.TextView_Login).performClick();
        // Settling here lets callers read the stub and the toasts right after sending.
        Servers.settle();
    }

    @Test
    public void settingsMobileRowSubscribesThroughTheCodeScreen() throws Exception {
        SettingsActivity settings = settings();
        // 12345 is refused locally with the valid-phone toast, and nothing is posted.
        enter(R.id.EditText_Email, "12345", R.id.TextView_Login);
        assertEquals(settings.getString(R.string.valid_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(billing.last.isEmpty());

        enter(R.id.EditText_Email, "0501234567", R.id.TextView_Login);
        Servers.settle();
        // The status query posts the number as typed, while the next screen receives it as
        // 966501234567.
        assertEquals("0501234567", billing.last.get("queryStatus.do").get("msisdn"));
        assertEquals("2", billing.last.get("sub.do").get("operatorType"));
        // An unpaid status leads to a sub request, and the flag stays unset until the PIN is
        // verified.
        assertFalse(DataUtil.isSubscribed(settings));
        Intent next = Servers.next(settings);
        assertEquals("966501234567", next.getStringExtra("user_mobile"));

        // The validation-code screen is started by hand from the intent settings fired, so it gets
        // the same extras.
        EnterValidationCodeActivity code = Servers.start(EnterValidationCodeActivity.class, next);
        send(code, "1234");
        assertEquals("1234", billing.last.get("ver.do").get("pinCode"));
        // An unpaid verify shows this literal error toast and leaves the flag unset.
        assertEquals("Error, please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(DataUtil.isSubscribed(code));

        billing.setPaid(true);
        // The same PIN is sent again, now paid; success stores the 966 form as the user's mobile
        // and finishes the screen.
        send(code, "1234");
        assertEquals("Subscription Done", ShadowToast.getTextOfLatestToast());
        assertTrue(DataUtil.isSubscribed(code));
        assertEquals("966501234567", DataUtil.getUser(code).mobile);
        assertTrue(code.isFinishing());
    }

    @Test
    public void settingsStoresASubscribedNumberWithoutSubscribing() throws Exception {
        // The stub is paid before typing, so the status check returns subscribed, the number is
        // saved as typed, the dialog closes and no sub request is posted.
        billing.setPaid(true);
        SettingsActivity settings = settings();
        enter(R.id.EditText_Email, "0501234567", R.id.TextView_Login);
        Servers.settle();
        assertTrue(DataUtil.isSubscribed(settings));
        assertEquals("0501234567", DataUtil.getUserMobile(settings));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(billing.last.get("sub.do"));
    }

    /** A check from ParentActivity's subscribe dialog that cannot reach the server closes the waiting dialog. */
    @Test
    public void unreachableServerClosesTheWaitingDialog() throws Exception {
        settings().callPopupDialog2();
        // Keep the base address so the finally block can restore it and later tests reach the stub
        // again.
        String base = System.getProperty("nour.billing");
        // An address with no server behind it makes the status check fail.
        System.setProperty("nour.billing", "http://127.0.0.1:1/");
        // The cached static client is cleared so the next call does not reuse the one built for
        // the stub address.
        ReflectionHelpers.setStaticField(ConnectionManager.class, "zainApiManager", null);
        try {
            enter(R.id.EditText_Email, "0501234567", R.id.TextView_Login);
            Servers.settle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("nour.billing", base);
            // Cleared again so the next user builds the client against the restored address.
            ReflectionHelpers.setStaticField(ConnectionManager.class, "zainApiManager", null);
        }
    }

    @Test
    public void phoneNumberScreenSubscribesOrFindsTheStoredNumberSubscribed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterPhoneNumberActivity.class);
        EnterPhoneNumberActivity phone = Servers.start(EnterPhoneNumberActivity.class, intent);
        // With no stored number, the screen skips the status query and moves on to the code screen
        // with 966501234567.
        send(phone, "0501234567");
        assertNull(billing.last.get("queryStatus.do"));
        assertEquals("966501234567", Servers.next(phone).getStringExtra("user_mobile"));

        // A stored number in the 966 form that matches the typed number makes the screen query
        // status before moving on.
        DataUtil.saveUserMobile(phone, "966501234567");
        billing.setPaid(true);
        phone = Servers.start(EnterPhoneNumberActivity.class, intent);
        send(phone, "0501234567");
        assertEquals("966501234567", billing.last.get("queryStatus.do").get("msisdn"));
        assertTrue(DataUtil.isSubscribed(phone));
        // The finish comes after a delay, so idle long enough for it to run before the check.
        Servers.idleFor(3);
        assertTrue(phone.isFinishing());
    }
}
