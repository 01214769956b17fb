/*
 * Shows one conversation between the signed-in user and the receiver named in the intent extras,
 * and sends text, images and map locations to it. Each send is an asynchronous API call, and only
 * a successful reply triggers loadChatMessages, which fetches the whole conversation again and
 * replaces the adapter. Image and location sends start from an attachments dialog and come back
 * through onActivityResult under request codes 1001 and 1002; onRequestPermissionsResult starts
 * the same pickers once a permission is granted.
 */
package com.sellevia.nourapp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.adapters.ChatMessagesAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.responses.ChatsResponse;
import com.sellevia.nourapp.models.responses.SendMessageResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.zna.android.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatInnerActivity extends ParentActivity {

    private RecyclerView contentlist;
    /**
     * The other participant's id, read once from the extras and used for listing, sending and the
     * profile link.
     */
    private int receiver_id;
    private CircularProgressView progressView;
    private ChatMessagesAdapter adapter;
    private EditText comment;
    private LinearLayoutManager llm;
    /**
     * Holds the last image decoded in onActivityResult and is used only to build the upload.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_inner);

        setTitle();

        // getInt yields 0 when this extra is absent.
        receiver_id = getIntent().getExtras().getInt("receiver_id");
        String imageurl = getIntent().getExtras().getString("imageurl");

        ImageView profileimageView = findViewById(R.id.ImageView_Profile_Image);
        NourApp.imageLoader.displayImage(imageurl, profileimageView, NourApp.options);

        profileimageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openProfileActivity("", receiver_id);

                    }
                });

        progressView = findViewById(R.id.progress_bar);
        contentlist = findViewById(R.id.RecyclerView_list);
        llm = new LinearLayoutManager(this);
        // Stacking from the end keeps the list anchored at its last item, so the end of each newly
        // set list is in view.
        llm.setStackFromEnd(true);
        contentlist.setLayoutManager(llm);

        comment = findViewById(R.id.EditText_Comment);

        findViewById(R.id.ImageView_Send).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Blank input sends nothing. postCommentText reads the field when it
                        // builds the request, so the field may be cleared only after that call.
                        if (comment.getText().toString().length() > 0) {
                            postCommentText();
                            comment.setText("");
                        }
                    }
                });

        findViewById(R.id.ImageView_Attache).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAttachmentsOptions();
                    }
                });

        loadChatMessages();

        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), this, false);

    }

    private void showAttachmentsOptions() {

        final Dialog optionsDialog = new Dialog(this);
        // Window features must be requested before any content is set, so this comes before
        // setContentView at the end of the method.
        optionsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_attachments_options, null);

        TextView selectImageTextView = dialogView.findViewById(R.id.TextView_SelectImage);
        selectImageTextView.setTypeface(FontUtil.getTypeFace(this));
        TextView selectLocationTextView = dialogView.findViewById(R.id.TextView_SelectLocation);
        selectLocationTextView.setTypeface(FontUtil.getTypeFace(this));

        selectImageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the storage check fails, no picker starts here; onRequestPermissionsResult
                // opens the same picker if a code 20 request is granted.
                if (hasExternalStoragePermissions()) {

                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 1001);

                }
                optionsDialog.hide();

            }
        });
        selectLocationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the picker intent cannot be built, the exception is dropped and nothing
                // opens; a granted code 40 result starts the same picker.
                if (hasGPSPermissions()) {
                    try {
                        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                        startActivityForResult(builder.build(ChatInnerActivity.this), 1002);
                    } catch (Exception ex) {

                    }
                }
                optionsDialog.hide();

            }
        });

        optionsDialog.setContentView(dialogView);
        optionsDialog.show();

    }

    /**
     * Sends the field's current text; on a successful reply the whole conversation is reloaded
     * rather than the message being appended, and failures are only logged.
     */
    private void postCommentText() {

        ConnectionManager.getApiManager().sendMessageText(receiver_id, DataUtil.getUser(this).id, comment.getText().toString()).enqueue(new Callback<SendMessageResponse>() {
            @Override
            public void onResponse(Call<SendMessageResponse> call, Response<SendMessageResponse> response) {

                if (response.body() != null && response.body().isSuccess()) {

                    loadChatMessages();

                }

            }

            @Override
            public void onFailure(Call<SendMessageResponse> call, Throwable t) {
                Log.d("", t.toString());
            }

        });

    }

    /**
     * Same flow as postCommentText, with the Base64 JPEG text built in onActivityResult as the
     * payload.
     */
    private void postCommentImage(String encodeImage) {

        ConnectionManager.getApiManager().sendMessageImage(receiver_id, DataUtil.getUser(this).id, encodeImage).enqueue(new Callback<SendMessageResponse>() {
            @Override
            public void onResponse(Call<SendMessageResponse> call, Response<SendMessageResponse> response) {

                if (response.body() != null && response.body().isSuccess()) {

                    loadChatMessages();

                }

            }

            @Override
            public void onFailure(Call<SendMessageResponse> call, Throwable t) {
                Log.d("", t.toString());
            }

        });

    }

    /**
     * Same flow, with the coordinates of the place chosen in the place picker.
     */
    private void postCommentLocation(double latitude, double longitude) {

        ConnectionManager.getApiManager().sendMessageLocation(receiver_id, DataUtil.getUser(this).id, latitude, longitude).enqueue(new Callback<SendMessageResponse>() {
            @Override
            public void onResponse(Call<SendMessageResponse> call, Response<SendMessageResponse> response) {

                if (response.body() != null && response.body().isSuccess()) {

                    loadChatMessages();

                }

            }

            @Override
            public void onFailure(Call<SendMessageResponse> call, Throwable t) {
                Log.d("", t.toString());
            }

        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results count only with RESULT_OK; a cancelled picker returns another code and nothing
        // is sent.
        if (requestCode == 1001 && resultCode == RESULT_OK) {

            if (null == data) {
                return;
            }

            Uri selectedImageUri = data.getData();
            try {
                // The image is decoded at a power-of-two fraction of its size that brings its longer
                // side to 1024 or less, so a camera photo is not decoded at full size. The result is
                // null when the stream is not a decodable image, and nothing is sent then.
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass reads only the size into outWidth and outHeight without
                // allocating pixels; the stream is then reopened because this decode has used it
                // up.
                options.inJustDecodeBounds = true;
                InputStream stream = getContentResolver().openInputStream(selectedImageUri);
                BitmapFactory.decodeStream(stream, null, options);
                stream.close();
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                // Example: a 4000x3000 photo tests 4000/1 and 4000/2 = 2000, then 4000/4 = 1000 is
                // 1024 or less, so inSampleSize is 4 and about 1000x750 is decoded. If the size
                // could not be read, outWidth and outHeight are -1 and the sample size stays 1.
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024)
                    options.inSampleSize *= 2;
                stream = getContentResolver().openInputStream(selectedImageUri);
                bitmap = BitmapFactory.decodeStream(stream, null, options);
                stream.close();

                if (bitmap != null) {

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The image is compressed to JPEG at quality 60 and then turned into Base64
                    // text, because the send call takes it as a string; the DEFAULT flags wrap
                    // that text into lines.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);

                    byte[] imageBytes = baos.toByteArray();
                    String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                    postCommentImage(encodedImage);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 1002 && resultCode == RESULT_OK) {

            // The place is read from the picker's result intent, and only its latitude and
            // longitude are sent.
            Place place = PlacePicker.getPlace(data, this);
            postCommentLocation(place.getLatLng().latitude, place.getLatLng().longitude);

        }

    }

    /**
     * Shows the spinner, fetches the full message list for this pair of ids and swaps in a new
     * adapter; a null body keeps whatever list was shown before.
     */
    private void loadChatMessages() {

        progressView.setVisibility(View.VISIBLE);

        ConnectionManager.getApiManager().listChats(receiver_id, DataUtil.getUser(this).id).enqueue(new Callback<ChatsResponse>() {
            @Override
            public void onResponse(Call<ChatsResponse> call, Response<ChatsResponse> response) {

                progressView.setVisibility(View.GONE);

                if (response.body() != null) {

                    adapter = new ChatMessagesAdapter(ChatInnerActivity.this, response.body().messages);
                    contentlist.setAdapter(adapter);

                }

            }

            @Override
            public void onFailure(Call<ChatsResponse> call, Throwable t) {

                Log.d("", t.toString());
                progressView.setVisibility(View.GONE);

            }

        });

    }

    /**
     * Continues an attachment choice once its permission is granted: code 40 starts the place
     * picker under 1002 and code 20 starts the image picker under 1001, so their results reach
     * onActivityResult like a direct pick. A denied or empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 40: location permission, 20: external storage permission
        if (requestCode == 40) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                    startActivityForResult(builder.build(ChatInnerActivity.this), 1002);
                } catch (Exception ex) {
                }
            }
        } else if (requestCode == 20) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 1001);

            }

        }

    }

}
