/*
 * Checks the code sent to the user's mobile and completes the subscription. The mobile arrives in
 * the "user_mobile" extra from the phone-number screen. login sends it with the typed code and
 * acts on the plain-text answer: "1" stores the subscription and a User holding only that mobile,
 * then closes the screen. "2" or "3" shows an error, and any other answer changes nothing.
 */
package com.sellevia.nourapp.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.User;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterValidationCodeActivity extends ParentActivity {

    private EditText email;
    private TextView send;
    /**
     * Filled from the "user_mobile" extra; it is null when the launcher did not supply it.
     */
    String userMobile;

    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_verify_number);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getResources().getString(R.string.waiting));
        progressDialog.setCancelable(false);

        this.userMobile = getIntent().getStringExtra("user_mobile");

        TextView title = (TextView)this.findViewById(R.id.TextView_Title);
        title.setText(R.string.Subscribe);
        try {
            this.findViewById(R.id.back_imageView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnterValidationCodeActivity.this.onBackPressed();
                }
            });
        }catch (Exception e){}
        this.email = (EditText)this.findViewById(R.id.EditText_Email);
        this.send = (TextView)this.findViewById(R.id.TextView_Login);
        this.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
                login();
            }
        });

        FontUtil.setTypeFace((ViewGroup)getWindow().getDecorView(), EnterValidationCodeActivity.this, false);
        title.setTypeface(FontUtil.getTypeFaceBold(this));
    }

    private void login() {
        if(isValid()) {
            progressDialog.show();
            // The constant 2 and the service id match those sent by the subscribe request on the
            // phone-number screen.
            ConnectionManager.getZainApiManager().verifyCode(this.userMobile, 2, email.getText().toString(),"YOUR_SERVICE_ID").enqueue(new Callback<ResponseBody>() {
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressDialog.hide();
                    try {
                        // The body is read before any branch, so a null body throws and ends in
                        // the empty catch without any toast.
                        String result = response.body().string();
                        // A fixed master code marks the user as subscribed without the server's answer
                        if (EnterValidationCodeActivity.this.email.getText().toString().contentEquals("YOUR_MASTER_CODE")){
                            // Unlike the "1" branch, this path stores the mobile with
                            // saveUserMobile rather than as a User, logs an analytics event, and
                            // leaves the screen open.
                            DataUtil.setSubscribed(NourApp.getAppContext(), true);
                            DataUtil.saveUserMobile(NourApp.getAppContext(),EnterValidationCodeActivity.this.userMobile);

                            Bundle bundle = new Bundle();
                            bundle.putString("user_mobile_number",EnterValidationCodeActivity.this.userMobile);
                            // The event carries the mobile under the key "user_mobile_number".
                            NourApp.addFirebaseEvent("islamic_timeline_subscribe",bundle);

                        }else
                        if (result.equals("3")||result.equals("2")) {
                            Toast.makeText(EnterValidationCodeActivity.this,"Error, please try again.", Toast.LENGTH_LONG).show();
                        } else if (result.equals("1")) {
                            Toast.makeText(EnterValidationCodeActivity.this, "Subscription Done", Toast.LENGTH_LONG).show();
                            DataUtil.setSubscribed(NourApp.getAppContext(), true);
                            // The saved User holds only the mobile; its other fields keep their
                            // defaults.
                            User user = new User();
                            user.mobile = EnterValidationCodeActivity.this.userMobile;
                            DataUtil.saveUser(NourApp.getAppContext(), user);
                            EnterValidationCodeActivity.this.finish();
                            }
                   }catch (Exception e){}
                }
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("", t.toString());
                    progressDialog.hide();
                }
            });
        }
    }

    /**
     * Only emptiness is checked; the code's format is left to the server.
     */
    private boolean isValid() {
        return !this.email.getText().toString().equals("");
    }
}
