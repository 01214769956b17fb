/*
 * Screen that takes an email address and, if DataUtil.isValidEmail accepts it, sends it to the
 * forgetPassword API call through Retrofit. A tap on the send view runs requestPasswordReset. That
 * method checks isValid first, shows the shared progress dialog and enqueues the call. The
 * Retrofit callbacks close the dialog, and when the body has no error a toast asks the user to
 * check their email.
 */
package com.sellevia.nourapp.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.responses.AddPostResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends ParentActivity
{
    private EditText    email;
    private TextView    send;
    public  ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_password);
        // Built once for the activity and reused by every tap on send.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.waiting));
        // Not cancelable, so the dialog stays up while the request runs; only the two callbacks
        // dismiss it.
        progressDialog.setCancelable(false);
        TextView txtTitle = findViewById(R.id.TextView_Title);
        txtTitle.setText(R.string.forget_password2);
        // If findViewById returns null here, the NullPointerException is caught and the rest of
        // onCreate still runs.
        try {
            findViewById(R.id.back_imageView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {}

        email = findViewById(R.id.EditText_Email);
        send   = findViewById(R.id.TextView_Login);

        send.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                requestPasswordReset();
            }
        });

        FontUtil.setTypeFace((ViewGroup)getWindow().getDecorView(), this, false);
        // Set after the tree-wide setTypeFace call so that call does not overwrite the bold face.
        txtTitle.setTypeface(FontUtil.getTypeFaceBold(this));
    }

    private void requestPasswordReset()
    {
        if(isValid())
        {
            progressDialog.show();
            // The address is read from the field at tap time. Retrofit runs the request off the
            // main thread and on Android delivers these callbacks on the main thread, which is why
            // the dialog and toasts can be touched in them.
            ConnectionManager.getApiManager().forgetPassword(email.getText().toString()).enqueue(new Callback<AddPostResponse>() {
                @Override
                public void onResponse(Call<AddPostResponse> call, Response<AddPostResponse> response) {
                    progressDialog.dismiss();
                    // Retrofit gives a body only for a successful response; otherwise, or when the
                    // body carries an error, the dialog just closes and no message is shown.
                    if (response.body() != null && response.body().error == null) {
                        Toast.makeText(ForgotPasswordActivity.this, "Please, Check your email address.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<AddPostResponse> call, Throwable t) {
                    // A network or parsing failure is only logged; the dialog closes and the user
                    // gets no message.
                    Log.d("", t.toString());
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Shows a toast and returns false for an invalid email; requestPasswordReset() sends the
     * request only when this returns true.
     */
    private boolean isValid()
    {
        if(!DataUtil.isValidEmail(email.getText().toString()))
        {
            Toast.makeText(this, getResources().getString(R.string.valid_email), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
