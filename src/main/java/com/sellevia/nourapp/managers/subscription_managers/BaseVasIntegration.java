/*
 * Wraps a server-side subscription service for mobile numbers, and subclasses run one request each
 * against it. A subclass's execute() sends a POST to a URL built from service_url plus a fixed
 * path suffix. The form fields come from getParameters, which combines the normalized phone number
 * with the per-operator service, product and short-code values. The parsed reply is kept in json
 * and the connected flag, which the subclasses read to answer their OnServerCommunicationFinished
 * callback and to map the reply onto the response enums declared here.
 */
package com.sellevia.nourapp.managers.subscription_managers;

import android.app.Activity;

import com.sellevia.nourapp.dialog.SubscriptionDialogs;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseVasIntegration {
    JSONParser jParser;
    /**
     * Last parsed server reply. It is written on the AsyncTask background thread and read
     * afterwards on the UI thread by the result helpers; it stays null until a request returns and
     * is set back to null by a failed one.
     */
    JSONObject json;
    Activity activity;
    OnServerCommunicationFinished onServerCommunicationFinish;

    /**
     * Starts true and is only ever set to false, when a request yields no JSON; nothing resets it,
     * so an object that failed once keeps reporting false on later calls.
     */
    boolean connected = true;

    /**
     * These defaults are overwritten by the constructors; with the constructor that takes no PIN,
     * pinCode stays "", and the verify parameters would carry an empty pin.
     */
    String phoneNum = "";
    String pinCode = "";
    String service_url = "";
    String uID = "";

    SubscriptionDialogs.OPERATOR operator;

    /**
     * Form without a PIN, used by the status and subscribe requests.
     */
    public BaseVasIntegration(SubscriptionDialogs.OPERATOR operator, Activity activity, String phoneNum, String service_url, String uID, OnServerCommunicationFinished onServerCommunicationFinish) {
        jParser = new JSONParser();
        this.activity = activity;
        this.operator = operator;
        this.onServerCommunicationFinish = onServerCommunicationFinish;
        this.phoneNum = phoneNum;
        this.service_url = service_url;
        this.uID = uID;
    }

    public BaseVasIntegration(SubscriptionDialogs.OPERATOR operator, Activity activity, String phoneNum, String pinCode, String service_url, String uID, OnServerCommunicationFinished onServerCommunicationFinish) {
        jParser = new JSONParser();
        this.activity = activity;
        this.operator = operator;
        this.phoneNum = phoneNum;
        this.pinCode = pinCode;
        this.onServerCommunicationFinish = onServerCommunicationFinish;
        this.service_url = service_url;
        this.uID = uID;
    }

    private String replacePhoneNumber(String text, String phoneNumber) {
        return text.replace(Constants.phoneNumberTag, phoneNumber);
    }

    private String replacePinCode(String text, String pinCode) {
        return text.replace(Constants.pinCodeTag, pinCode);
    }

    /**
     * The URL is plain concatenation with no separator added, so service_url must already end the
     * way the server path needs before the suffix is appended.
     */
    public String getSubscriptionURL() {
        return service_url + Constants.subscribe_mobile;
    }

    public String getStatusURL() {
        return service_url + Constants.queryStatusMobile;
    }

    public String getVerifyURL() {
        return service_url + Constants.verifySub;
    }

    /**
     * For example, 10 digits "0512345678" drops its first digit and becomes "966512345678", 9
     * digits "512345678" becomes "966512345678", and a 12-digit "9665..." number is returned
     * unchanged.
     */
    public static String convertPhoneNumberTo966(String phoneNumber){
        if(phoneNumber.length() == 10){
            return "966" + phoneNumber.substring(1);
        } else if(phoneNumber.length() == 9){
            return "966" + phoneNumber;
        } else if(phoneNumber.length() == 12 && phoneNumber.startsWith("9665")){
            return phoneNumber;
        }
        // Any other length or prefix yields "", and that empty string is then sent as msisdn; a
        // null argument throws NullPointerException on length().
        return "";
    }

    /**
     * Each operator lookup switches on the enum field, so a null operator throws
     * NullPointerException from the switch itself rather than reaching default; the returned
     * strings are sent verbatim as form values.
     */
    String getServiceId() {
        switch (operator) {
            case STC: return "1368";
            case MOBILY: return "2330";
            case ZAIN: return "001541200001";
            default: return "";
        }
    }

    String getProductId() {
        switch (operator) {
            case STC: return "1368";
            case MOBILY: return "8093";
            case ZAIN: return "1000014926";
            default: return "";
        }
    }

    String getShortCode() {
        switch (operator) {
            case STC: return "801832";
            case MOBILY: return "660077";
            case ZAIN: return "766766";
            default: return "";
        }
    }

    String getOperatorName() {
        switch (operator) {
            case STC: return "STC";
            case MOBILY: return "Mobily";
            case ZAIN: return "ZAIN";
            default: return "";
        }
    }

    /**
     * These enums are filled by the getVerifyResponse, getStatusResponse and
     * getSubscriptionResponse methods in the subclasses, which read the parsed reply.
     */
    public enum VerifyResponses {
        DONE, RETRY, WRONG_PIN, SYSTEM_ERROR, PARAMETER_VERIFICATION_ERROR, INSUFFICIENT_BALANCE, NOT_ALLOWED, ALREADY_SUBSCRIBED, SMS_VERIFICATION, PINCODE_EXPIRED, GRACE
    }

    public enum StatusResponses {
        RETRY, SUBSCRIBED, NOT_SUBSCRIBED, GRACE
    }

    public enum SubscribeResponses {
        RETRY, SUCCESS, SYSTEM_ERROR, PARAMETER_VERIFICATION_ERROR, DIFFERENT_OPERATOR, ABNORMAL_NUMBER, DEREGISTERED_NUMBER, SUSPENDED_NUMBER, SUSPENDED_AND_RESEREVED_NUMBER, INSUFFICIENT_BALANCE, NOT_ALLOWED, ALREADY_SUBSCRIBED, GRACE
    }

    public enum RequestType {
        STATUS , SUBSCRIBE, VERIFY
    }

    /**
     * Fields are added in a fixed order: msisdn, service_id, operator_name, product_id,
     * short_code; the verify variant below appends pin last.
     */
    ArrayList<ServerCommunicationParameter> formServerParams() {
        ArrayList<ServerCommunicationParameter> parameters = new ArrayList<ServerCommunicationParameter>();

        parameters.add(new ServerCommunicationParameter("msisdn", convertPhoneNumberTo966(phoneNum)));
        parameters.add(new ServerCommunicationParameter("service_id", String.valueOf(getServiceId())));
        parameters.add(new ServerCommunicationParameter("operator_name", getOperatorName()));
        parameters.add(new ServerCommunicationParameter("product_id", String.valueOf(getProductId())));
        parameters.add(new ServerCommunicationParameter("short_code", String.valueOf(getShortCode())));

        return parameters;
    }

    ArrayList<ServerCommunicationParameter> formVerifyServerParams() {
        ArrayList<ServerCommunicationParameter> parameters = new ArrayList<ServerCommunicationParameter>();

        parameters.add(new ServerCommunicationParameter("msisdn", convertPhoneNumberTo966(phoneNum)));
        parameters.add(new ServerCommunicationParameter("service_id", String.valueOf(getServiceId())));
        parameters.add(new ServerCommunicationParameter("operator_name", getOperatorName()));
        parameters.add(new ServerCommunicationParameter("product_id", String.valueOf(getProductId())));
        parameters.add(new ServerCommunicationParameter("short_code", String.valueOf(getShortCode())));
        parameters.add(new ServerCommunicationParameter("pin", pinCode));

        return parameters;
    }

    // index 1 builds the verify parameters (with PIN), anything else the plain ones
    List<NameValuePair> getParameters(int index) {
        ArrayList<ServerCommunicationParameter> parameterArrayList;
        if (index == 1) {
            parameterArrayList = formVerifyServerParams();
        } else {
            parameterArrayList = formServerParams();
        }

        // Each parameter becomes a BasicNameValuePair in list order, with tag as the name and
        // parameter as the value.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        if (parameterArrayList != null)
            for (int i = 0; i < parameterArrayList.size(); i++) {
                params.add(new BasicNameValuePair(parameterArrayList.get(i).tag, parameterArrayList.get(i).parameter));
            }

        return params;
    }

    /**
     * Implementations start their request asynchronously and report through
     * onServerCommunicationFinish once it ends.
     */
    public abstract void execute();

    /**
     * Path suffixes appended to service_url by the URL getters, plus placeholder tags that the
     * replace helpers substitute in text.
     */
    public class Constants {
        private static final String subscribe_mobile = "subscribe_mobile";
        private static final String queryStatusMobile = "queryStatusMobile";
        private static final String verifySub = "verifySub";

        private static final String phoneNumberTag = "<phoneNumber>";
        private static final String pinCodeTag = "<pinCode>";

        private static final String verify_folder = "/vr";
        private static final String subscribe_folder = "/sb";
        private static final String status_folder = "/qs";

        private static final String access_token = "YOUR_ACCESS_TOKEN";
    }
}
