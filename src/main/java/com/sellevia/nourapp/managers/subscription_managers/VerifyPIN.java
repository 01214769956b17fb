/*
 * Sends the user's PIN for the phone number to the verify URL. execute() posts the common
 * parameters plus pin on a background thread, then passes the connection flag and the reply's
 * "result" to the callback on the UI thread. getVerifyResponse maps the stored reply onto
 * VerifyResponses, and any reply it cannot match counts as a wrong PIN.
 */
package com.sellevia.nourapp.managers.subscription_managers;

import android.app.Activity;
import android.os.AsyncTask;

import com.sellevia.nourapp.dialog.SubscriptionDialogs;

import java.util.ArrayList;

import org.json.JSONException;

public class VerifyPIN extends BaseVasIntegration {
    CheckSubscriberStatus checkSubscriberStatus;

    /**
     * Uses the constructor that stores pinCode, which getParameters(1) sends as the pin field.
     */
    public VerifyPIN(Activity activity, SubscriptionDialogs.OPERATOR operator, String phoneNum, String pinCode, String service_url, String uID, OnServerCommunicationFinished<String> onServerCommunicationFinish) {
        super(operator, activity, phoneNum, pinCode, service_url, uID, onServerCommunicationFinish);
    }

    @Override
    public void execute() {
        // A new AsyncTask is made on each call, since one task instance can only be executed once.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                ArrayList<ServerCommunicationParameter> headers = new ArrayList<ServerCommunicationParameter>();
                headers.add(new ServerCommunicationParameter("Accept", "application/json"));

                // a null response means the server could not be reached
                json = jParser.makeHttpRequestWithUserHeader(getVerifyURL(), "POST", getParameters(1), headers);
                if (json == null) connected = false;

                return null;
            }

            @Override
            protected void onPostExecute(String file_url) {
                super.onPostExecute(file_url);

                // Hands over "result" as a String, or "" when the request failed or the key is
                // missing.
                onServerCommunicationFinish.onFinish(connected, returnResultString());
            }

        }.execute();
    }

    void checkSubscriptionStatus() {

    }

    String returnResultString() {
        try {
            return json.getString("result");
        } catch (JSONException e) {
            return "";
        } catch (NullPointerException e) {
            return "";
        }
    }

    /**
     * For example, isSuccess false with retryUseful true gives RETRY and isSuccess true gives
     * DONE; otherwise the "code" string selects one of the listed outcomes. An unlisted code, a
     * missing key or a null reply gives WRONG_PIN.
     */
    VerifyResponses getVerifyResponse() {
        try {
            if (!json.getBoolean("isSuccess") && json.getBoolean("retryUseful")) {
                return VerifyResponses.RETRY;
            } else if (json.getBoolean("isSuccess")) {
                return VerifyResponses.DONE;
            } else if (json.getString("code").equals("100000")) {
                return VerifyResponses.SYSTEM_ERROR;
            } else if (json.getString("code").equals("200000")) {
                return VerifyResponses.PARAMETER_VERIFICATION_ERROR;
            } else if (json.getString("code").equals("330158")) {
                return VerifyResponses.PINCODE_EXPIRED;
            } else if (json.getString("code").equals("330157")) {
                return VerifyResponses.SMS_VERIFICATION;
            } else if (json.getString("code").equals("310045")) {
                return VerifyResponses.INSUFFICIENT_BALANCE;
            } else if (json.getString("code").equals("330035")) {
                return VerifyResponses.NOT_ALLOWED;
            } else if (json.getString("code").equals("330040")) {
                return VerifyResponses.ALREADY_SUBSCRIBED;
            } else {
                return VerifyResponses.WRONG_PIN;
            }
        } catch (JSONException e) {
            return VerifyResponses.WRONG_PIN;
        } catch (NullPointerException e) {
            return VerifyResponses.WRONG_PIN;
        }
    }
}
