/*
 * Shows places fetched from the server as augmented-reality markers around the user. When camera
 * permission is already held, onCreate requests the places list, and createWorld turns each place
 * into a CustomGeoPosition inside a World centred on currentlat and currentlng. In parallel, the
 * Google API client connects, and onConnected stores the last known location and re-centres the
 * world if it already exists. Permission results with code 40 retry location, and results with
 * code 60 retry loading. onStart and onStop connect and disconnect the client with the screen's
 * visibility.
 */
package com.sellevia.nourapp.activities;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.beyondar.android.fragment.BeyondarFragmentSupport;
import com.beyondar.android.view.BeyondarGLSurfaceView;
import com.beyondar.android.view.OnClickBeyondarObjectListener;
import com.beyondar.android.view.OnTouchBeyondarViewListener;
import com.beyondar.android.world.BeyondarObject;
import com.beyondar.android.world.World;
import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.custom.CustomGeoPosition;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.Place;
import com.sellevia.nourapp.models.responses.PlacesResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.zna.android.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveARActivity extends ParentActivity implements OnClickBeyondarObjectListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        OnTouchBeyondarViewListener {

    private BeyondarFragmentSupport mBeyondarFragment;
    private World world;
    /**
     * These are 0.0 until onConnected reads a location. createWorld uses whatever values they hold
     * at that moment, and onConnected moves the world afterwards.
     */
    private double currentlat, currentlng;
    private GoogleApiClient mGoogleApiClient;
    private CircularProgressView progressView;
    private String provider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_ar);
        setTitle();

        progressView=findViewById(R.id.progress_bar);
        mBeyondarFragment = (BeyondarFragmentSupport) getSupportFragmentManager().findFragmentById(R.id.beyondarFragment);


        // Without camera permission, loading is left to onRequestPermissionsResult, which calls
        // loadData on a granted result with code 60.
        if (hasCameraPermissions()){
            loadData();
        }

       if (mGoogleApiClient == null) {
            // The activity itself receives both the connection callbacks and the failure callback,
            // and only the location API is added.
            mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
            mGoogleApiClient.connect();
        }

        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), LiveARActivity.this, false);

    }


    private void loadData(){

        ConnectionManager.getApiManager().getPlacesList(DataUtil.getLanguageId(this)).enqueue(new Callback<PlacesResponse>() {
            @Override
            public void onResponse(Call<PlacesResponse> call, Response<PlacesResponse> response) {
                // body() is null for an unsuccessful response. The spinner is hidden in every
                // branch, but markers are built only when a body exists.
                PlacesResponse resultResponse = response.body();
                progressView.setVisibility(View.GONE);
                if (resultResponse != null)
                    createWorld(resultResponse.places);
            }

            @Override
            public void onFailure(Call<PlacesResponse> call, Throwable t) {
                progressView.setVisibility(View.GONE);
            }
        });

    }


    /**
     * A fresh World replaces any previous one on each successful load.
     */
    private void createWorld(ArrayList<Place> places) {
        world = new World(this);
        world.setDefaultImage(R.drawable.image_holder);
        world.setGeoPosition(currentlat, currentlng);

        // one geo object per place, placed at the place's latitude and longitude
        for (int i=0;i<places.size();i++){
            // A place whose lat or lng is null or not a number makes parseDouble throw. That place
            // is skipped and the loop continues with the rest.
            try {
                // The marker is built with the list index i, and the Place is attached so a tap
                // can show its details.
                CustomGeoPosition geoObject = new CustomGeoPosition(i);
                geoObject.setGeoPosition(Double.parseDouble(places.get(i).lat), Double.parseDouble(places.get(i).lng));
                geoObject.setImageResource(R.drawable.ar_icon);
                geoObject.setName(places.get(i).name);
                geoObject.setPlace(places.get(i));
                geoObject.setDistanceFromUser(200);
                world.addBeyondarObject(geoObject);
            }catch (Exception e){
                e.printStackTrace();
            }


        }

        mGoogleApiClient.connect();

        // The fragment must receive the world before the listeners are attached. Markers farther
        // than the render limit of 10000 are not drawn, and those beyond 500 are drawn pulled in
        // to that distance.
        mBeyondarFragment.setWorld(world);
        mBeyondarFragment.setPullCloserDistance(500);
        mBeyondarFragment.setMaxDistanceToRender(10000);
        mBeyondarFragment.setOnClickBeyondarObjectListener(this);
        mBeyondarFragment.setOnTouchBeyondarViewListener(this);
    }

    @Override
    public void onClickBeyondarObject(ArrayList<BeyondarObject> beyondarObjects) {


        // Only the first tapped object is shown. The cast holds because createWorld adds nothing
        // but CustomGeoPosition objects.
        if (beyondarObjects.size() > 0) {

            final Place place=((CustomGeoPosition)beyondarObjects.get(0)).getPlace();
            final Dialog dialog=new Dialog(LiveARActivity.this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_ar_image, null);
            TextView title=dialogView.findViewById(R.id.TextView_Title);
            TextView details=dialogView.findViewById(R.id.TextView_Details);
            title.setText(place.name);
            details.setText(place.description);
            ImageView customImage=dialogView.findViewById(R.id.ImageView_Image);

            // The place's image field is a relative path appended to the server's public folder.
            String url="http://app-host.example/backend/public/"+place.image;
            NourApp.imageLoader.displayImage(url, customImage, NourApp.options);
            // Tapping the image closes the dialog.
            customImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            FontUtil.setTypeFace((ViewGroup) dialogView, LiveARActivity.this, true);

            dialog.setContentView(dialogView);
            dialog.show();

        }
    }



    @Override
    public void onTouchBeyondarView(MotionEvent motionEvent, BeyondarGLSurfaceView beyondarGLSurfaceView) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {


        // Without location permission, the coordinates stay unchanged. A later grant under code 40
        // calls reconnect, which runs this method again.
        if (hasGPSPermissions()){
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            currentlat = mLastLocation.getLatitude();
            currentlng = mLastLocation.getLongitude();
            if (world!=null)
            world.setGeoPosition(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        }
    }


    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 40: location permission, 60: camera permission
        if (requestCode == 40) {

            // An empty grantResults array means the request was cancelled, and it is treated like
            // a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                mGoogleApiClient.reconnect();

            }

        }else if (requestCode==60){
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

               loadData();

            } else {
                // Refusing camera access closes the screen, because the AR view cannot work
                // without it.
                finish();
            }

        }
    }

    @Override
    protected void onStart() {
        // The client is reconnected each time the screen becomes visible, so onConnected refreshes
        // the location after the user returns.
        if (mGoogleApiClient!=null){
            mGoogleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (mGoogleApiClient!=null){
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }
}
