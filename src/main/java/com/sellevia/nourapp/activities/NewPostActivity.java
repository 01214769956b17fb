/*
 * Composes and sends a status post that can carry one image and one location. The attach button
 * opens a dialog that launches either the gallery or a place picker. Their results come back in
 * onActivityResult, which stores a Base64 JPEG in encodedImage or a LatLng in selectedLocation,
 * then calls updateView to show or hide the matching preview. When a permission request is
 * granted, onRequestPermissionsResult relaunches the same picker. postStatus sends the text, the
 * image string and the coordinates, and closes the screen once the server returns a body.
 */
package com.sellevia.nourapp.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.responses.AddPostResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.zna.android.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewPostActivity extends ParentActivity {

    /**
     * These codes tell apart the picker results in onActivityResult. The two permission codes are
     * matched in onRequestPermissionsResult.
     */
    private static final int GALLERY_REQUEST_CODE = 1001;
    private static final int PLACE_PICKER_REQUEST_CODE = 1002;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 20;
    private static final int GPS_PERMISSION_REQUEST_CODE = 40;

    private EditText status;
    private FrameLayout attachments;
    private FrameLayout attachments2;
    private ImageView attachedImage, attachedImage2;
    /**
     * Last decoded gallery image, used only as the on-screen preview; the upload uses
     * encodedImage.
     */
    private Bitmap bitmap;

    /**
     * Null means no location is attached, and postStatus then sends "-1" for both coordinates.
     */
    private LatLng selectedLocation;
    /**
     * The empty string marks "no image": updateView hides the preview on it, the remove button
     * resets to it, and it is sent to addPost as-is.
     */
    private String encodedImage = "";
    public ProgressDialog progressDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);

        setTitle();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.waiting));
        // Not cancelable, so the user cannot dismiss it while a post is being sent.
        progressDialog.setCancelable(false);

        status = findViewById(R.id.EditText_Status);
        attachedImage = findViewById(R.id.ImageView_AttachedImage);
        attachments = findViewById(R.id.FrameLayout_Atachments);
        attachedImage2 = findViewById(R.id.ImageView_AttachedImage2);
        attachments2 = findViewById(R.id.FrameLayout_Atachments2);

        findViewById(R.id.TextView_Post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postStatus();
            }
        });

        findViewById(R.id.ImageView_Remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing encodedImage is enough to hide the image preview, because updateView
                // checks only that field; the old bitmap is kept but no longer shown.
                encodedImage = "";
                updateView();
            }
        });

        findViewById(R.id.ImageView_Remove2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLocation = null;
                updateView();
            }
        });

        findViewById(R.id.ImageView_Attache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttachmentsOptions();
            }
        });

        // On first display nothing is attached, so both preview frames start hidden.
        updateView();

        // Runs after setContentView so the app font reaches every view in the inflated tree.
        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), this, false);
    }

    private void postStatus() {

        progressDialog.show();

        Call<AddPostResponse> call;

        // Coordinates are turned into strings by concatenation; for example, a latitude of 24.5 is
        // sent as "24.5".
        if (selectedLocation == null) {
            call = ConnectionManager.getApiManager().addPost(DataUtil.getUser(this).id, status.getText().toString(), encodedImage, "-1", "-1");
        } else {
            call = ConnectionManager.getApiManager().addPost(DataUtil.getUser(this).id, status.getText().toString(), encodedImage, selectedLocation.latitude + "", selectedLocation.longitude + "");
        }

        call.enqueue(new Callback<AddPostResponse>() {
            @Override
            public void onResponse(Call<AddPostResponse> call, Response<AddPostResponse> response) {
                progressDialog.hide();
                // The screen closes only when a body is parsed; an error status gives a null body,
                // so the user stays on the screen with the text still in place.
                if (response.body() != null)
                    finish();
            }

            @Override
            public void onFailure(Call<AddPostResponse> call, Throwable t) {
                Log.d("", t.toString());
                progressDialog.hide();
            }
        });
    }

    private void updateView() {
        // The placeholder is reset first, so the image frame never keeps a stale picture.
        attachedImage.setImageResource(R.drawable.image_holder);

        if (selectedLocation != null) {
            // Builds a static map image URL centred on the chosen coordinates at zoom 16 and
            // 750x350. The app's shared image loader then loads it into the second preview.
            String url = "http://maps.google.com/maps/api/staticmap?" +
                    "center=" + selectedLocation.latitude + "," + selectedLocation.longitude +
                    "&zoom=16&size=750x350&sensor=true";

            NourApp.imageLoader.displayImage(url, attachedImage2, NourApp.options);
            attachments2.setVisibility(View.VISIBLE);
        } else
            attachments2.setVisibility(View.GONE);


        if (encodedImage.equals(""))
            attachments.setVisibility(View.GONE);
        else {
            attachedImage.setImageBitmap(bitmap);
            attachments.setVisibility(View.VISIBLE);
        }
    }

    private void showAttachmentsOptions() {
        final Dialog dialog = new Dialog(this);
        // A window feature must be requested before content is set, which is why this comes before
        // setContentView below.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_attachments_options, null);

        TextView selectImage = dialogView.findViewById(R.id.TextView_SelectImage);
        selectImage.setTypeface(FontUtil.getTypeFace(this));

        TextView selectLocation = dialogView.findViewById(R.id.TextView_SelectLocation);
        selectLocation.setTypeface(FontUtil.getTypeFace(this));

        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The gallery opens only if the check passes; otherwise a later grant with
                // STORAGE_PERMISSION_REQUEST_CODE opens it from onRequestPermissionsResult.
                if (hasExternalStoragePermissions()) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, GALLERY_REQUEST_CODE);
                }
                dialog.hide();
            }
        });

        selectLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasGPSPermissions()) {
                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                    try {
                        // PlacePicker's build can throw when Play services are missing or need
                        // updating; such an exception is swallowed, and the dialog is still
                        // hidden.
                        startActivityForResult(builder.build(NewPostActivity.this), PLACE_PICKER_REQUEST_CODE);
                    } catch (Exception e) {
                    }
                }
                dialog.hide();
            }
        });

        dialog.setContentView(dialogView);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (result not OK) leaves the current attachments unchanged.
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data == null)
                return;

            Uri path = data.getData();
            try {
                // decodeStream returns null for data it cannot decode, and in that case nothing is
                // stored or shown.
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(path));
                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The image is re-encoded as JPEG at quality 60, then Base64-encoded; DEFAULT
                    // flags add line breaks, and about 3 bytes become 4 characters, so a
                    // 30,000-byte JPEG becomes roughly 40,000 characters.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                    byte[] imageInByte = stream.toByteArray();
                    encodedImage = Base64.encodeToString(imageInByte, Base64.DEFAULT);
                    updateView();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } else if (requestCode == PLACE_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            // Reads the chosen place from the result intent and keeps only its coordinates.
            selectedLocation = PlacePicker.getPlace(data, this).getLatLng();
            updateView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == GPS_PERMISSION_REQUEST_CODE) {
            // The grant array can be empty if the request was interrupted. Only the first result
            // is checked before the place picker is relaunched.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    startActivityForResult(builder.build(NewPostActivity.this), PLACE_PICKER_REQUEST_CODE);
                } catch (Exception e) {
                }
            }
        } else if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            // Once storage access is granted, the gallery picker opens with the same intent used
            // in the attachment dialog.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY_REQUEST_CODE);
            }
        }
    }
}
