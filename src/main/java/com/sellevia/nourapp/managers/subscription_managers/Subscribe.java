/*
 * Subscribes a phone number in two steps. execute() first runs a CheckSubscriberStatus built from
 * the same arguments. Only when that check is connected and its result is "0" does subscribe()
 * post the common parameters to the subscription URL; the callback then gets the connection flag
 * and this request's "result" string. getSubscriptionResponse maps the stored reply's success
 * flags and error code onto SubscribeResponses.
 */
package com.sellevia.nourapp.managers.subscription_managers;

import android.app.Activity;
import android.os.AsyncTask;

import com.sellevia.nourapp.dialog.SubscriptionDialogs;

import java.util.ArrayList;

import org.json.JSONException;

public class Subscribe extends BaseVasIntegration {
    /**
     * Created in the constructor and started by execute(); its callback decides whether
     * subscribe() runs.
     */
    CheckSubscriberStatus checkSubscriberStatus;

    public Subscribe(Activity activity, SubscriptionDialogs.OPERATOR operator, String phoneNum, String service_url, String uID, OnServerCommunicationFinished onServerCommunicationFinish) {
        super(operator, activity, phoneNum, service_url, uID, onServerCommunicationFinish);

        // subscribe only when the status check reports the number as not subscribed ("0")
        checkSubscriberStatus = new CheckSubscriberStatus(activity, operator, phoneNum, service_url, uID, new OnServerCommunicationFinished<String>() {
            @Override
            public void onFinish(boolean connected, String output) {
                if (connected) {
                    // A missing "result" arrives as "", which is not "0", so that case is reported
                    // as ALREADY_SUBSCRIBED as well.
                    if (output.equals("0")) {
                        subscribe();
                    } else {
                        // The same raw-typed callback receives a SubscribeResponses value here but
                        // a String on the other paths, so receivers must check the type of output.
                        onServerCommunicationFinish.onFinish(true, SubscribeResponses.ALREADY_SUBSCRIBED);
                    }
                } else {
                    // This reads this object's own json, which no request has set yet, so the
                    // string passed here is "".
                    onServerCommunicationFinish.onFinish(false, returnResultString());
                }
            }
        });
    }

    @Override
    public void execute() {
        // Only the status check starts here; the subscription request runs later from its
        // callback.
        checkSubscriberStatus.execute();
    }

    /**
     * Called from the status callback on the UI thread, which is where this AsyncTask is created
     * and started.
     */
    void subscribe() {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                ArrayList<ServerCommunicationParameter> headers = new ArrayList<ServerCommunicationParameter>();
                headers.add(new ServerCommunicationParameter("Accept", "application/json"));

                // a null response means the server could not be reached
                json = jParser.makeHttpRequestWithUserHeader(getSubscriptionURL(), "POST", getParameters(0), headers);
                if (json == null) connected = false;

                return null;
            }

            @Override
            protected void onPostExecute(String file_url) {
                super.onPostExecute(file_url);

                // Reports the subscription reply's "result", or "" when there is no usable reply.
                onServerCommunicationFinish.onFinish(connected, returnResultString());
            }

        }.execute();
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
     * Checks run in order. For example, isSuccess false with retryUseful true gives RETRY, and
     * isSuccess true gives SUCCESS; otherwise "code" is compared as a string against the listed
     * values. An unlisted code, a missing retryUseful or code key, or a null reply all give
     * SYSTEM_ERROR.
     */
    SubscribeResponses getSubscriptionResponse() {
        try {
            if (!json.getBoolean("isSuccess") && json.getBoolean("retryUseful")) {
                return SubscribeResponses.RETRY;
            } else if (json.getBoolean("isSuccess")) {
                return SubscribeResponses.SUCCESS;
            } else if (json.getString("code").equals("100000")) {
                return SubscribeResponses.SYSTEM_ERROR;
            } else if (json.getString("code").equals("200000")) {
                return SubscribeResponses.PARAMETER_VERIFICATION_ERROR;
            } else if (json.getString("code").equals("310001")) {
                return SubscribeResponses.DIFFERENT_OPERATOR;
            } else if (json.getString("code").equals("310006")) {
                return SubscribeResponses.ABNORMAL_NUMBER;
            } else if (json.getString("code").equals("310007")) {
                return SubscribeResponses.DEREGISTERED_NUMBER;
            } else if (json.getString("code").equals("310008")) {
                return SubscribeResponses.SUSPENDED_NUMBER;
            } else if (json.getString("code").equals("310010")) {
                return SubscribeResponses.SUSPENDED_AND_RESEREVED_NUMBER;
            } else if (json.getString("code").equals("310045")) {
                return SubscribeResponses.INSUFFICIENT_BALANCE;
            } else if (json.getString("code").equals("330035")) {
                return SubscribeResponses.NOT_ALLOWED;
            } else if (json.getString("code").equals("330040")) {
                return SubscribeResponses.ALREADY_SUBSCRIBED;
            } else {
                return SubscribeResponses.SYSTEM_ERROR;
            }
        } catch (JSONException e) {
            return SubscribeResponses.SYSTEM_ERROR;
        } catch (NullPointerException e) {
            return SubscribeResponses.SYSTEM_ERROR;
        }
    }
}
