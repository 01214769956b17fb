/*
 * Shows timeline posts that carry a video as a vertically paged, auto-playing list, and fetches
 * more pages as the user reaches the end. onCreateView inflates the layout once and starts the
 * first request. loadIslamicTimelineContent posts the language id, the device id, a page size of
 * 100 and the page counter, keeps only the video posts from the reply and passes them to
 * initViewPager. initViewPager builds the adapter and pager on the first usable batch and appends
 * later batches to the existing adapter. The page listener records the visible index in
 * currentVideoIndex, which the share, pause, play and scroll methods read, and asks the adapter
 * for more content at the last item.
 */
package com.sellevia.nourapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class VideoListFragment extends Fragment {
    protected VideoRecyclerViewPager mRecyclerView;
    VideoListAdapter videoListAdapter;
    View rootView, centerLoading;
    /**
     * Index of the page the pager last settled on. Only the page-change listener sets it, so it
     * stays 0 until the first page change, and the share, pause, play and scroll methods all read
     * it.
     */
    int currentVideoIndex = 0;
    /**
     * Page counter sent as the skip field. It is post-incremented on each request and decremented
     * on failure, so a retry sends the same value: the first call sends 1 and leaves 2, and if
     * that call fails the counter goes back to 1.
     */
    int page = 1;
    /**
     * Optional listener told about every settled page change, including callbacks where the
     * position did not change.
     */
    OnPageChangeNotifier onPageChangeNotifier;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so the layout is inflated and the
        // first page is requested only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
            mRecyclerView = rootView.findViewById(R.id.viewpager);
            centerLoading = rootView.findViewById(R.id.centerLoading);
            loadIslamicTimelineContent();
        }
        return rootView;
    }

    protected void initViewPager(List<IslamicTimelineResponse> videos) {
        // A new adapter and full pager setup are made when there is no adapter yet or its mValues
        // list is empty. A first batch with no videos therefore leaves the setup to the next
        // batch; otherwise the batch is appended.
        if (videoListAdapter == null || videoListAdapter.mValues.size() == 0) {
            videoListAdapter =
                    new VideoListAdapter(PlayerSelector.DEFAULT, mRecyclerView, videos, new ImageAdapter.OnLoadMore() {
                        @Override
                        public void loadMore() {
                            // Load-more requests from the adapter re-enter the same request path,
                            // which also advances the page counter.
                            loadIslamicTimelineContent();
                        }
                    });
            mRecyclerView.setPlayerSelector(videoListAdapter);
            mRecyclerView.setCacheManager(videoListAdapter);
            mRecyclerView.setAdapter(videoListAdapter);

            // Players start playing 500 ms after the pager picks them.
            mRecyclerView.setPlayerDispatcher(new PlayerDispatcher() {
                @Override
                public int getDelayToPlay(ToroPlayer player) {
                    return 500;
                }
            });

            // Init a default PlayerInitializer
            mRecyclerView.setPlayerInitializer(new Container.Initializer() {
                @NonNull
                @Override
                public PlaybackInfo initPlaybackInfo(int order) {
                    // Each new player starts unmuted at volume 0.75 with no stored resume
                    // position.
                    VolumeInfo volumeInfo = new VolumeInfo(false, 0.75f);
                    return new PlaybackInfo(-1, C.TIME_UNSET, volumeInfo);
                }
            });

            // When a coordinated scroll interaction ends, the container is told it is idle, so its
            // idle-state handling runs again.
            ToroUtil.wrapParamBehavior(mRecyclerView, new Container.BehaviorCallback() {
                @Override
                public void onFinishInteraction() {
                    mRecyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
                }
            });

            LinearLayoutManager mLayoutManager = new
                    LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            // A page switches once 15% of it has been dragged, and each fling moves at most one
            // page.
            mRecyclerView.setTriggerOffset(0.15f);
            mRecyclerView.setSinglePageFling(true);
            mRecyclerView.setFlingFactor(0.25f);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(videoListAdapter);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.addOnPageChangedListener(new VideoRecyclerViewPager.OnPageChangedListener() {
                @Override
                public void OnPageChanged(int oldPosition, int newPosition) {
                    // The index is recorded and the notifier is called on every callback. More
                    // content is requested only when the position actually changed and landed on
                    // the last item, e.g. moving to index 9 when 10 items are loaded.
                    currentVideoIndex = newPosition;
                    if (onPageChangeNotifier != null) {
                        onPageChangeNotifier.onChange();
                    }
                    if (newPosition != oldPosition) {

                        if (videoListAdapter.getItemCount() - 1 == newPosition) {
                            videoListAdapter.loadIfNotLoading();
                        }
                    }
                }
            });
        } else if (videoListAdapter != null) {
            // Later batches go straight to the existing adapter and leave the pager setup
            // untouched.
            videoListAdapter.addItems(videos);
        }
    }
    public void setOnPageChangeNotifier(OnPageChangeNotifier listener) {
        this.onPageChangeNotifier = listener;
    }

    public void loadIslamicTimelineContent() {
        Log.d("LangID => ", String.valueOf(DataUtil.getLanguageId(getActivity())));
        Log.d("DEVICE ID => ", String.valueOf(DataUtil.getLanguageId(getActivity())));
        // The spinner is shown before the request and hidden on success, on an error response and
        // on failure alike.
        centerLoading.setVisibility(View.VISIBLE);
        // Posts the language id, the secure Android ID as device id, 100 per page and the current
        // page counter, then increments the counter. The callback runs later, so a second call
        // made before it returns sends the next value.
        ConnectionManager.getNewApiManager().islamicTimelineContent(DataUtil.getLanguageId(getActivity()), Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID), 100, page++).enqueue(new Callback<List<IslamicTimelineResponse>>() {
            @Override
            public void onResponse(Call<List<IslamicTimelineResponse>> call, Response<List<IslamicTimelineResponse>> response) {
                if (response.isSuccessful()) {
                    centerLoading.setVisibility(View.GONE);

                    Log.d("time line response", response.body().toString());
                    List<IslamicTimelineResponse> allValidPosts = response.body();
                    List<IslamicTimelineResponse> otherPosts = new ArrayList<IslamicTimelineResponse>();
                    List<IslamicTimelineResponse> videoPosts = new ArrayList<IslamicTimelineResponse>();
                    List<IslamicTimelineResponse> imagePosts = new ArrayList<IslamicTimelineResponse>();

                    // Each post lands in at most one bucket. A non-empty video URL or video link
                    // makes it a video; otherwise a non-empty image list makes it an image post;
                    // otherwise it counts as other only when its audio URL is empty. Only the
                    // video bucket is shown.
                    for (int i = 0; i < allValidPosts.size(); i++) {
                        if ((allValidPosts.get(i).postVideoUrl != null && allValidPosts.get(i).postVideoUrl.length() > 0) || (allValidPosts.get(i).postVideoLink != null && allValidPosts.get(i).postVideoLink.length() > 0)) {
                            videoPosts.add(allValidPosts.get(i));
                        } else if (allValidPosts.get(i).postImages.size() > 0) {
                            imagePosts.add(allValidPosts.get(i));
                        } else if (allValidPosts.get(i).postAudioUrl.length() <= 0) {
                            otherPosts.add(allValidPosts.get(i));
                        }
                    }
                    initViewPager(videoPosts);

                } else {
                    centerLoading.setVisibility(View.GONE);
                    // A non-2xx reply rolls the page counter back, clears the adapter's loading
                    // flag and shows a long toast.
                    page--;
                    if (videoListAdapter != null)
                        videoListAdapter.loading = false;
                    Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<IslamicTimelineResponse>> call, Throwable t) {
                centerLoading.setVisibility(View.GONE);
                // A network or conversion failure rolls back the same way but shows no toast.
                page--;
                if (videoListAdapter != null)
                    videoListAdapter.loading = false;
            }

        });
    }

    /**
     * Callback for hosts that react to page changes. The interface is package-private, so only
     * classes in this package can implement it.
     */
    interface OnPageChangeNotifier {
        public void onChange();
    }


    /**
     * Shares, through the system chooser, a plain-text link made by prefixing the backend's public
     * base address to the current item's postVideoUrl.
     */
    public void shareCurrentVideo() {

        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_TEXT, "http://api-host.example/backend/public/" + videoListAdapter.mValues.get(currentVideoIndex).postVideoUrl);
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "IslamicTimeline");
        startActivity(Intent.createChooser(i, "Share using"));
    }

    /**
     * Pause and play do nothing when no adapter exists yet, and both act on the last recorded page
     * index.
     */
    public void pauseCurrentVideo(){
        if(videoListAdapter != null)
            videoListAdapter.pauseAtPosition(currentVideoIndex);
    }

    /**
     * Scrolls one item forward unless the current index is the last one; with 5 items, nothing
     * happens at index 4.
     */
    public void scrollDown(){
        if(currentVideoIndex < videoListAdapter.mValues.size()-1)
            mRecyclerView.smoothScrollToPosition(currentVideoIndex+1);
    }

    public void playCurrentVideo() {
        if(videoListAdapter != null)
            videoListAdapter.playVideoAtPosition(currentVideoIndex);
    }
}
