/*
 * Collects the account fields, checks them in isValid and sends them through the API manager in
 * one of two modes fixed at creation. register() posts a new account; on success it stores the
 * returned user and restarts the task at the timeline. editProfile() posts the edited fields under
 * the stored user's id; on success it copies them into that stored user and closes. A
 * non-cancelable progress dialog is shown before each request and hidden from both the reply and
 * the failure callback.
 */
package com.sellevia.nourapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.User;
import com.sellevia.nourapp.models.responses.AddPostResponse;
import com.sellevia.nourapp.models.responses.RegisterResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Register screen. Started with "isEditProfile" true it edits the signed-in user instead: the
 * fields start from the stored user, email and display name are hidden (users/edit takes neither)
 * and a successful save updates the stored user and returns to the profile.
 */
public class RegisterActivity extends ParentActivity {

    private EditText name, displayName, email, password, mobile, birthday, bio;
    private TextView register;
    /**
     * Read once in onCreate; the title, the hidden fields, the click action and the validation
     * rules all branch on it afterwards.
     */
    private boolean isEditProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        isEditProfile = getIntent().getBooleanExtra("isEditProfile", false);

        // progressDialog is inherited from ParentActivity. Making it non-cancelable means back
        // cannot dismiss it while a request is pending, so the button cannot be tapped a second
        // time before the reply arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.waiting));
        progressDialog.setCancelable(false);

        setTitle();

        name = findViewById(R.id.EditText_Name);
        displayName = findViewById(R.id.EditText_DisplayName);
        email = findViewById(R.id.EditText_Email);
        password = findViewById(R.id.EditText_Password);
        mobile = findViewById(R.id.EditText_Mobile);
        birthday = findViewById(R.id.EditText_Birthday);
        bio = findViewById(R.id.EditText_Bio);
        register = findViewById(R.id.TextView_Register);

        if (isEditProfile) {
            // textView is not declared here; it is inherited and is set only after setTitle() has
            // run.
            textView.setText(R.string.edit_profile_title);
            register.setText(R.string.save_profile);
            displayName.setVisibility(View.GONE);
            email.setVisibility(View.GONE);
            // Edit mode assumes a signed-in user: if DataUtil.getUser returned null, the user.name
            // read below would throw.
            User user = DataUtil.getUser(this);
            name.setText(user.name);
            mobile.setText(user.mobile);
            birthday.setText(user.birthday);
            bio.setText(user.bio);
        } else {
            textView.setText(R.string.register_title);
        }

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is checked when the button is tapped, not when the listener is built;
                // in practice this gives the same result because isEditProfile is never
                // reassigned.
                if (isEditProfile)
                    editProfile();
                else
                    register();
            }
        });

        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), this, false);
        textView.setTypeface(FontUtil.getTypeFaceBold(this));
    }

    private void register() {
        if (isValid()) {
            progressDialog.show();
            // The device's Android ID is sent as the last argument of the registration call.
            String udid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // Arguments follow the API method's parameter order: email, password, name, display
            // name, an empty string, bio, mobile, birthday and the device id.
            ConnectionManager.getApiManager().register(email.getText().toString(), password.getText().toString(),
                    name.getText().toString(), displayName.getText().toString(), "", bio.getText().toString(),
                    mobile.getText().toString(), birthday.getText().toString(), udid).enqueue(new Callback<RegisterResponse>() {
                @Override
                public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                    progressDialog.hide();
                    // Retrofit gives a null body for a non-successful reply. In that case only the
                    // dialog is hidden, and the form stays as it is with no message shown.
                    RegisterResponse body = response.body();
                    if (body != null) {
                        if (body.errors != null) {
                            // The server names the taken email and/or display name.
                            String message = "";
                            if (body.errors.email != null)
                                message = body.errors.email;
                            if (body.errors.displayName != null)
                                message = message.length() > 0 ? message + "\n" + body.errors.displayName : body.errors.displayName;
                            Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
                        } else if (body.user != null) {
                            DataUtil.saveUser(RegisterActivity.this, body.user);
                            // Clearing the task also closes the login screen underneath.
                            Intent intent = new Intent(RegisterActivity.this, IslamicTimelineActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<RegisterResponse> call, Throwable t) {
                    Log.d("onFailure", t.toString());
                    progressDialog.hide();
                }
            });
        }
    }

    private void editProfile() {
        if (isValid()) {
            progressDialog.show();
            // Declared final so that the callback can update this same stored object once the
            // server accepts the change.
            final User user = DataUtil.getUser(this);
            // The password may be empty here, because isValid does not require it in edit mode.
            // Whatever is in the field is sent as typed.
            ConnectionManager.getApiManager().editProfile(user.id, mobile.getText().toString(), password.getText().toString(),
                    name.getText().toString(), "", bio.getText().toString(), birthday.getText().toString()).enqueue(new Callback<AddPostResponse>() {
                @Override
                public void onResponse(Call<AddPostResponse> call, Response<AddPostResponse> response) {
                    progressDialog.hide();
                    if (response.body() != null) {
                        if (response.body().error == null) {
                            // These values are read from the fields when the reply arrives. The
                            // modal dialog blocks edits in the meantime, so they match what was
                            // sent. The password is not kept in the stored user.
                            user.name = name.getText().toString();
                            user.mobile = mobile.getText().toString();
                            user.birthday = birthday.getText().toString();
                            user.bio = bio.getText().toString();
                            DataUtil.saveUser(RegisterActivity.this, user);
                            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.profile_updated), Toast.LENGTH_LONG).show();
                            // The profile screen reloads itself when it resumes.
                            finish();
                        } else {
                            // The server's error text is shown as it was received.
                            Toast.makeText(RegisterActivity.this, response.body().error, Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<AddPostResponse> call, Throwable t) {
                    Log.d("onFailure", t.toString());
                    progressDialog.hide();
                }
            });
        }
    }

    /**
     * Name is required in both modes. Registering also needs a display name, a valid email and a
     * password; when editing, the password field may stay empty.
     */
    private boolean isValid() {
        // trim() makes a name made only of spaces count as empty. The display name is checked only
        // when registering, because that field is hidden in edit mode.
        if (name.getText().toString().trim().length() == 0
                || (!isEditProfile && displayName.getText().toString().trim().length() == 0)) {
            Toast.makeText(this, getResources().getString(R.string.valid_all_fields), Toast.LENGTH_LONG).show();
            return false;
        }
        if (!isEditProfile) {
            // The checks run in order and only the first failure is reported. For example, an
            // invalid email hides an empty-password error until the email is fixed.
            if (!DataUtil.isValidEmail(email.getText().toString())) {
                Toast.makeText(this, getResources().getString(R.string.valid_email), Toast.LENGTH_LONG).show();
                return false;
            } else if (password.getText().toString().length() == 0) {
                Toast.makeText(this, getResources().getString(R.string.valid_password), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }
}
