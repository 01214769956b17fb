/*
 * Collects a phone number and starts a subscription for it. login first validates and normalizes
 * the typed number. If a mobile is already saved, it asks the server whether that saved mobile is
 * subscribed and finishes the screen when the answer is "y"; otherwise it falls through to
 * subscribeNow. subscribeNow requests a subscription for the normalized number and, on the answer
 * "1", opens the code-entry screen with that number and closes this one. The progress dialog is
 * shown once in login and hidden by the callback that ends the flow.
 */
package com.sellevia.nourapp.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.responses.AddPostResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterPhoneNumberActivity extends ParentActivity {

    private EditText email;
    private TextView send;
    Intent intent;
/**
 * Created during construction on the main thread, so runnables posted here run on the UI thread.
 */
public Handler h=new Handler();
    /**
     * Set by isValid to the normalized number or null. subscribeNow and editPhoneNumber read it,
     * so isValid must run first.
     */
    private String phone_number;


    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_phone_number);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getResources().getString(R.string.waiting));
        progressDialog.setCancelable(false);

        TextView title = (TextView)this.findViewById(R.id.TextView_Title);
        title.setText(R.string.Subscribe);
        try {
            this.findViewById(R.id.back_imageView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnterPhoneNumberActivity.this.onBackPressed();
                }
            });
        }catch (Exception e){}
        this.email = (EditText)this.findViewById(R.id.EditText_Email);
        this.send = (TextView)this.findViewById(R.id.TextView_Login);
        // Prefills the field only for a subscribed user; otherwise it starts empty.
        if (DataUtil.isSubscribed(NourApp.getAppContext())) {
           this.email.setText(DataUtil.getUserMobile(NourApp.getAppContext()));
        }else{

            this.email.setText("");
        }

        this.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
                login();
            }
        });

        FontUtil.setTypeFace((ViewGroup)getWindow().getDecorView(), EnterPhoneNumberActivity.this, false);
        title.setTypeface(FontUtil.getTypeFaceBold(this));
    }

    private void login() {
        if(isValid()) {
            progressDialog.show();

            // The query uses the saved mobile, not the number just typed. With nothing saved, the
            // check is skipped and a subscription is requested directly.
            if (!DataUtil.getUserMobile(NourApp.getAppContext()).equals("")) {
                ConnectionManager.getZainApiManager().querySubscription(DataUtil.getUserMobile(NourApp.getAppContext()),"YOUR_SERVICE_ID").enqueue(new Callback<ResponseBody>() {
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.body() != null) {
                                // ResponseBody.string() consumes the stream, so the body is read
                                // once into result and compared from there.
                                String result = response.body().string();
                                if (result.equals("y")) {
                                    progressDialog.hide();
                                    DataUtil.setSubscribed(NourApp.getAppContext(), true);
                                    Toast.makeText(EnterPhoneNumberActivity.this,"You are already subscribed.", Toast.LENGTH_LONG).show();

                                    // Waits 2500 ms so the toast can be seen before the screen
                                    // closes.
                                    h.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            EnterPhoneNumberActivity.this.finish();

                                        }
                                    }, 2500);


                                } else {
                                    // Any answer other than "y" clears the stored flag before
                                    // subscribing, so the saved state follows the server's answer.
                                    DataUtil.setSubscribed(NourApp.getAppContext(), false);
                                    subscribeNow();
                                }
                            }
                        } catch (Exception e) {
                        }

                    }

                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        Log.d("ERORR IN API", t.toString());
                        progressDialog.hide();
                    }
                });
            } else {
                DataUtil.setSubscribed(NourApp.getAppContext(), false);
                subscribeNow();
            }


        }
    }

    private void subscribeNow(){
        // Sends the number validated in login together with the constant 2 and the service id. The
        // dialog is hidden first in onResponse because every branch below ends the wait.
        ConnectionManager.getZainApiManager().subscribe(phone_number, 2,"YOUR_SERVICE_ID").enqueue(new Callback<ResponseBody>() {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.hide();
                try {
                    if (response.body() != null) {
                    String result = response.body().string();
                    // Only "1" counts as success. Any other text, or an exception while reading
                    // the body, shows the same failure toast.
                    if (result.equals("1")) {
                        intent = new Intent(EnterPhoneNumberActivity.this, EnterValidationCodeActivity.class);
                        intent.putExtra("user_mobile", phone_number);
                        startActivity(intent);
                        // Finishing here keeps this screen out of the back stack, so pressing back
                        // on the code screen does not return to it.
                        EnterPhoneNumberActivity.this.finish();
                    } else {
                        Toast.makeText(EnterPhoneNumberActivity.this, "Failure, please try again.", Toast.LENGTH_LONG).show();
                    }
                }
                }catch (Exception e){
                    Toast.makeText(EnterPhoneNumberActivity.this, "Failure, please try again.", Toast.LENGTH_LONG).show();
                }
            }

            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("ERROR IN APIIIIIII", t.toString());
                progressDialog.hide();

                Toast.makeText(EnterPhoneNumberActivity.this, "Failure, please try again.", Toast.LENGTH_LONG).show();

            }
        });
    }

    private boolean isValid() {
        // DataUtil.isValidPhoneNumber returns the normalized number or null, so validation and
        // normalization happen in one step and the result is kept in phone_number.
        this.phone_number = DataUtil.isValidPhoneNumber(this.email.getText().toString());
        if(this.phone_number == null) {
            Toast.makeText(this, this.getResources().getString(R.string.valid_phone), Toast.LENGTH_LONG).show();
            return false;
        }else{

            return true;

        }
    }


    private void editPhoneNumber(){
        // Saves the mobile locally before the request, so the local copy changes even if the
        // server call fails. The response body is not inspected.
        DataUtil.saveUserMobile(this,this.phone_number);

        ConnectionManager.getApiManager().editMobileNumber(DataUtil.getUser(this).id, this.phone_number).enqueue(new Callback<AddPostResponse>() {
            public void onResponse(Call<AddPostResponse> call, Response<AddPostResponse> response) {
                AddPostResponse body = response.body();

            }

            public void onFailure(Call<AddPostResponse> call, Throwable t) {
                Log.d("", t.toString());
            }
        });
    }

}
