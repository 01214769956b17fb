/*
 * Base activity that the app's screens build on, giving them shared behavior: applying the saved
 * language, runtime permission checks, helpers that start other screens with the extras those
 * screens read, sharing posts to social networks, and gating paid features behind a subscription.
 * Most feature openers first check DataUtil.isSubscribed and otherwise fall into callPopupDialog,
 * so the subscription flag stored through DataUtil is the state that ties the class together. That
 * flag is refreshed by checkSubscription, checkSubscription2 and the phone-entry flow
 * callPopupDialog2 → login → subscribeNow, which share the progressDialog, SubscribeDialog, email
 * and phone_number fields. Facebook sharing only reports back because onActivityResult forwards
 * every result to callbackManager.
 */
package com.sellevia.nourapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.dialog.SubscriptionDialogs;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.managers.subscription_managers.CheckSubscriberStatus;
import com.sellevia.nourapp.managers.subscription_managers.OnServerCommunicationFinished;
import com.sellevia.nourapp.models.Content;
import com.sellevia.nourapp.models.Post;
import com.sellevia.nourapp.models.User;
import com.sellevia.nourapp.models.responses.AddPostResponse;
import com.sellevia.nourapp.utils.Constants;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.zna.android.R;

import java.net.URL;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentActivity extends AppCompatActivity {

    /**
     * Request codes handed to ActivityCompat.requestPermissions; the same value comes back as
     * requestCode in onRequestPermissionsResult, so the values must stay distinct from each other.
     */
    public final int MY_PERMISSIONS_REQUEST_READ_CALENDAR = 10;
    public final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 20;
    public final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 30;
    public final int MY_PERMISSIONS_REQUEST_CORSERA_LOCATION = 40;
    public final int MY_PERMISSIONS_REQUEST_FINE_LOCATION = 50;
    public final int MY_PERMISSIONS_REQUEST_CAMERA = 60;

    /**
     * True only when the platform's config_enableTranslucentDecor resource exists and is true;
     * computed once in onCreate.
     */
    public boolean transparent_header_enabled;
    /**
     * Title view bound by setTitle; it stays null until setTitle runs, so setTextView before
     * setTitle would throw a NullPointerException.
     */
    public TextView textView;
    /**
     * Reused only by subscribeNow to start the validation-code screen.
     */
    Intent intent;
    /**
     * Shared by callPopupDialog (created in onLoadingStart) and
     * callPopupDialog2/login/subscribeNow, so whichever flow ran last owns the instance.
     */
    public ProgressDialog progressDialog;
    Dialog SubscribeDialog;
    /**
     * Plain holders exposed through getters and setters; nothing in this class reads them.
     */
    public int parentPostion;
    public int childPosition;

    /**
     * Facebook callback registry; it only delivers share results if onActivityResult passes every
     * activity result to it.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    public Handler h = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied right after super.onCreate so the resources looked up below and by
        // subclasses use the saved language.
        super.onCreate(savedInstanceState);
        setLanguage();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // getIdentifier returns 0 when the resource is absent, which is why 0 is treated as
            // "not enabled" rather than passed to getBoolean.
            int id = getResources().getIdentifier("config_enableTranslucentDecor", "bool", "android");

            if (id == 0) {
                transparent_header_enabled = false;
            } else {
                transparent_header_enabled = getResources().getBoolean(id);
            }

        } else {
            transparent_header_enabled = false;
        }


        // The share dialog is bound to this activity and callbackManager once per creation; the
        // share methods reuse this single instance.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Success, cancel and error are all accepted with no follow-up action.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });

    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public int getParentPostion() {
        return parentPostion;
    }

    public void setParentPostion(int parentPostion) {
        this.parentPostion = parentPostion;
    }

    /**
     * Checks the stored subscription phone number against the operator service and stores the
     * subscribed flag; with an empty stored number it does nothing.
     */
    void checkSubscription() {
        final String phoneNumber = DataUtil.getSubscriptionPhoneNumber(this);
        if (!phoneNumber.equals("")) {
            String operator_str = DataUtil.getSubscriptionNetworkCard(this);
            // OPERATOR.valueOf throws IllegalArgumentException if the stored network string does
            // not match an enum constant name exactly.
            new CheckSubscriberStatus(ParentActivity.this, SubscriptionDialogs.OPERATOR.valueOf(operator_str), phoneNumber,
                    Constants.subscription_url, DataUtil.getServiceUID(ParentActivity.this), new OnServerCommunicationFinished<String>() {
                @Override
                public void onFinish(boolean success, String result) {
                    if (success) {
                        // A result of "0" means not subscribed; any other returned string,
                        // including an empty one, is stored as subscribed.
                        if (result.equals("0")) {
                            DataUtil.setSubscribed(ParentActivity.this, false);
                        } else {
                            DataUtil.setSubscribed(ParentActivity.this, true);
                        }
                    } else {
                        // A failed call is treated as having no connection: the user sees a toast
                        // and this screen is closed.
                        Toast.makeText(ParentActivity.this, getResources().getString(R.string.no_internet_alert), Toast.LENGTH_SHORT).show();
                        ParentActivity.this.finish();
                    }
                }
            }).execute();
        }

    }

    /**
     * Refreshes the subscribed flag for the saved user's mobile number; users with an empty mobile
     * number are skipped.
     */
    public void checkSubscription2(){
        if(!DataUtil.getUser(NourApp.getAppContext()).mobile.equals("")) {
            ConnectionManager.getZainApiManager()
                    .querySubscription( DataUtil.getUser(NourApp.getAppContext()).mobile,"YOUR_SERVICE_ID")
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.body() != null) {
                                    String responseString = response.body().string();
                                    // Only the exact body "y" counts as subscribed; any other text
                                    // stores false, while a null body leaves the stored flag
                                    // unchanged.
                                    if (responseString.equals("y")) {
                                        DataUtil.setSubscribed(NourApp.getAppContext(), true);
                                    } else {
                                        DataUtil.setSubscribed(NourApp.getAppContext(), false);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.d("", t.toString());
                        }
                    });
        }
    }

    /**
     * Set on every pause so the next resume re-applies the language; the first resume after
     * onCreate sees false and skips it, because onCreate already applied it.
     */
    private boolean update = false;

    @Override
    protected void onPause() {
        super.onPause();
        update = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(update){
            // Re-applied because the language may have been changed on another screen while this
            // one was paused.
            setLanguage();
            update = false;
        }
    }

    public void setTextView(String str){
        textView.setText(str);
    }

    /**
     * Binds the title view and the optional back button from the current layout, so it must be
     * called after setContentView.
     */
    public void setTitle() {

        textView = findViewById(R.id.TextView_Title);



        try {
            // getExtras() returns null when the intent carries no extras; the resulting exception
            // lands in the catch and gives an empty title.
            textView.setText(getIntent().getExtras().getString("activity_title"));
        } catch (Exception e) {
            textView.setText("");
        }
        textView.setTypeface(FontUtil.getTypeFaceBold(this));

        try {
            // Layouts without back_imageView make findViewById return null; the exception is
            // swallowed so such screens still get a title.
            findViewById(R.id.back_imageView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only if WRITE_CALENDAR is already granted; otherwise it starts the asynchronous
     * request and returns false, so the caller must retry after the user answers.
     */
    public boolean hasCalenderPermissions() {

        if (ContextCompat.checkSelfPermission(ParentActivity.this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, MY_PERMISSIONS_REQUEST_READ_CALENDAR);
            return false;

        } else {

            return true;

        }

    }

    /**
     * Same pattern as the calendar check: true when CAMERA is granted, otherwise a request is
     * started and false returned at once.
     */
    public boolean hasCameraPermissions() {

        if (ContextCompat.checkSelfPermission(ParentActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            return false;

        } else {

            return true;

        }

    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, but the request asks for read and write storage
     * together.
     */
    public boolean hasExternalStoragePermissions() {

        if (ContextCompat.checkSelfPermission(ParentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            return false;

        } else {

            return true;

        }


    }

    public boolean hasCallPhonePermissions() {

        if (ContextCompat.checkSelfPermission(ParentActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            return false;

        } else {

            return true;

        }

    }

    /**
     * Returns true when either location permission is held; it requests both only when both are
     * missing. Example: fine denied and coarse granted gives false && true, so no request and the
     * method returns true.
     */
    public boolean hasGPSPermissions() {

        if (ActivityCompat.checkSelfPermission(ParentActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ParentActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_CORSERA_LOCATION);
            return false;

        } else {

            return true;

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_READ_CALENDAR: {

                if (grantResults.length > 0) {

                    int result = grantResults[0];


                }

                break;

            }

        }

    }


    /**
     * Opens the given address inside the app's WebViewActivity rather than an external browser.
     */
    public void openUrl(String url) {

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webview_url", url);
        startActivity(intent);

    }

    /**
     * Subscribers get the in-app player; others see the subscription popup instead.
     */
    public void openYoutubeVideo(final String videoId) {
        if (DataUtil.isSubscribed(this)) {
            try {
                Intent intent = new Intent(this, YoutubePlayerActivity.class);
                intent.putExtra("youtube_videoid", videoId);
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
                startActivity(webIntent);
            }
        }else{
            callPopupDialog();
        }
    }

    /**
     * Hands the audio address to whatever app handles ACTION_VIEW for it; with no such app,
     * startActivity throws ActivityNotFoundException, which is not caught here.
     */
    public void playAudioFile(String audioUrl) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(audioUrl));
        startActivity(intent);


    }


    /**
     * Subscriber-only; the target screen receives the content id, type and title as extras.
     */
    public void openIslamicContent(int contentId, int contentType, String activityTitle) {

        if (DataUtil.isSubscribed(this))  {
            Intent intent = new Intent(this, IslamicContentActivity.class);
            intent.putExtra("content_id", contentId);
            intent.putExtra("content_type", contentType);
            intent.putExtra("activity_title", activityTitle);
            startActivity(intent);
        }else{
            callPopupDialog();
        }

    }

    /**
     * The screen is resolved by class name at run time; if that class is not present, the stack
     * trace is printed and nothing opens.
     */
    public void openQuran() {
        try {

            startActivity(new Intent(this, Class.forName("com.obsato.quran.UI.Activities.MainActivity")));

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a dialog already built by the caller and only shows it to subscribers; others get the
     * subscription popup.
     */
    public void openMonthKhatma(Dialog dialog) {
        if (DataUtil.isSubscribed(this)) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().getAttributes().windowAnimations = R.style.AppCompatAlertDialogStyle;
            dialog.show();
            // Size and background are applied after show(), once the dialog's window is in use.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }else{
            callPopupDialog();
        }
    }

    /**
     * Subscriber-only; passes the content id and title to the hotels screen.
     */
    public void openHotels(int contentId, String activityTitle) {
        if (DataUtil.isSubscribed(this))  {
            Intent intent = new Intent(this, HotelsActivity.class);
            intent.putExtra("content_id", contentId);
            intent.putExtra("activity_title", activityTitle);
            startActivity(intent);
        }else{
            callPopupDialog();
        }
    }

    /**
     * Subscriber-only; the isHajj extra tells the shared screen which of the two modes to show.
     */
    public void openHajjActivity(boolean isHajj , String activityTitle) {
        if (DataUtil.isSubscribed(this))  {
            Intent intent = new Intent(this, HajjAndUmrahActivity.class);
            intent.putExtra("isHajj", isHajj);
            intent.putExtra("activity_title", activityTitle);
            startActivity(intent);
        }else{
            callPopupDialog();
        }
    }

    /**
     * Open to everyone; the profile id and title are passed as extras.
     */
    public void openProfileActivity(String activityTitle, int id) {

        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("profile_id", id);
        intent.putExtra("activity_title", activityTitle);
        startActivity(intent);

    }

    /**
     * Subscriber-only opener; the non-subscriber path is the same popup as the other gated
     * features.
     */
    public void openTasbe7at(String activityTitle) {
        if (DataUtil.isSubscribed(this))  {
            Intent intent = new Intent(this, TasbeehCounterActivity.class);
            intent.putExtra("activity_title", activityTitle);
            startActivity(intent);
        }else{
            callPopupDialog();
        }
    }

    public void openChat(String activityTitle) {
        if (DataUtil.isSubscribed(this))  {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("activity_title", activityTitle);
            startActivity(intent);
        }else{
            callPopupDialog();
        }
    }

    /**
     * The notification settings, prayer times, timeline and qibla openers are not gated and only
     * pass the title.
     */
    public void openNotification(String activityTitle) {
        Intent intent = new Intent(this, NotificationSettingsActivity.class);
        intent.putExtra("activity_title", activityTitle);
        startActivity(intent);

    }

    public void openPrayerTimes(String activityTitle) {
        Intent intent = new Intent(this, PrayerTimesActivity.class);
        intent.putExtra("activity_title", activityTitle);
        startActivity(intent);

    }

    public void openIslamicTimeline(String activityTitle) {
        Intent intent = new Intent(this, IslamicTimelineActivity.class);
        intent.putExtra("activity_title", activityTitle);
        startActivity(intent);

    }


    public void openQuiblaCompas(String activityTitle) {
        Intent intent = new Intent(this, QuiblaActivity.class);
        intent.putExtra("activity_title", activityTitle);
        startActivity(intent);
    }

    /**
     * Subscriber-only; opens KhatmaActivity despite the method name.
     */
    public void openThwab(String activityTitle) {
        if (DataUtil.isSubscribed(this))  {
            Intent intent = new Intent(this, KhatmaActivity.class);
            intent.putExtra("activity_title", activityTitle);
            startActivity(intent);
        }else{
            callPopupDialog();
        }
    }

    public void openLiveAR(String activityTitle) {
        if (DataUtil.isSubscribed(this))  {
            Intent intent = new Intent(this, LiveARActivity.class);
            intent.putExtra("activity_title", activityTitle);
            startActivity(intent);
        }else{
            callPopupDialog();
        }
    }

    public void openCalendar(String activityTitle) {
        if (DataUtil.isSubscribed(this))  {
            Intent intent = new Intent(this, CalendarActivity.class);
            intent.putExtra("activity_title", activityTitle);
            startActivity(intent);
        }else{
            callPopupDialog();
        }
    }

    public void openSettings(String activityTitle) {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("activity_title", activityTitle);
        startActivity(intent);
    }

    public void openZakaahCalculator(String activityTitle) {
        if (DataUtil.isSubscribed(this))  {
            Intent intent = new Intent(this, ZakaaCalculatorActivity.class);
            intent.putExtra("activity_title", activityTitle);
            startActivity(intent);
        }else{
            callPopupDialog();
        }
    }

    public void openDateConverter(String activityTitle) {
        if (DataUtil.isSubscribed(this))  {
            Intent intent = new Intent(this, DateConverterActivity.class);
            intent.putExtra("activity_title", activityTitle);
            startActivity(intent);
        }else{
            callPopupDialog();
        }
    }

    /**
     * The item is handed over through the static field NourApp.contentItem instead of an intent
     * extra, so it is written before startActivity.
     */
    public void openContentText(Content contentItem) {
        Intent intent = new Intent(this, IslamicContentInnerActivity.class);
        NourApp.contentItem = contentItem;
        startActivity(intent);
    }

    public void openImage(final String img_url) {

        Intent intent = new Intent(this, ImageFullScreenActivity.class);
        intent.putExtra("img_url", img_url);
        startActivity(intent);
    }

    /**
     * Shows the image in a title-less dialog; tapping the image hides it and the share icon sends
     * the image address as text.
     */
    public void openImageDialog(final String img_url) {

        final Dialog profileDialog = new Dialog(this);
        // requestFeature must run before setContentView, which is why it comes first here.
        profileDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.dialog_image, null);
        ImageView imageView = view.findViewById(R.id.ImageView_Image);

        ImageView share = view.findViewById(R.id.share_dots);

        // Loading is asynchronous through the app-wide image loader and its shared display
        // options.
        NourApp.imageLoader.displayImage(img_url, imageView, NourApp.options);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sharePost(img_url);

            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileDialog.hide();
            }
        });

        profileDialog.setContentView(view);
        profileDialog.show();
    }

    /**
     * Sends the address as plain text through the system chooser, letting the user pick any app
     * that accepts ACTION_SEND.
     */
    private void sharePost(String url) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "IslamicTimline");
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }

    /**
     * The two player openers differ only in target screen and extra key ("vurl" for video, "aurl"
     * for audio).
     */
    public void playVideo(String video_url) {

        Intent intent = new Intent(this, VideoFullScreenActivity.class);
        intent.putExtra("vurl", video_url);
        startActivity(intent);

    }

    public void playAudio(String audio_url) {

        Intent intent = new Intent(this, AudioFullScreenActivity.class);
        intent.putExtra("aurl", audio_url);
        startActivity(intent);

    }

    /**
     * Builds a Locale from the saved language code, makes it the JVM default and pushes it into
     * the base context's resources, so strings loaded afterwards use that language.
     */
    private void setLanguage() {

        String language = DataUtil.getLanguage(this);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

    }

    /**
     * Prefers the maps app through a geo: URI; when no activity in that package resolves it, the
     * same coordinates go to a web maps address. Example: lat 1.5, lng 2.25 gives "geo:1.5,2.25".
     * Any exception is swallowed and nothing opens.
     */
    public void openLoactionActivity(double lat , double lng) {
        try {
            Uri gmmIntentUri = Uri.parse("geo:" + lat + "," + lng);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(mapIntent);
            } else {
                String uri = "http://maps.google.com/maps?q=loc:" + lat + "," + lng;
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(uri));
                startActivity(intent);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The image name is prefixed with the media server's public base path before it is passed on,
     * so callers give a relative name.
     */
    public void openChatInnerActivity(int receiverId, String userName, String image_url) {
        Intent intent = new Intent(this, ChatInnerActivity.class);
        intent.putExtra("receiver_id", receiverId);
        intent.putExtra("activity_title", userName);
        intent.putExtra("imageurl", "http://media.example/backend/public/" + image_url);
        startActivity(intent);
    }

    /**
     * The title is always the item7 string resource, whatever the caller passes.
     */
    public void openJuz2(int id ,int type) {

        Intent intent = new Intent(this, ReadingJuz2Activity.class);
        intent.putExtra("juz2_id", id);
        intent.putExtra("activity_title", getResources().getString(R.string.item7));
        intent.putExtra("khatma_type", type);
        startActivity(intent);

    }

    /**
     * Chooses what to link: the post's media file if it has one, else the store page when both
     * coordinates are "-1", else a map link for the location. If only one coordinate is "-1", a
     * map link is still built.
     */
    public void sharePostToTwitter(Post post) {
        String imageUrl;
        if (post.content_media.length() > 0) {
            imageUrl = "http://media.example/backend/public/" + post.content_media;
        } else {
            if (post.content_location_lat.equals("-1") && post.content_location_lng.equals("-1")) {
                imageUrl = "https://play.google.com/store/apps/details?id=com.zna.android";
            } else {
                imageUrl = "https://www.google.com/maps?z=12&t=m&q=loc:" + post.content_location_lat + "+" + post.content_location_lng;
            }
        }

        // new URL can throw MalformedURLException, and the composer builder can fail too; either
        // falls through to the web tweet intent below.
        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(this)
                    .text(post.content_text + " #Noor ")
                    .url(new URL(imageUrl));
            builder.show();
        } catch (Exception e) {
            // Query values are encoded so '#' and '&' in the text don't cut off the parameters
            Uri uri = Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(post.content_text + " #Noor ") + "&url=" + Uri.encode(imageUrl));
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Same three cases as the tweet: a photo share using the caller's bitmap when the post has
     * media, otherwise a link share to the store page or to the map location.
     */
    public void sharePostToFaceBook(Post post, Bitmap bitmap) {

        SharePhotoContent content;

        // The bitmap argument is only used in this branch, so callers may pass null for posts
        // without media.
        if (post.content_media.length() > 0) {

            SharePhoto photo = new SharePhoto.Builder()
                    .setCaption(post.content_text)
                    .setBitmap(bitmap).build();
            content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .setShareHashtag(new ShareHashtag.Builder().setHashtag("#Noor").build())
                    .build();

            // When canShow returns false the method returns without showing anything or telling
            // the user.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                shareDialog.show(content);
            }
        } else {

            if (post.content_location_lat.equals("-1") && post.content_location_lng.equals("-1")) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setQuote(post.content_text)
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.zna.android"))
                        .setShareHashtag(new ShareHashtag.Builder().setHashtag("#Noor").build())
                        .build();
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    shareDialog.show(linkContent);
                }
            } else {

                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://www.google.com/maps?z=12&t=m&q=loc:" + post.content_location_lat + "+" + post.content_location_lng))
                        .setQuote(post.content_text)
                        .setShareHashtag(new ShareHashtag.Builder().setHashtag("#Noor").build())
                        .build();
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    shareDialog.show(linkContent);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the callback registered in onCreate would never receive the
        // share result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the share menu for a post; the delete row appears only when the saved user's id equals
     * the post's user_id, and each action hides the menu after starting.
     */
    public void showShareOptions(Post post, Bitmap bitmap , DeletePostDelegate delegate) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_share_options, null);
        LinearLayout faceBook, twitter, delete, last_divider;
        faceBook = contentView.findViewById(R.id.LinearLayout_FaceBook);
        twitter = contentView.findViewById(R.id.LinearLayout_Twitter);
        delete = contentView.findViewById(R.id.LinearLayout_Delete);
        last_divider = contentView.findViewById(R.id.last_divider);
        if (DataUtil.getUser(this).id == post.user_id) {
            delete.setVisibility(View.VISIBLE);
            last_divider.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delegate is called only after the server confirms the deletion.
                    deletePost(post , delegate);
                    dialog.hide();
                }
            });
        } else {
            delete.setVisibility(View.GONE);
            last_divider.setVisibility(View.GONE);
        }
        faceBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePostToFaceBook(post, bitmap);
                dialog.hide();
            }
        });
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePostToTwitter(post);
                dialog.hide();
            }
        });
        // Fonts are applied to the whole inflated tree before it becomes the dialog content.
        FontUtil.setTypeFace((ViewGroup) contentView, this, true);
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * post_id is parsed with Integer.parseInt, so a non-numeric id throws NumberFormatException
     * before any request is sent.
     */
    private void deletePost(Post post ,DeletePostDelegate delegate) {
        ConnectionManager.getApiManager().deletePost(Integer.parseInt(post.post_id),
                DataUtil.getUser(this).id).enqueue(new Callback<AddPostResponse>() {
            @Override
            public void onResponse(Call<AddPostResponse> call, Response<AddPostResponse> response) {
                if (response.body() != null) {
                    // A body whose error field is null counts as success; a reply with an error, a
                    // null body or a network failure leaves the list untouched.
                    if (response.body().error == null) {
                        delegate.updateAfterDeletion();
                    }
                }
            }

            @Override
            public void onFailure(Call<AddPostResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Implemented by screens that show posts so they can refresh after a successful delete.
     */
    public interface DeletePostDelegate {
        void updateAfterDeletion();
    }

    /**
     * Picking a language different from the saved one stores it and restarts the app at
     * IslamicTimelineActivity; picking the current language does nothing.
     */
    public void showLanguageOptions() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_language_options, null);
        RadioGroup radioGroup = contentView.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.radio_ar) {
                    if (!DataUtil.getLanguage(ParentActivity.this).equals("ar")) {
                        DataUtil.setLanguage("ar", ParentActivity.this);
                        Intent intent = new Intent(ParentActivity.this, IslamicTimelineActivity.class);
                        // NEW_TASK with CLEAR_TASK throws away the whole back stack, so every
                        // screen is recreated and each onCreate applies the new locale.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ParentActivity.this.finish();
                    }
                } else if (checkedId == R.id.radio_en) {
                    if (!DataUtil.getLanguage(ParentActivity.this).equals("en")) {
                        DataUtil.setLanguage("en", ParentActivity.this);
                        Intent intent = new Intent(ParentActivity.this, IslamicTimelineActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ParentActivity.this.finish();
                    }
                } else {
                    if (!DataUtil.getLanguage(ParentActivity.this).equals("ur")) {
                        DataUtil.setLanguage("ur", ParentActivity.this);
                        Intent intent = new Intent(ParentActivity.this, IslamicTimelineActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ParentActivity.this.finish();
                    }
                }
            }
        });
        FontUtil.setTypeFace((ViewGroup) contentView, this, true);
        dialog.setContentView(contentView);
        dialog.show();
    }


    private void openSettingsActivity() {

        Intent  intent=new Intent(this,SettingsActivity.class);
        intent.putExtra("activity_title", R.string.settings);
        startActivity(intent);

    }

    /**
     * Shows the shared subscription dialog; its loading callbacks drive the progressDialog field.
     */
    public void callPopupDialog(){
        SubscriptionDialogs.showSubscriptionDialog(this, new SubscriptionDialogs.OnLoadingListener(){

            @Override
            public void onLoadingStart() {
                progressDialog = new ProgressDialog(ParentActivity.this);
                progressDialog.setMessage(getResources().getString(R.string.waiting));
                progressDialog.setCancelable(false);

                progressDialog.show();
            }

            @Override
            public void onLoadingEnd() {
                // Dismisses the instance created in onLoadingStart, so it relies on start being
                // called before end.
                progressDialog.dismiss();

            }
        }, new SubscriptionDialogs.OnSubscribeFinishedListener() {
            @Override
            public void onFinished() {
                Log.d("nour","finished");
            }
        });
    }
    private TextView send , cancel;
    private EditText email;
    /**
     * Phone-number subscription dialog; the dialog cannot be cancelled from outside, only through
     * the cancel button, and the send button runs the login check.
     */
    public void callPopupDialog2(){
        SubscribeDialog=new Dialog(this);
        SubscribeDialog.setContentView(R.layout.custom_subscribe_dialog);
        SubscribeDialog.setCancelable(false);
        SubscribeDialog.show();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.waiting));
        progressDialog.setCancelable(false);
        email = (EditText) SubscribeDialog.findViewById(R.id.EditText_Email);

        send = (TextView)SubscribeDialog.findViewById(R.id.TextView_Login);
        cancel = (TextView) SubscribeDialog.findViewById(R.id.TextView_cancel);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The keyboard is hidden before the request so the progress dialog and toasts are
                // not covered.
                InputMethodManager inputMethodManager = (InputMethodManager) ParentActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(email.getWindowToken(), 0);
                login();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubscribeDialog.dismiss();
            }
        });
    }

    /**
     * Does nothing when the number is invalid; otherwise asks the server whether phone_number is
     * already subscribed and, if not, continues straight to subscribeNow.
     */
    private void login(){
        if(isValid()){
            progressDialog.show();
                ConnectionManager.getZainApiManager()
                        .querySubscription(phone_number,"YOUR_SERVICE_ID")
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    if (response.body() != null) {
                                        String responseString = response.body().string();
                                        // "y" means already subscribed: the flag is stored and a
                                        // user with only this mobile number is saved, replacing
                                        // the stored user.
                                        if (responseString.equals("y")) {
                                            progressDialog.hide();
                                            DataUtil.setSubscribed(NourApp.getAppContext(), true);
                                            User user = new User();
                                            user.mobile = phone_number;
                                            DataUtil.saveUser(NourApp.getAppContext(), user);
                                            Toast.makeText(ParentActivity.this, "You are already subscribed.", Toast.LENGTH_LONG).show();
                                            SubscribeDialog.dismiss();
                                        } else {
                                            DataUtil.setSubscribed(NourApp.getAppContext(), false);
                                            // The progress dialog stays visible here; subscribeNow
                                            // hides it when its own reply arrives.
                                            subscribeNow();
                                        }
                                    } else {
                                        progressDialog.hide();
                                        Toast.makeText(ParentActivity.this,"Failure, please try again.",Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    progressDialog.hide();
                                    Toast.makeText(ParentActivity.this,"Failure, please try again.",Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                Log.d("ERORR IN API", t.toString());
                                progressDialog.hide();
                                Toast.makeText(ParentActivity.this,"Failure, please try again.",Toast.LENGTH_LONG).show();
                            }
                        });

        }
    }

    /**
     * Requests a subscription for phone_number; a reply body of exactly "1" moves on to the
     * validation-code screen with the number as an extra.
     */
    private void subscribeNow() {
        ConnectionManager.getZainApiManager().subscribe(
                phone_number,
                2,
                "YOUR_SERVICE_ID")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Hidden first so the spinner goes away on every outcome, including a null
                        // body, which otherwise shows nothing.
                        progressDialog.hide();
                        try {
                            if (response.body() != null) {
                                String responseString = response.body().string();
                                if (responseString.equals("1")) {
                                    intent= new Intent(ParentActivity.this, EnterValidationCodeActivity.class);
                                    intent.putExtra("user_mobile",phone_number);
                                    startActivity(intent);
                                    SubscribeDialog.dismiss();
                                } else {
                                    Toast.makeText(ParentActivity.this,"Failure, please try again.",Toast.LENGTH_LONG).show();

                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(ParentActivity.this,"Failure, please try again.",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.d("ERROR IN APIIIIIII", t.toString());
                        progressDialog.hide();
                        Toast.makeText(ParentActivity.this,"Failure, please try again.",Toast.LENGTH_LONG).show();

                    }
                });
    }


    /**
     * Set by isValid and read later by login and subscribeNow, so it must hold the checked number
     * before those requests are sent.
     */
    private String phone_number;
    private boolean isValid() {
        // DataUtil.isValidPhoneNumber returns null for a rejected number and otherwise the number
        // to use, which is stored in phone_number.
        phone_number = DataUtil.isValidPhoneNumber(email.getText().toString());
        if (phone_number == null) {
            Toast.makeText(this, getResources().getString(R.string.valid_phone), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

}
