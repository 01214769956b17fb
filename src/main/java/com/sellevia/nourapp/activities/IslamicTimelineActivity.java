/*
 * Hosts the app's main timeline screen: it loads MainTimeLineFragment into the content area and
 * fills a navigation drawer whose menu entries are turned into calls that open other screens,
 * dialogs, links and videos. onCreate sets things up in order. It inflates the layout and applies
 * fonts, then builds the progress dialog and drawer toggle and reads the device ID. Next it
 * refreshes prayer times, creates the Quran database manager if storage permission is already
 * held, and finally swaps in the fragment and builds the menu. The like and dislike calls send the
 * post ID plus that device ID to the server and update the matching entry in the timeline
 * adapter's list when the reply reports success. Back is redirected to the home screen rather than
 * closing the activity.
 */
package com.sellevia.nourapp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.adapters.IslamicTimelineAdapter;
import com.sellevia.nourapp.adapters.IslamicTimelineImagesAdapter;
import com.sellevia.nourapp.adapters.MainTimelineViewPagerAdapter;
import com.sellevia.nourapp.adapters.expand.MenuItemsAdapter;
import com.sellevia.nourapp.dialog.NumberOfKhatmaDialog;
import com.sellevia.nourapp.fragments.ImageListFragment;
import com.sellevia.nourapp.fragments.MainTimeLineFragment;
import com.sellevia.nourapp.fragments.VideoListFragment;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.managers.DayNotificationsManager;
import com.sellevia.nourapp.managers.QuranDataBaseManager;
import com.sellevia.nourapp.models.menu_items.MenuItem;
import com.sellevia.nourapp.models.menu_items.SubItem;
import com.sellevia.nourapp.models.responses.LikeDislikeRespone;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.sellevia.nourapp.models.menu_items.MenuItem.MenuItemType.*;

public class IslamicTimelineActivity extends ParentActivity implements MainTimeLineFragment.IslamicTimelineContainer {

    private String timelineID;
    /**
     * Set to this activity in onCreate, before anything else in that method reads it.
     */
    Context context;
    /**
     * The device's ANDROID_ID, read once in onCreate and sent with every like and dislike request
     * to identify the voter; it stays null if those calls run before onCreate.
     */
    String userDeviceID;
    public DrawerLayout mDrawerLayout;
    public RelativeLayout mDrawerRelativeLayout;
    /**
     * Built in onCreate as non-cancelable with the localized "waiting" message, so once shown it
     * stays up until code dismisses it.
     */
    public ProgressDialog progressDialog;
    public MenuItemsAdapter menuItemsAdapter;
    ImageListFragment imageFragment;
    VideoListFragment viedoFragment;

    /**
     * Opens the drawer on the left edge when the stored language is exactly "en" and on the right
     * edge for any other value, e.g. "ar" opens the right edge.
     */
    @Override
    public void onMenuClicked() {

        if (DataUtil.getLanguage(this).equals("en"))
            mDrawerLayout.openDrawer(Gravity.LEFT);
        else mDrawerLayout.openDrawer(Gravity.RIGHT);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_islamic_timeline);

        context = this;
		// Fonts are applied to the decor view only after setContentView, so the inflated hierarchy
		// exists to be walked; the final false is passed through to FontUtil as is.
		FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), this,false);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.waiting));
        progressDialog.setCancelable(false);

        mDrawerRelativeLayout = findViewById(R.id.left_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        parentLayout = findViewById(R.id.main);


        progressBar = findViewById(R.id.progress_bar);

        // Secure.ANDROID_ID is a per-device string from system settings; no permission is needed
        // to read it.
        userDeviceID = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        mDrawerLayout = findViewById(R.id.drawer_layout);

        // On both drawer open and close the options menu is invalidated, so it is rebuilt to match
        // the drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(IslamicTimelineActivity.this, mDrawerLayout, true, R.drawable.ic_menu_white_36dp, R.string.app_name, R.string.app_name) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

        };

        // The header menu icon opens the drawer only when it is closed, so repeated taps while
        // open do nothing.
        findViewById(R.id.menu_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout)) {
                    mDrawerLayout.openDrawer(mDrawerRelativeLayout);
                }
            }
        });


        // Registering the toggle as the drawer listener is what makes its open and closed
        // callbacks fire.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        ((TextView) findViewById(R.id.TextView_Title)).setTypeface(FontUtil.getTypeFaceBold(IslamicTimelineActivity.this));

        layout = new LinearLayoutManager(this);

        DayNotificationsManager.updatePrayerTimes(IslamicTimelineActivity.this);

        // Without storage permission the manager isn't created here; onRequestPermissionsResult
        // creates it later when request code 20 is granted.
        if (hasExternalStoragePermissions())
            NourApp.quranDataBaseManager = new QuranDataBaseManager(getApplicationContext());

        // The fragment is placed first, then the drawer menu is built; both depend on views found
        // above.
        replaceFragment(new MainTimeLineFragment());
        setUpDrawerMenu();

    }

    /**
     * Builds the drawer's RecyclerView from getManuItems and turns each clicked menu type into the
     * matching open call.
     */
    void setUpDrawerMenu() {

        RecyclerView menuRecyclerView = findViewById(R.id.menuRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Turning off change animations on the default animator stops the cross-fade RecyclerView
        // plays when an item is notified as changed.
        RecyclerView.ItemAnimator animator = menuRecyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator)
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);

        menuItemsAdapter = new MenuItemsAdapter(getManuItems(), new MenuItem.OnMenuItemClickListener() {

            @Override
            public void onItemClicked(MenuItem.MenuItemType itemType) {

                // Types with no case here, such as the group headers ISLAMIC_CONTENT, LIVE_STREAM,
                // ABOUT_ISLAM and TOOLS, fall through and do nothing.
                switch (itemType) {
                /******************** MAIN ITEMS **********************/
                    case QIBLA_DIRECTION:
                        openQuiblaCompas(itemType.name());
                        break;
                    case PRAYER_TIMES:
                        openPrayerTimes(itemType.name());
                        break;
                    case QURAN:
                        openQuran();
                        break;
                    case NOTIFICATION:
                        openNotification(itemType.name());
                        break;
                    case TSBEE7AT:
                        openTasbe7at(itemType.name());
                        break;
                    case AVR:
                        openLiveAR(itemType.name());
                        break;
                    case ISLAMIC_CALENDAR:
                        openCalendar(itemType.name());
                        break;


                    /******************** Islamic Content **********************/
                    case AZKAR:
                        // Both numbers matter together: items in the Islamic content group pass 0
                        // as the second argument while About Islam items pass 4, so AZKAR gives
                        // (1, 0) and HOW_TO_BE_MUSLIM gives (1, 4).
                        openIslamicContent(1, 0, itemType.name());
                        break;
                    case ANASHED:
                        openIslamicContent(2, 0, itemType.name());
                        break;
                    case A7ADETH:
                        openIslamicContent(3, 0, itemType.name());
                        break;
                    case TAFSEER_QURAN:
                        openIslamicContent(5, 0, itemType.name());
                        break;
                    case DUAA:
                        openIslamicContent(7, 0, itemType.name());
                        break;
                    case FATAWA:
                        openIslamicContent(12, 0, itemType.name());
                        break;
                    case JUMAA_SPEECH:
                        openIslamicContent(8, 0, itemType.name());
                        break;
                    case ANBEA_STORIES:
                        openIslamicContent(6, 0, itemType.name());
                        break;
                    case CONTENT_AUDIO:
                        openIslamicContent(9, 0, itemType.name());
                        break;
                    case CONTENT_VIDEO:
                        openIslamicContent(10, 0, itemType.name());
                        break;
                    case KETMA_ONE_MONTH:
                        // A new dialog instance is created on every click and handed to
                        // openMonthKhatma.
                        openMonthKhatma(new NumberOfKhatmaDialog(IslamicTimelineActivity.this));

                        break;
                    /******************** Live Streaming **********************/
                    case MAKKAH:
                        // Each live-stream entry passes its own fixed YouTube video ID.
                        openYoutubeVideo("3a_bSur3R8I");
                        break;
                    case MADINAH:
                        openYoutubeVideo("4LfznWlBsnc");
                        break;

                   /********************** Hajj and umrah **********************/
                    case HAJJ:
                        // Hajj and Umrah share one screen, told apart only by the boolean: true
                        // for Hajj, false for Umrah.
                        openHajjActivity(true, itemType.name());
                        break;
                    case UMRAH:
                        openHajjActivity(false, itemType.name());
                        break;

                   /********************** About islam **********************/
                    case HOW_TO_BE_MUSLIM:
                        openIslamicContent(1, 4, itemType.name());
                        break;
                    case ARKAN_ISLAM:
                        openIslamicContent(2, 4, itemType.name());
                        break;
                    case LEARN_PRAYER:
                        openIslamicContent(3, 4, itemType.name());
                        break;
                    case PRAYER_MISTAKES:
                        openIslamicContent(4, 4, itemType.name());
                        break;
                    case LEARN_WODO2:
                        openIslamicContent(5, 4, itemType.name());
                        break;
                    case LEARN_TAYAMOM:
                        openIslamicContent(6, 4, itemType.name());
                        break;
                    case WODO2_MISTAKES:
                        openIslamicContent(7, 4, itemType.name());
                        break;
                    case DONATION:
                        openIslamicContent(8, 4, itemType.name());
                        break;

                    case KAFALAH_ORPHANS:
                        openIslamicContent(10, 4, itemType.name());
                        break;

                   /************************ Tools ****************************/
                    case TRANSLATOR:
                        // Only subscribed users get the translation page; everyone else gets the
                        // popup dialog instead.
                        if (DataUtil.isSubscribed(IslamicTimelineActivity.this))
                            openUrl("https://translate.google.com/m/translate");
                        else callPopupDialog();
                        break;
                    case CONVERT_DATE:
                        // Unlike the other entries, this one passes the localized menu label
                        // rather than the enum name.
                        openDateConverter(getResources().getString(R.string.tools_item3));
                        break;

                    case MAKKAH_HOTELS:
                        // The three hotel entries differ only by the first argument: 1 for Makkah,
                        // 2 for Madinah, 3 for the Hajj and Umrah campaign.
                        openHotels(1, itemType.name());
                        break;
                    case MADINAH_HOTELS:
                        openHotels(2, itemType.name());
                        break;
                    case HAJJ_UMRAH_CAMPAIN:
                        openHotels(3, itemType.name());
                        break;
                }

            }
        });
        menuRecyclerView.setLayoutManager(layoutManager);
        menuRecyclerView.setAdapter(menuItemsAdapter);

    }

    /**
     * Replaces whatever sits in main_content with the given fragment; commit() schedules the
     * transaction instead of running it at once, and throws if called after the activity state has
     * been saved.
     */
    void replaceFragment(Fragment fragment) {


        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.main_content, fragment);
        fragmentTransaction.commit();

    }

    /**
     * The insertion order here is the order the drawer shows. Entries built with a type and icon
     * act as direct items. Entries built with a SubItem list act as groups whose children are the
     * list's entries.
     */
    ArrayList<MenuItem> getManuItems() {

        ArrayList<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(getResources().getString(R.string.item2), NOTIFICATION, R.drawable.notification));

        items.add(new MenuItem(getResources().getString(R.string.item4), QURAN, R.drawable.quran));
        items.add(new MenuItem(getResources().getString(R.string.item5), PRAYER_TIMES, R.drawable.mosque));
        items.add(new MenuItem(getResources().getString(R.string.item6), QIBLA_DIRECTION, R.drawable.qibla));

        ArrayList<SubItem> subItemArrayList = new ArrayList<>();
        subItemArrayList.add(new SubItem(getResources().getString(R.string.islamic_content_item1), AZKAR));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.islamic_content_item2), ANASHED));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.islamic_content_item3), A7ADETH));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.islamic_content_item4), KETMA_ONE_MONTH));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.islamic_content_item5), TAFSEER_QURAN));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.islamic_content_item6), ANBEA_STORIES));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.islamic_content_item7), DUAA));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.islamic_content_item8), JUMAA_SPEECH));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.islamic_content_item9), FATAWA));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.islamic_content_item10), CONTENT_AUDIO));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.islamic_content_item11), CONTENT_VIDEO));
        items.add(new MenuItem(getResources().getString(R.string.item7), subItemArrayList, MenuItem.MenuItemType.ISLAMIC_CONTENT, R.drawable.islamic));

        // A fresh list is made before each group so no two groups share the same children list
        // object.
        subItemArrayList = new ArrayList<>();
        subItemArrayList.add(new SubItem(getResources().getString(R.string.live_streaming_item1), MAKKAH));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.live_streaming_item2), MADINAH));
        items.add(new MenuItem(getResources().getString(R.string.item8), subItemArrayList, MenuItem.MenuItemType.LIVE_STREAM, R.drawable.television));

        items.add(new MenuItem(getResources().getString(R.string.item9), AVR, R.drawable.avr));

        subItemArrayList = new ArrayList<>();
        subItemArrayList.add(new SubItem(getResources().getString(R.string.hajj_umrah_item1), HAJJ));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.hajj_umrah_item2), UMRAH));
        items.add(new MenuItem(getResources().getString(R.string.item10), subItemArrayList, LIVE_STREAM, R.drawable.television));

        subItemArrayList = new ArrayList<>();
        subItemArrayList.add(new SubItem(getResources().getString(R.string.about_islam_item1), HOW_TO_BE_MUSLIM));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.about_islam_item2), ARKAN_ISLAM));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.about_islam_item3), LEARN_PRAYER));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.about_islam_item4), PRAYER_MISTAKES));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.about_islam_item5), LEARN_WODO2));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.about_islam_item6), LEARN_TAYAMOM));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.about_islam_item7), WODO2_MISTAKES));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.about_islam_item8), DONATION));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.about_islam_item10), KAFALAH_ORPHANS));
        items.add(new MenuItem(getResources().getString(R.string.item11), subItemArrayList, ABOUT_ISLAM, R.drawable.islamic));
        items.add(new MenuItem(getResources().getString(R.string.tools_item1), TSBEE7AT, R.drawable.tasbih));

        subItemArrayList = new ArrayList<>();
        subItemArrayList.add(new SubItem(getResources().getString(R.string.tools_item2), TRANSLATOR));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.tools_item3), CONVERT_DATE));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.tools_item4), MAKKAH_HOTELS));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.tools_item5), MADINAH_HOTELS));
        subItemArrayList.add(new SubItem(getResources().getString(R.string.tools_item6), HAJJ_UMRAH_CAMPAIN));
        items.add(new MenuItem(getResources().getString(R.string.more_menu), subItemArrayList, TOOLS, R.drawable.more));

        items.add(new MenuItem(getResources().getString(R.string.item14), ISLAMIC_CALENDAR, R.drawable.calendar));

        return items;
    }


    private ActionBarDrawerToggle mDrawerToggle;

    private GridLayoutManager gridLayout;


    /**
     * Like The POst in The Islamic Timeline
     *
     * @param id
     * @param position
     */
    public void islamicTimelineLike(final String id, final int position) {

        // The request is enqueued, so this returns at once. On Android, Retrofit delivers the
        // callbacks on the main thread, which is why they may touch the adapter and show toasts.
        Call<LikeDislikeRespone> call = ConnectionManager.getNewApiManager().likeTimlinePost(id, userDeviceID);

        call.enqueue(new Callback<LikeDislikeRespone>() {
            @Override
            public void onResponse(Call<LikeDislikeRespone> call, Response<LikeDislikeRespone> response) {

                if (response.isSuccessful()) {

                    // The post is marked liked only when the body reports status 200 and this
                    // screen shows a list of its own; other statuses change nothing and show nothing.
                    if (response.body().status == 200 && islamicTimelineAdapter != null) {
                        // position must still point at the same post in islamicList when the reply
                        // arrives. If the list was replaced or shortened meanwhile, this can mark
                        // the wrong post or go out of range.
                        islamicTimelineAdapter.islamicList.get(position).liked = "1";
                        // The count is changed locally instead of being re-read from the server,
                        // e.g. 4 likes become 5.
                        islamicTimelineAdapter.islamicList.get(position).numOfLikes++;
                        // The adapter receives its own list back so it redraws with the updated
                        // entry.
                        islamicTimelineAdapter.setContent(islamicTimelineAdapter.islamicList);

                    }
                } else {
                    // Only non-2xx HTTP replies reach this toast.
                    Toast.makeText(IslamicTimelineActivity.this, "ERROR", Toast.LENGTH_LONG).show();
                }
            }

            // Network or parsing failures end here with no message and no change to the list.
            @Override
            public void onFailure(Call<LikeDislikeRespone> call, Throwable t) {

            }
        });
    }


    /**
     * Dislike The POst in The Islamic Timeline
     *
     * @param id
     * @param position
     */
    public void islamicTimelineDislike(final String id, final int position) {
        // Mirrors islamicTimelineLike with the dislike endpoint, and the same device ID is sent to
        // identify the user.
        Call<LikeDislikeRespone> call = ConnectionManager.getNewApiManager().dislikeTimlinePost(id, userDeviceID);

        call.enqueue(new Callback<LikeDislikeRespone>() {
            @Override
            public void onResponse(Call<LikeDislikeRespone> call, Response<LikeDislikeRespone> response) {
                if (response.isSuccessful()) {

                    if (response.body().status == 200 && islamicTimelineAdapter != null) {
                        // On a reported status of 200, the post is marked not liked and its count
                        // is lowered locally, e.g. 5 likes become 4; other statuses change
                        // nothing.
                        islamicTimelineAdapter.islamicList.get(position).liked = "0";
                        islamicTimelineAdapter.islamicList.get(position).numOfLikes--;
                        islamicTimelineAdapter.setContent(islamicTimelineAdapter.islamicList);

                    }
                } else {
                    // As with liking, only a non-2xx HTTP reply shows the toast; failures in
                    // onFailure are silent.
                    Toast.makeText(IslamicTimelineActivity.this, "ERROR", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<LikeDislikeRespone> call, Throwable t) {

            }
        });
    }

    private LinearLayoutManager layout;
    private RelativeLayout parentLayout;
    private IslamicTimelineAdapter islamicTimelineAdapter;
    private IslamicTimelineImagesAdapter islamicTimelineImagesAdapter;

    /**
     * Overridden with an empty body, so setTitle calls on this activity leave the title unchanged.
     */
    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public ImageView[] tabs = new ImageView[4];
    MainTimelineViewPagerAdapter postPagerAdapter = null;

    boolean update = false;
    int firstVisibleItem;
    int totalItemCount;
    int visibleItemCount;
    private ProgressBar progressBar;
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 100;

    @Override
    protected void onResume() {
        super.onResume();
        if (update) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 20 must match the request code used when storage permission was asked for. Only the
        // first result is checked, and the manager is created only on a grant.
        if (requestCode == 20)
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                NourApp.quranDataBaseManager = new QuranDataBaseManager(getApplicationContext());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only request code 25 sets the flag, and nothing in this class clears it afterwards.
            if (requestCode == 25) {
                update = true;
            }

        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * This Method Handles The event when the back button is pressed
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Build.VERSION.SDK is the API level as a string. On levels above ECLAIR the first press
        // of back, with repeat count 0, is routed to onBackPressed and consumed. Held-down repeats
        // and other keys go to the default handling.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && msg.getRepeatCount() == 0) {
            Log.d("CDA", "onKeyDown Called");
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, msg);
    }

    /**
     * super is not called, so the activity is not finished. The HOME intent brings the launcher
     * forward and leaves this task running in the background.
     */
    @Override
    public void onBackPressed() {
        Log.d("CDA", "onBackPressed Called");
        Intent setIntent = new Intent(Intent.ACTION_MAIN);
        setIntent.addCategory(Intent.CATEGORY_HOME);
        setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setIntent);
    }

}
