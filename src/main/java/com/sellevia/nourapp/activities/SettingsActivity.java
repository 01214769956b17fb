/*
 * Lets the user view the app language and check or start a subscription for a mobile number. The
 * language label opens the language options, and the mobile label opens a dialog where a number is
 * entered. Sending the number runs isValid, then login asks whether it is already subscribed; if
 * not, subscribeNow requests a subscription and, on success, opens the validation code screen.
 * callPopupDialog creates the progressDialog that login and subscribeNow show and hide, so those
 * requests depend on the dialog having been opened first. The update flag links onPause to
 * onResume so the mobile label is refreshed when the screen comes back.
 */
package com.sellevia.nourapp.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends ParentActivity {
    private TextView send, cancel;
    private EditText email;
    private TextView sub_mobile, sub_mobile_number;
    private String phone_number;
    Dialog myDialog;
    /**
     * Set true at the end of onCreate and in every onPause, and cleared in onResume, so the mobile
     * label is rewritten once after creation and once after each return from pause.
     */
    boolean update = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle();

        final TextView lansguageTextView = findViewById(R.id.TextView_CurrentLanguage);
        // Only "en" and "ar" are matched; any other stored code, including an empty one, falls to
        // the last branch and shows its fixed label.
        if (DataUtil.getLanguage(this).equals("en")) {
            lansguageTextView.setText("English");
        } else if (DataUtil.getLanguage(this).equals("ar")) {
            lansguageTextView.setText("\u0639\u0631\u0628\u064a");
        } else {
            lansguageTextView.setText("\u0627\u064f\u0631\u062f\u064f\u0648\u200e");
        }

        lansguageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLanguageOptions();
            }
        });

        sub_mobile = findViewById(R.id.TextView_mobile);
        sub_mobile_number = findViewById(R.id.subscribe_mobile);
        // The mobile views are made visible only for a subscribed user; otherwise they keep the
        // visibility the layout gives them. The click listener below is attached in both cases.
        if (DataUtil.isSubscribed(NourApp.getAppContext())) {
            sub_mobile.setVisibility(View.VISIBLE);
            sub_mobile_number.setVisibility(View.VISIBLE);

            sub_mobile.setText(DataUtil.getUserMobile(NourApp.getAppContext()));
        }
        sub_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPopupDialog();
            }
        });

        // Runs after all views are found, so the typeface walk over the decor view reaches every
        // inflated view.
        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), this, false);
        update = true;
    }

    @Override
    public void callPopupDialog() {
        myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.custom_subscribe_dialog);
        myDialog.setCancelable(false);
        myDialog.show();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.waiting));
        progressDialog.setCancelable(false);

        email = (EditText) myDialog.findViewById(R.id.EditText_Email);
        send = (TextView) myDialog.findViewById(R.id.TextView_Login);
        cancel = (TextView) myDialog.findViewById(R.id.TextView_cancel);

        // A subscribed user sees the saved number already filled in, ready to be checked again.
        if (DataUtil.isSubscribed(NourApp.getAppContext()))
            email.setText(DataUtil.getUserMobile(NourApp.getAppContext()));

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the request starts, so it does not cover the
                // progress dialog or the result toasts.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
                // The raw field text is passed on; isValid, called first inside login, reads the
                // same field again and stores its own result in phone_number.
                login(email.getText().toString());
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when update was set, so a resume that does not follow creation or a pause
        // leaves the label as it is. A subscribed user sees the saved number; anyone else sees the
        // mobile_number string.
        if (update) {
            update = false;
            if (DataUtil.isSubscribed(this)) {
                if (DataUtil.isEnglish(this)) {
                    sub_mobile.setText(DataUtil.getUserMobile(NourApp.getAppContext()));
                } else {
                    sub_mobile.setText(DataUtil.getUserMobile(NourApp.getAppContext()));
                }
            } else {
                if (DataUtil.isEnglish(this)) {
                    sub_mobile.setText(R.string.mobile_number);
                } else {
                    sub_mobile.setText(R.string.mobile_number);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        update = true;
    }

    /**
     * Returns at once, with no request and no progress shown, when isValid rejects the input.
     * Otherwise the progress dialog stays up until a callback here or in subscribeNow hides it.
     */
    private void login(String num) {
        if (!isValid()) return;
        progressDialog.show();
        // A final copy is needed so the anonymous callback can capture the number. The callback
        // saves this raw text, not the value isValid produced.
        final String userMobile = num;
        ConnectionManager.getZainApiManager().querySubscription(num, "ZAIN_SERVICE_ID").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        String res = response.body().string();
                        // The whole body must be exactly "y" (case-sensitive); any other text,
                        // including "Y" or an empty body, marks the user unsubscribed and moves on
                        // to a subscribe request.
                        if (res.equals("y")) {
                            progressDialog.hide();
                            DataUtil.setSubscribed(NourApp.getAppContext(), true);
                            DataUtil.saveUserMobile(NourApp.getAppContext(), userMobile);
                            Toast.makeText(SettingsActivity.this, "You are already subscribed.", Toast.LENGTH_LONG).show();
                            myDialog.dismiss();
                        } else {
                            DataUtil.setSubscribed(NourApp.getAppContext(), false);
                            subscribeNow(userMobile);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("ERORR IN API", t.toString());
                progressDialog.hide();
            }
        });
    }

    /**
     * The progress dialog is hidden first on every response, and also on failure. A body of
     * exactly "1" opens EnterValidationCodeActivity and finishes this screen. Any other body shows
     * a retry toast, and an exception while reading the body shows the same toast and logs the
     * HTTP message and code.
     */
    private void subscribeNow(String num) {
        ConnectionManager.getZainApiManager().subscribe(num, 2, "ZAIN_SERVICE_ID").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.hide();
                try {
                    if (response.body() != null) {
                        String res = response.body().string();
                        if (res.equals("1")) {
                            intent = new Intent(SettingsActivity.this, EnterValidationCodeActivity.class);
                            // The extra carries phone_number, the value isValid stored, not the
                            // num argument passed to this method.
                            intent.putExtra("user_mobile", phone_number);
                            startActivity(intent);
                            finish();

                        } else {

                            Toast.makeText(SettingsActivity.this, "Failure, please try again!.", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {

                    Toast.makeText(SettingsActivity.this, "Failure, please try again.", Toast.LENGTH_LONG).show();
                    Log.d("Exception : ", e.getMessage() + "   , " + response.message() + "," + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("ERROR IN APIIIIIII", t.toString());
                progressDialog.hide();
                Toast.makeText(SettingsActivity.this, "Failure, please try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * DataUtil.isValidPhoneNumber returns null for input it rejects, and a non-null string for
     * input it accepts. Its result is stored in phone_number before the check, so a rejected input
     * also overwrites the field with null.
     */
    private boolean isValid() {
        String result = DataUtil.isValidPhoneNumber(email.getText().toString());
        phone_number = result;
        if (result == null) {
            Toast.makeText(this, getResources().getString(R.string.valid_phone), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }
}
