// Stand-in for the place picker of play-services-places (com.google.android.gms.location.places),
// written for this project: play-services-places before 17 is not served by Maven Central (17 and
// later need AndroidX). Only the members this app uses are here.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The picking screen behind PlacePicker: latitude and longitude fields, filled with the last known
 * location when there is one, and a Select button that returns them with RESULT_OK. Back returns
 * RESULT_CANCELED.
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
        latitude = coordinateField("Latitude");
        longitude = coordinateField("Longitude");
        Button select = new Button(this);
        select.setText("Select");
        select.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                select();
            }
        });
        layout.addView(latitude);
        layout.addView(longitude);
        layout.addView(select);
        setContentView(layout);

        Location last = lastKnownLocation();
        if (last != null) {
            latitude.setText(String.valueOf(last.getLatitude()));
            longitude.setText(String.valueOf(last.getLongitude()));
        }
    }

    private EditText coordinateField(String hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        return field;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) return location;
            }
        } catch (SecurityException e) {
            // No location permission: the fields start empty.
        }
        return null;
    }

    private void select() {
        Double lat = parse(latitude, 90);
        Double lng = parse(longitude, 180);
        if (lat == null || lng == null) return;
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_LATITUDE, lat.doubleValue())
                .putExtra(EXTRA_LONGITUDE, lng.doubleValue()));
        finish();
    }

    /** The field's value if it is a number within ±limit; otherwise marks the field and returns null. */
    private Double parse(EditText field, double limit) {
        try {
            double value = Double.parseDouble(field.getText().toString().trim());
            if (Math.abs(value) <= limit) return value;
        } catch (NumberFormatException e) {
            // handled below
        }
        field.setError("Enter a number between -" + (int) limit + " and " + (int) limit);
        return null;
    }
}
