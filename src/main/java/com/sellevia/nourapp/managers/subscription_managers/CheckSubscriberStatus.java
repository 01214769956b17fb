/*
 * Asks the server whether the phone number is subscribed. execute() posts the common parameters to
 * the status URL on a background thread, then hands the connection flag and the reply's "result"
 * string to the callback on the UI thread. getStatusResponse interprets the same stored reply as a
 * StatusResponses value.
 */
package com.sellevia.nourapp.managers.subscription_managers;

import android.app.Activity;
import android.os.AsyncTask;

import com.sellevia.nourapp.dialog.SubscriptionDialogs;

import java.util.ArrayList;

import org.json.JSONException;

public class CheckSubscriberStatus extends BaseVasIntegration {

    public CheckSubscriberStatus(Activity activity, SubscriptionDialogs.OPERATOR operator, String phoneNum, String service_url, String uID, OnServerCommunicationFinished onServerCommunicationFinish) {
        super(operator, activity, phoneNum, service_url, uID, onServerCommunicationFinish);
    }

    @Override
    public void execute() {

        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                // Only an Accept header is sent; the form fields come from getParameters(0).
                ArrayList<ServerCommunicationParameter> headers = new ArrayList<ServerCommunicationParameter>();
                headers.add(new ServerCommunicationParameter("Accept", "application/json"));

                // a null response means the server could not be reached
                json = jParser.makeHttpRequestWithUserHeader(getStatusURL(), "POST", getParameters(0), headers);
                // connected is never set back to true, so a second execute() on this object after
                // a failure still reports false.
                if (json == null) connected = false;

                return null;
            }

            @Override
            protected void onPostExecute(String file_url) {
                super.onPostExecute(file_url);

                // This runs on the UI thread after doInBackground; the callback receives "result"
                // as a String, which Subscribe compares against "0".
                onServerCommunicationFinish.onFinish(connected, returnResultString());
            }

        }.execute();

    }

    /**
     * Gives "" when the reply is missing (null json) or has no "result" key, so callers never
     * receive null from here.
     */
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
     * For example, isSuccess false gives RETRY; isSuccess true with isSubscribed true gives
     * SUBSCRIBED; isSubscribed false with state "grace" or "persist" gives GRACE; a missing state
     * or any other state gives NOT_SUBSCRIBED. A missing isSuccess or isSubscribed key, or a null
     * reply, also falls to NOT_SUBSCRIBED through the catches.
     */
    StatusResponses getStatusResponse() {
        try {
            if (!json.getBoolean("isSuccess")) {
                return StatusResponses.RETRY;
            } else if (json.getBoolean("isSubscribed")) {
                return StatusResponses.SUBSCRIBED;
            } else if (!json.has("state")) {
                return StatusResponses.NOT_SUBSCRIBED;
            } else if (json.getString("state").equals("grace") || json.getString("state").equals("persist")) {
                return StatusResponses.GRACE;
            } else {
                return StatusResponses.NOT_SUBSCRIBED;
            }
        } catch (JSONException e) {
            return StatusResponses.NOT_SUBSCRIBED;
        } catch (NullPointerException e) {
            return StatusResponses.NOT_SUBSCRIBED;
        }
    }
}
