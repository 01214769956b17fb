// Stand-in for the place picker of play-services-places (com.google.android.gms.location.places),
// written for this project: play-services-places before 17 is not served by Maven Central (17 and
// later need AndroidX). Only the members this app uses are here.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The picking screen behind PlacePicker: latitude and longitude fields and a Select button that
 * returns them with RESULT_OK once both are numbers within range. Back returns RESULT_CANCELED.
 */
public class PlacePickerActivity extends Activity {

    /** Result extras (double), read back by PlacePicker.getPlace. */
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";

    private EditText latitude;
    private EditText longitude;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Select a location");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        latitude = coordinateField(layout, "Latitude");
        longitude = coordinateField(layout, "Longitude");
        Button select = new Button(this);
        select.setText("Select");
        select.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                select();
            }
        });
        layout.addView(select);
        setContentView(layout);
    }

    private EditText coordinateField(LinearLayout layout, String hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        layout.addView(field);
        return field;
    }

    private void select() {
        try {
            double lat = Double.parseDouble(latitude.getText().toString());
            double lng = Double.parseDouble(longitude.getText().toString());
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) throw new NumberFormatException();
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_LATITUDE, lat).putExtra(EXTRA_LONGITUDE, lng));
            finish();
        } catch (NumberFormatException e) {
            latitude.setError("Enter a latitude (-90 to 90) and a longitude (-180 to 180)");
        }
    }
}
