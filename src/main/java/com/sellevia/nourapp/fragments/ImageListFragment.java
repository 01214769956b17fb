/*
 * Shows image posts from the timeline API in a vertical one-page-at-a-time pager and loads further
 * pages on demand. The first load builds the adapter and pager settings; later pages are appended
 * to that adapter. A new request starts when the adapter's loadMore callback fires, or when the
 * user reaches the last page. Each response is sorted into video, image, audio and other posts,
 * and only the image posts reach the pager. The page counter and the adapter's loading flag are
 * kept in step: a failed request rolls both back so the same page can be asked for again.
 */
package com.sellevia.nourapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sellevia.nourapp.adapters.ImageAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.responses.IslamicTimelineResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.zna.android.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageListFragment extends Fragment {

    /**
     * Stays null until the first successful response reaches initViewPager.
     */
    ImageAdapter imageAdapter;
    protected RecyclerViewPager mRecyclerView;
    /**
     * Optional listener, typed by VideoListFragment, told of every page change.
     */
    VideoListFragment.OnPageChangeNotifier onPageChangeNotifier;
    /**
     * Visible while a timeline request is in flight.
     */
    View centerLoading;
    /**
     * Position of the page now showing, read by scrollDown and shareCurrentImage.
     */
    int currentImageIndex = 0;
    /**
     * Next page to request, starting at 1. It advances each time a request is built and goes
     * back when that request fails.
     */
    int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_list, container, false);
        mRecyclerView = rootView.findViewById(R.id.viewpager);
        centerLoading = rootView.findViewById(R.id.centerLoading);

        // centerLoading must be assigned before this call, since the request shows it straight
        // away.
        loadIslamicTimelineContent();

        return rootView;
    }

    /**
     * Builds the adapter when none exists or it holds no items; otherwise appends the page. If an
     * earlier page yielded no image posts, the adapter is empty, so this page takes the build
     * branch again instead of appending.
     */
    protected void initViewPager(List<IslamicTimelineResponse> data) {
        if (imageAdapter == null || imageAdapter.mItems.size() == 0) {
            imageAdapter = new ImageAdapter(getActivity(), mRecyclerView, data, new ImageAdapter.OnLoadMore() {
                @Override
                public void loadMore() {
                    loadIslamicTimelineContent();

                }


            });

            mRecyclerView.setAdapter(imageAdapter);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

            mRecyclerView.setTriggerOffset(0.15f);
            // Fling moves at most one page, and a drag past 15% of a page triggers the page
            // change.
            mRecyclerView.setSinglePageFling(true);
            mRecyclerView.setFlingFactor(0.25f);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(imageAdapter);
            mRecyclerView.setHasFixedSize(true);

            mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
                @Override
                public void OnPageChanged(int oldPosition, int newPosition) {
                    currentImageIndex = newPosition;

                    if (onPageChangeNotifier != null)
                        onPageChangeNotifier.onChange();

                    // Only a real move that lands on the last item asks the adapter for more.
                    // loadIfNotLoading relies on the adapter's loading flag, which the error
                    // callbacks below reset.
                    if (newPosition != oldPosition) {
                        if (imageAdapter.getItemCount() - 1 == newPosition)
                            imageAdapter.loadIfNotLoading();
                    }
                }
            });
        } else {
            if (imageAdapter != null) {
                imageAdapter.addItems(data);
            }
        }
    }

    /**
     * imageAdapter must already exist; at the last item this does nothing.
     */
    public void scrollDown() {
        if (currentImageIndex < imageAdapter.mItems.size() - 1)
            mRecyclerView.smoothScrollToPosition(currentImageIndex + 1);
    }
   public void setOnPageChangeNotifier(VideoListFragment.OnPageChangeNotifier onPageChangeNotifier) {
        this.onPageChangeNotifier = onPageChangeNotifier;
    }

    public void loadIslamicTimelineContent() {
        Log.d("LangID => ",String.valueOf(DataUtil.getLanguageId(getActivity())));
        Log.d("DEVICE ID => ",String.valueOf(DataUtil.getLanguageId(getActivity())));
        centerLoading.setVisibility(View.VISIBLE);
        // Sends the language, the device's ANDROID_ID, a page size of 100 and the page number.
        // page is post-incremented, so the next call asks for the following page; a failed request
        // moves it back, so the next call asks for that page again.
        ConnectionManager.getNewApiManager()
                .islamicTimelineContent(
                        DataUtil.getLanguageId(getActivity()),
                        Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID),
                        100,
                        page++)
                .enqueue(new Callback<List<IslamicTimelineResponse>>() {
                    @Override
                    public void onResponse(Call<List<IslamicTimelineResponse>> call, Response<List<IslamicTimelineResponse>> response) {
                        // For every item the branch order decides its type. A post with a video
                        // URL or link counts as video even if it has images, so it is never shown
                        // here. Items that reach the later checks need non-null postImages and
                        // postAudioUrl.
                        if (response.isSuccessful()) {
                            centerLoading.setVisibility(View.GONE);
                            Log.d("time line response",response.body().toString());
                            List<IslamicTimelineResponse> items = response.body();
                            List<IslamicTimelineResponse> islamicTimelineOther = new ArrayList<>();
                            List<IslamicTimelineResponse> islamicTimelineVideo = new ArrayList<>();
                            List<IslamicTimelineResponse> islamicTimelineImage = new ArrayList<>();
                            for (int i=0;i<items.size();i++){
                                if (((items.get(i).postVideoUrl != null && items.get(i).postVideoUrl.length() > 0) ||(items.get(i).postVideoLink != null && items.get(i).postVideoLink.length()>0))){
                                    islamicTimelineVideo.add(items.get(i));
                                }else if(items.get(i).postImages.size()>0){
                                    islamicTimelineImage.add(items.get(i));
                                }else if(items.get(i).postAudioUrl.length()>0){
                                    // audio posts are not shown here
                                }else {
                                    islamicTimelineOther.add(items.get(i));
                                }

                            }
                            // A page with no image posts still passes an empty list.
                            initViewPager(islamicTimelineImage);
                        } else {
                            centerLoading.setVisibility(View.GONE);
                            // Rolls back the post-increment and clears the adapter's loading flag,
                            // so the next trigger asks for the same page again.
                            page--;
                            if (imageAdapter != null)
                                imageAdapter.loading = false;
                            Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_LONG).show();
                        }
                    }

                    // Network failure gets the same rollback as an error status, but no toast.
                    @Override
                    public void onFailure(Call<List<IslamicTimelineResponse>> call, Throwable t) {
                        centerLoading.setVisibility(View.GONE);
                        page--;
                        if (imageAdapter != null)
                            imageAdapter.loading = false;
                    }
                });
    }

    /**
     * Shares a text link built from the current item's main image path through the system chooser.
     * The adapter must already be loaded, with currentImageIndex inside its items.
     */
    public void shareCurrentImage() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "http://content.example/api/public/" + imageAdapter.mItems.get(currentImageIndex).getMainImage());
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "IslamicTimeline");
        startActivity(Intent.createChooser(sendIntent, "Share using"));
    }
}
