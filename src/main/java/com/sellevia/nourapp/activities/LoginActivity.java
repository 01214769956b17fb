/*
 * Email and password sign-in screen that also links to registration and password recovery. The
 * login button runs isValid, shows a blocking progress dialog and posts the credentials through
 * the new API manager. A reply whose user id is 0 shows a wrong-login message. Any other user is
 * saved through DataUtil and leads to IslamicTimelineActivity. onCreate also refreshes prayer-time
 * notifications each time the screen is created.
 */
package com.sellevia.nourapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.managers.DayNotificationsManager;
import com.sellevia.nourapp.models.responses.LoginResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends ParentActivity {

    private EditText email, password;
    private TextView login, new_user, forgot_password;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The dialog is not cancelable, so the user cannot interact while a request runs. Both
        // callbacks dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.waiting));
        progressDialog.setCancelable(false);

        email = findViewById(R.id.EditText_Email);
        password = findViewById(R.id.EditText_Password);
        login = findViewById(R.id.TextView_Login);
        new_user = findViewById(R.id.TextView_Register);
        forgot_password = findViewById(R.id.TextView_Forgot_Password);


        //login button
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        //register button
        new_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // The false flag opens RegisterActivity for a new account rather than for editing
                // a profile.
                intent.putExtra("isEditProfile", false);
                startActivity(intent);

            }
        });
        //forgot password button
        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));

            }
        });

        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), LoginActivity.this, false);

        DayNotificationsManager.updatePrayerTimes(this);

    }


    private void login() {

        if (isValid()) {
            progressDialog.show();
            ConnectionManager.getNewApiManager().login(email.getText().toString(), password.getText().toString()).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    progressDialog.dismiss();
                    // When the body is null, for example on an error status, the dialog closes and
                    // no message is shown.
                    if (response.body() != null) {
                        // The server reports bad credentials as a user with id 0, not as an error
                        // status.
                        if (response.body().user.id==0) {
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.wrong_login), Toast.LENGTH_LONG).show();

                        } else {
                            DataUtil.saveUser(LoginActivity.this, response.body().user);
                            startActivity(new Intent(LoginActivity.this, IslamicTimelineActivity.class));
                            // finish removes the login screen from the back stack, so Back from
                            // the timeline does not return here.
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    // A network failure closes the dialog with the no-connection message.
                    Log.d("onFailure", t.toString());
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.no_internet_alert), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * The checks run in order and stop at the first failure, so only one message appears. The
     * password is checked only for being empty: a password made only of spaces passes.
     */
    private boolean isValid() {

        if (!DataUtil.isValidEmail(email.getText().toString())) {
            Toast.makeText(LoginActivity.this, getResources().getString(R.string.valid_email), Toast.LENGTH_LONG).show();
            return false;
        } else if (password.getText().toString().length() == 0) {
            Toast.makeText(LoginActivity.this, getResources().getString(R.string.valid_password), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;

    }
}
