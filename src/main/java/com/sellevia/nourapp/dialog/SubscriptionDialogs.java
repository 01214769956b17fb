/*
 * Runs a phone-operator subscription flow through chained dialogs and server calls. In
 * showSubscriptionDialog the user chooses an operator and enters a number. Confirm first asks
 * checkBakatySubscription whether the number already has the service; only if it does not, a
 * subscription request is sent, and buildAlertMessageVerification then collects a PIN that
 * VerifyPIN checks. The chosen operator and the loading listener live in static fields shared by
 * these methods, so showSubscriptionDialog must run first. Each success path stores the
 * subscription state through DataUtil and calls the caller's finished listener.
 */
package com.sellevia.nourapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevia.nourapp.managers.subscription_managers.CheckSubscriberStatus;
import com.sellevia.nourapp.managers.subscription_managers.OnServerCommunicationFinished;
import com.sellevia.nourapp.managers.subscription_managers.Subscribe;
import com.sellevia.nourapp.managers.subscription_managers.VerifyPIN;
import com.sellevia.nourapp.utils.Constants;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;

public class SubscriptionDialogs {
    /**
     * Operator chosen in the first dialog. It is static, so checkBakatySubscription and the PIN
     * dialog read it later, and it is reset to STC each time showSubscriptionDialog runs.
     */
    static OPERATOR operator;
    /**
     * Copy of the loading listener, kept so that checkBakatySubscription, which has no loading
     * listener parameter, can end loading when the status check fails.
     */
    private static OnLoadingListener onLoadingListener1;

    public static void showSubscriptionDialog(final Activity activity, final OnLoadingListener onLoadingListener, final OnSubscribeFinishedListener onSubscribeFinishedListener) {
        SubscriptionDialogs.onLoadingListener1 = onLoadingListener;
        try {
            // STC is preselected, so confirming without tapping an operator uses stc_uID.
            operator = OPERATOR.STC;
            Dialog dialog;
            dialog = new Dialog(new ContextThemeWrapper(activity, R.style.DialogAnimation));
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.dialog_subsciption);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(true);
            dialog.show();

            TextView stc = dialog.findViewById(R.id.stc);
            TextView mobily = dialog.findViewById(R.id.mobily);
            TextView zain = dialog.findViewById(R.id.zain);
            EditText phoneNumber = dialog.findViewById(R.id.phoneNumber);

            View confirm = dialog.findViewById(R.id.confirm);
            // Each of the three operator handlers sets the static operator and restyles all three
            // buttons. Only the tapped button gets the selected border and white text.
            stc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operator = OPERATOR.STC;

                    stc.setBackground(ContextCompat.getDrawable(activity, R.drawable.layout_border_operator_selected));
                    stc.setTextColor(activity.getResources().getColor(R.color.white));

                    mobily.setBackground(ContextCompat.getDrawable(activity, R.drawable.layout_border_white));
                    mobily.setTextColor(activity.getResources().getColor(R.color.colorAccent));

                    zain.setBackground(ContextCompat.getDrawable(activity, R.drawable.layout_border_white));
                    zain.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                }
            });

            mobily.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operator = OPERATOR.MOBILY;

                    mobily.setBackground(ContextCompat.getDrawable(activity, R.drawable.layout_border_operator_selected));
                    mobily.setTextColor(activity.getResources().getColor(R.color.white));

                    stc.setBackground(ContextCompat.getDrawable(activity, R.drawable.layout_border_white));
                    stc.setTextColor(activity.getResources().getColor(R.color.colorAccent));

                    zain.setBackground(ContextCompat.getDrawable(activity, R.drawable.layout_border_white));
                    zain.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                }
            });

            zain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operator = OPERATOR.ZAIN;

                    zain.setBackground(ContextCompat.getDrawable(activity, R.drawable.layout_border_operator_selected));
                    zain.setTextColor(activity.getResources().getColor(R.color.white));

                    mobily.setBackground(ContextCompat.getDrawable(activity, R.drawable.layout_border_white));
                    mobily.setTextColor(activity.getResources().getColor(R.color.colorAccent));

                    stc.setBackground(ContextCompat.getDrawable(activity, R.drawable.layout_border_white));
                    stc.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                }
            });

            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Validation shows its own toast on failure, so a bad number leads to nothing
                    // else here.
                    if (phoneNumberValidation(phoneNumber.getText().toString(), activity)) {
                        // The service id follows the operator at the moment confirm is tapped; for
                        // example, MOBILY gives Constants.mobily_uID. It is then frozen into
                        // serviceUID for the later callbacks.
                        String serviceId = "";
                        if (operator == OPERATOR.MOBILY) {
                            serviceId = Constants.mobily_uID;
                        } else if (operator == OPERATOR.ZAIN) {
                            serviceId = Constants.zain_uID;
                        } else if (operator == OPERATOR.STC) {
                            serviceId = Constants.stc_uID;
                        }

                        final String serviceUID = serviceId;
                        onLoadingListener.onLoadingStart();

                        // The status check uses the 966 form of the number, while Subscribe and
                        // the PIN step later receive the number as typed.
                        checkBakatySubscription(activity, convertPhoneNumberTo966(phoneNumber.getText().toString()), new OnSubscribeFinishedListener() {
                            @Override
                            public void onFinished() {
                                // checkBakatySubscription has just stored the server's answer, so
                                // this reads that result.
                                if (DataUtil.isSubscribed(activity)) {
                                    onLoadingListener.onLoadingEnd();
                                    // When already subscribed, this records stc_bakaty_uID as the
                                    // service id rather than the operator's serviceUID, then saves
                                    // the number and the operator name.
                                    DataUtil.setServiceUID(activity, Constants.stc_bakaty_uID);
                                    DataUtil.setSubscribed(activity, true);
                                    onSubscribeFinishedListener.onFinished();
                                    DataUtil.setSubscriptionPhoneNumber(activity, phoneNumber.getText().toString());
                                    DataUtil.setSubscriptionNetworkType(activity, operator.name());
                                    Toast.makeText(activity, activity.getResources().getString(R.string.subscription_done), Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                } else {
                                    // Not subscribed yet, so this sends a subscription request for
                                    // the chosen operator's service.
                                    new Subscribe(activity, operator, phoneNumber.getText().toString(), Constants.subscription_url, serviceUID, new OnServerCommunicationFinished<Object>() {
                                        @Override
                                        public void onFinish(boolean isSuccess, Object response) {
                                            if (isSuccess) {
                                                onLoadingListener.onLoadingEnd();
                                                if (response == Subscribe.SubscribeResponses.ALREADY_SUBSCRIBED) {
                                                    // subscribed meanwhile: stored as the status check above stores it
                                                    DataUtil.setSubscribed(activity, true);
                                                    // Calls this anonymous OnSubscribeFinishedListener's
                                                    // own onFinished again. With the flag now true, it
                                                    // takes the subscribed branch above: it saves the
                                                    // details, calls the caller's listener and closes
                                                    // the dialog.
                                                    onFinished();
                                                } else if (response.equals("0")) {
                                                    Toast.makeText(activity, activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // Any other successful response closes this dialog
                                                    // and opens the PIN dialog with the same number and
                                                    // service id.
                                                    dialog.dismiss();
                                                    buildAlertMessageVerification(activity, onLoadingListener, phoneNumber.getText().toString(), serviceUID, onSubscribeFinishedListener);
                                                }
                                            } else {
                                                onLoadingListener.onLoadingEnd();
                                                Toast.makeText(activity, activity.getResources().getString(R.string.no_internet_alert), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).execute();
                                }

                            }
                        });

                    }
                }
            });

        } catch (Exception e) {

        }

    }

    /**
     * Asks the server whether phoneNum holds the stc_bakaty_uID service and stores the answer as
     * the subscribed flag: "0" means false, anything else means true. The listener runs only on
     * success. On failure this shows an error and ends loading through onLoadingListener1, the
     * listener stored by showSubscriptionDialog.
     */
    static void checkBakatySubscription(final Activity activity, String phoneNum, final OnSubscribeFinishedListener onSubscribeFinishedListener) {
        new CheckSubscriberStatus(activity, operator, phoneNum, Constants.subscription_url, Constants.stc_bakaty_uID, new OnServerCommunicationFinished<String>() {
            @Override
            public void onFinish(boolean isSuccess, String response) {
                if (isSuccess) {
                    if (response.equals("0")) {
                        DataUtil.setSubscribed(activity, false);
                    } else {
                        DataUtil.setSubscribed(activity, true);
                    }
                    onSubscribeFinishedListener.onFinished();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    onLoadingListener1.onLoadingEnd();
                }
            }
        }).execute();
    }


    /**
     * Normalizes a number to the 966 form by its length. A 10-character input such as "05" plus
     * eight digits drops the leading 0 and becomes "9665" plus those digits. Nine characters get
     * "966" prefixed, 12 characters starting with "9665" pass unchanged, and any other length
     * gives an empty string.
     */
    public static String convertPhoneNumberTo966(String phoneNumber) {
        if (phoneNumber.length() == 10) {
            return "966" + phoneNumber.substring(1);
        } else if (phoneNumber.length() == 9) {
            return "966" + phoneNumber;
        } else if (phoneNumber.length() == 12 && phoneNumber.startsWith("9665")) {
            return phoneNumber;
        } else {
            return "";
        }
    }

    /**
     * Shows the PIN dialog. Confirm checks that the PIN is not empty, then sends it to VerifyPIN
     * with the number, the service id and the static operator. Loading ends on every server
     * answer. On a non-"0" success it stores the service id, subscribed flag, phone number and
     * operator name, notifies the caller's listener and closes the dialog. A "0" answer or a
     * failed call leaves the dialog open for another try.
     */
    public static void buildAlertMessageVerification(final Activity activity, final OnLoadingListener onLoadingListener, final String phoneNum, final String serviceId, final OnSubscribeFinishedListener onSubscribeFinishedListener) {
        Dialog dialog = new Dialog(new ContextThemeWrapper(activity, R.style.DialogAnimation));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_otp);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.setCancelable(true);
        dialog.show();

        final EditText otp = dialog.findViewById(R.id.otp);
        View confirm = dialog.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyPinCode(otp.getText().toString(), activity)) {
                    onLoadingListener.onLoadingStart();
                    new VerifyPIN(activity, operator, phoneNum, otp.getText().toString(), Constants.subscription_url, serviceId, new OnServerCommunicationFinished<String>() {
                        @Override
                        public void onFinish(boolean isSuccess, String response) {
                            onLoadingListener.onLoadingEnd();
                            if (isSuccess) {
                                if (response.equals("0")) {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                                } else {
                                    DataUtil.setServiceUID(activity, serviceId);
                                    DataUtil.setSubscribed(activity, true);
                                    onSubscribeFinishedListener.onFinished();
                                    DataUtil.setSubscriptionPhoneNumber(activity, phoneNum);
                                    DataUtil.setSubscriptionNetworkType(activity, operator.name());
                                    Toast.makeText(activity, activity.getResources().getString(R.string.subscription_done), Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.no_internet_alert), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }).execute();
                }
            }
        });


    }

    /**
     * Only the empty string is rejected, with a toast; any other text, including spaces, passes.
     */
    private static boolean verifyPinCode(String pinCode, Activity activity) {
        if (!pinCode.equals("")) {
            return true;
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.pin_code_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    /**
     * Caller hooks for a progress indicator around server calls. Start is called before the status
     * check or PIN request, and end is called when a path finishes or fails.
     */
    public interface OnLoadingListener {
        void onLoadingStart();

        void onLoadingEnd();
    }

    /**
     * Called once the user is known to be subscribed, after the flag has been stored.
     */
    public interface OnSubscribeFinishedListener {
        void onFinished();
    }


    /**
     * Accepts exactly 10 characters starting with "05"; for example, "0512" fails on length. The
     * other characters are not checked, so non-digits after "05" pass.
     */
    private static boolean phoneNumberValidation(String phoneNumber, Context context) {
        if (phoneNumber.length() == 10 && phoneNumber.startsWith("05")) {
            return true;
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.phone_number_invalid), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Operators the user can pick. The value is passed to the server calls, and its name is stored
     * through setSubscriptionNetworkType.
     */
    public enum OPERATOR {
        STC,
        MOBILY,
        ZAIN
    }
}
