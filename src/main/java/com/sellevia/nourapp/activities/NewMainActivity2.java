/*
 * Shows a vertically paged feed of video posts that play as the user swipes. onCreate binds the
 * pager and the loading view, then starts the timeline request. The response callback sorts each
 * post into a video, image or text list and passes only the video list to initViewPager.
 * initViewPager builds the adapter and attaches Toro playback settings to the pager. The pager has
 * no adapter until a successful response arrives.
 */
package com.sellevia.nourapp.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sellevia.nourapp.adapters.ImageAdapter;
import com.sellevia.nourapp.adapters.VideoListAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.responses.IslamicTimelineResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.google.android.exoplayer2.C;
import com.lsjwzh.widget.recyclerviewpager.VideoRecyclerViewPager;
import com.zna.android.R;

import im.ene.toro.PlayerDispatcher;
import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;
import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewMainActivity2 extends AppCompatActivity {
    /**
     * Created only in initViewPager, so it is null until the first successful response; it also
     * serves as the pager's player selector and cache manager.
     */
    VideoListAdapter videoListAdapter;
    protected VideoRecyclerViewPager mRecyclerView;
    View centerLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        // Both views must be bound before loadIslamicTimelineContent runs, because that method
        // shows centerLoading straight away.
        mRecyclerView = findViewById(R.id.viewpager);
        centerLoading = findViewById(R.id.centerLoading);

        loadIslamicTimelineContent();
    }

    protected void initViewPager(List<IslamicTimelineResponse> islamicTimelineResponseList) {
        videoListAdapter = new VideoListAdapter(PlayerSelector.DEFAULT,islamicTimelineResponseList, new ImageAdapter.OnLoadMore() {
            @Override
            public void loadMore() {

            }
        });
        // Registering the adapter as the player selector lets it choose which visible items play;
        // as cache manager it supplies the keys under which playback state is kept while
        // scrolling.
        mRecyclerView.setPlayerSelector(videoListAdapter);
        mRecyclerView.setCacheManager(videoListAdapter);
        mRecyclerView.setAdapter(videoListAdapter);

        // Each player waits 500 ms after it becomes eligible before it starts, so a fast swipe
        // past a page does not start that page's video.
        mRecyclerView.setPlayerDispatcher(new PlayerDispatcher() {
            @Override public int getDelayToPlay(ToroPlayer player) {
                return 500;
            }
        });

        mRecyclerView.setPlayerInitializer(new Container.Initializer() {
            // Every new player starts unmuted at 75% volume, with the window index and position
            // unset, so playback begins at the media's default start.
            @NonNull @Override public PlaybackInfo initPlaybackInfo(int order) {
                final VolumeInfo volumeInfo = new VolumeInfo(false, .75f);
                return new PlaybackInfo(C.INDEX_UNSET, C.TIME_UNSET, volumeInfo);
            }
        });

        // When a user interaction with the container ends, reporting an idle scroll state makes
        // the container choose again which players should be playing.
        ToroUtil.wrapParamBehavior(mRecyclerView, new Container.BehaviorCallback() {
            @Override public void onFinishInteraction() {
                mRecyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        // The next page is reached once a drag passes 15% of a page. Each fling moves at most one
        // page, and fling velocity is scaled by 0.25.
        mRecyclerView.setTriggerOffset(.15f);
        mRecyclerView.setSinglePageFling(true);
        mRecyclerView.setFlingFactor(.25f);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(videoListAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnPageChangedListener(new VideoRecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
            }
        });
    }


    public void loadIslamicTimelineContent() {
        Log.d("LangID => ", String.valueOf(DataUtil.getLanguageId(NewMainActivity2.this)));
        Log.d("DEVICE ID => ", String.valueOf(DataUtil.getLanguageId(NewMainActivity2.this)));
        centerLoading.setVisibility(View.VISIBLE);
        // The device's ANDROID_ID is sent as the second argument and the numeric arguments are
        // passed unchanged; enqueue runs the call asynchronously and reports back through the
        // callback below.
        ConnectionManager.getNewApiManager().islamicTimelineContent(1, android.provider.Settings.Secure.getString(this.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID), 100, 1).enqueue(new Callback<List<IslamicTimelineResponse>>() {
            @Override
            public void onResponse(Call<List<IslamicTimelineResponse>> call, Response<List<IslamicTimelineResponse>> response) {
                // The spinner is hidden only on a 2xx response.
                if (response.isSuccessful()) {
                    centerLoading.setVisibility(View.GONE);
                    Log.d("time line response", response.body().toString());
                    List<IslamicTimelineResponse> islamicTimelineResponseList = response.body();

                    List<IslamicTimelineResponse> textList = new ArrayList<>();
                    List<IslamicTimelineResponse> videoList = new ArrayList<>();
                    List<IslamicTimelineResponse> imageList = new ArrayList<>();

                    // Order of checks decides the bucket: a non-empty postVideoUrl or
                    // postVideoLink wins first, then a non-empty postImages, then an empty
                    // postAudioUrl; a post with only audio goes nowhere. Because && binds tighter
                    // than ||, the first test reads as (url non-empty) || (link non-empty). For
                    // example, a post with a video link and three images lands only in videoList.
                    for (int i = 0; i < islamicTimelineResponseList.size(); i++) {
                        if ((islamicTimelineResponseList.get(i).postVideoUrl != null && islamicTimelineResponseList.get(i).postVideoUrl.length() > 0) || islamicTimelineResponseList.get(i).postVideoLink != null && islamicTimelineResponseList.get(i).postVideoLink.length() > 0) {
                            videoList.add(islamicTimelineResponseList.get(i));
                        } else if (islamicTimelineResponseList.get(i).postImages.size() > 0) {
                            imageList.add(islamicTimelineResponseList.get(i));
                        } else if (islamicTimelineResponseList.get(i).postAudioUrl.length() <= 0) {
                            textList.add(islamicTimelineResponseList.get(i));
                        }
                    }
                    // Only video posts reach the pager, in server order; the image and text lists
                    // are built but not used here.
                    initViewPager(videoList);

                } else {
                    Toast.makeText(NewMainActivity2.this, "ERROR", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<IslamicTimelineResponse>> call, Throwable t) {
                // A network failure hides the spinner without a message, which leaves the pager
                // empty.
                centerLoading.setVisibility(View.GONE);
            }
        });
    }
}
