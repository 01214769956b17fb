package com.zna.android.billing;

import static com.zna.android.billing.BillingSteps.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.sellevia.nourapp.activities.CalendarActivity;
import com.sellevia.nourapp.activities.ParentActivity;
import com.sellevia.nourapp.dialog.SubscriptionDialogs.OPERATOR;
import com.sellevia.nourapp.managers.subscription_managers.CheckSubscriberStatus;
import com.sellevia.nourapp.managers.subscription_managers.Subscribe;
import com.sellevia.nourapp.managers.subscription_managers.VerifyPIN;
import com.sellevia.nourapp.utils.Constants;
import com.sellevia.nourapp.utils.DataUtil;
import com.sun.net.httpserver.HttpServer;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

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
        ShadowDialog.getLatestDialog().findViewById(operator).performClick();
        enter(R.id.phoneNumber, number, R.id.confirm);
        return host;
    }

    @Test
    public void statusSubscribeAndPinStaysUnsubscribedUntilPaid() throws Exception {
        ParentActivity host = confirm(R.id.mobily, "0501234567");
        Servers.settle();
        Map<String, String> posted = billing.last.get("subscribe_mobile");
        assertEquals("966501234567", posted.get("msisdn"));
        assertEquals("Mobily", posted.get("operator_name"));
        assertEquals("2330", posted.get("service_id"));

        Dialog pin = enter(R.id.otp, "1234", R.id.confirm);
        Servers.settle();
        assertEquals("1234", billing.last.get("verifySub").get("pin"));
        assertEquals(host.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(DataUtil.isSubscribed(host));

        billing.setPaid(true);
        pin.findViewById(R.id.confirm).performClick();
        Servers.settle();
        assertEquals(host.getString(R.string.subscription_done), ShadowToast.getTextOfLatestToast());
        assertTrue(DataUtil.isSubscribed(host));
        assertEquals("0501234567", DataUtil.getSubscriptionPhoneNumber(host));
        assertEquals("MOBILY", DataUtil.getSubscriptionNetworkCard(host));
        assertEquals(Constants.mobily_uID, DataUtil.getServiceUID(host));
        host.openCalendar("Calendar");
        assertEquals(CalendarActivity.class.getName(), Servers.next(host).getComponent().getClassName());
    }

    @Test
    public void numbersNotTenDigitsFrom05AreRefused() throws Exception {
        ParentActivity host = confirm(R.id.stc, "0601234567");
        String refused = host.getString(R.string.phone_number_invalid);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        for (String number : new String[]{"050123456", "966501234567"}) {
            ShadowToast.reset();
            enter(R.id.phoneNumber, number, R.id.confirm);
            assertEquals(refused, ShadowToast.getTextOfLatestToast());
        }
        Servers.settle();
        assertTrue(billing.last.isEmpty());
    }

    @Test
    public void subscribedNumberIsStoredAtTheStatusCheck() throws Exception {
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
        assertNull(billing.last.get("subscribe_mobile"));
    }

    /** A request object run again after a failed request reports the reply the server then gives. */
    @Test
    public void aRequestRunAgainAfterAFailureReportsTheReply() throws Exception {
        // the first request to each endpoint gets no JSON, as when the server is out of reach
        Set<String> seen = ConcurrentHashMap.newKeySet();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", e -> {
            byte[] body = (seen.add(e.getRequestURI().getPath()) ? "down" : "{\"result\":\"0\"}").getBytes();
            e.sendResponseHeaders(200, body.length);
            e.getResponseBody().write(body);
            e.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ParentActivity host = BillingSteps.host();
        List<Boolean> connected = new ArrayList<>();
        CheckSubscriberStatus status = new CheckSubscriberStatus(host, OPERATOR.STC, "0551234567", url, Constants.stc_uID, (ok, result) -> connected.add(ok));
        // the status check has answered once, so Subscribe's own post is what fails first
        Subscribe subscribe = new Subscribe(host, OPERATOR.STC, "0551234567", url, Constants.stc_uID, (ok, result) -> connected.add(ok));
        VerifyPIN verify = new VerifyPIN(host, OPERATOR.STC, "0551234567", "1234", url, Constants.stc_uID, (ok, result) -> connected.add(ok));
        try {
            for (Runnable request : new Runnable[]{status::execute, status::execute, subscribe::execute, subscribe::execute, verify::execute, verify::execute}) {
                request.run();
                Servers.settle();
            }
        } finally {
            server.stop(0);
        }
        assertEquals(Arrays.asList(false, true, false, true, false, true), connected);
    }
}
