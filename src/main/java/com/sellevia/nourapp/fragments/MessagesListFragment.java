/*
 * Shows a vertical list of text-only timeline posts, fetched page by page at 100 posts a request.
 * onCreateView inflates the layout once and starts the first request. loadIslamicTimelineContent
 * queues a request for the current page, and its callback keeps only posts with no video, no
 * images and no audio before handing them to initRecyclerView. The first non-empty batch creates
 * the adapter, whose load-more callback calls loadIslamicTimelineContent again, so later batches
 * are appended. The page counter and the adapter's loading flag are shared with the callbacks,
 * which move the counter back and clear the flag when a request fails.
 */
package com.sellevia.nourapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sellevia.nourapp.activities.ParentActivity;
import com.sellevia.nourapp.adapters.MessagesRecyclerViewAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.Content;
import com.sellevia.nourapp.models.responses.IslamicTimelineResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessagesListFragment extends Fragment {


    /**
     * Kept across onCreateView calls, so the view hierarchy and the first request are made only
     * once per fragment instance.
     */
    View rootView;
    /**
     * Spinner shown while a request is in flight and hidden by every response or failure.
     */
    View centerLoading;
    MessagesRecyclerViewAdapter messagesRecyclerViewAdapter;
    /**
     * Number of the next page to request. It starts at 1.
     */
    int page = 1;


    protected RecyclerView mRecyclerView;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later onCreateView the cached view is returned as it is, and no new request is
        // sent.
        if (rootView == null) {

            //init views
            rootView = inflater.inflate(R.layout.fragment_messages_list, container, false);
            mRecyclerView = rootView.findViewById(R.id.recycler_view);

            centerLoading = rootView.findViewById(R.id.centerLoading);


            //get islamic timeline content
            loadIslamicTimelineContent();
        }

        return rootView;
    }


    /**
     * Builds a new adapter when none exists or when the current one holds no items. An empty first
     * batch therefore leaves an adapter that the next batch replaces. Otherwise the batch is
     * appended to the existing adapter.
     */
    protected void initRecyclerView(List<IslamicTimelineResponse> items) {
        if (messagesRecyclerViewAdapter == null || messagesRecyclerViewAdapter.mDataset.size() == 0) {
            messagesRecyclerViewAdapter = new MessagesRecyclerViewAdapter(items, getActivity(), new MessagesRecyclerViewAdapter.OnShareClicked() {
                @Override
                public void onClicked(IslamicTimelineResponse item) {
                    sharePost(item.postContent);
                }
            }, new MessagesRecyclerViewAdapter.OnMoreClicked() {
                // Opens the post as a text Content. The numeric post ID becomes a string ID and
                // the title fills several fields. The cast requires the host activity to be a
                // ParentActivity.
                @Override
                public void onClicked(IslamicTimelineResponse item) {
                    ((ParentActivity) getActivity()).openContentText(new Content("" + item.postID, item.postTitle, "text", item.postContent, "", item.postTitle, item.postTitle, item.postTitle, "", false));
                }
            }, new MessagesRecyclerViewAdapter.OnLoadMore() {
                // Called by the adapter when it wants more rows. It requests the next page using
                // the shared counter.
                @Override
                public void loadMore() {
                    loadIslamicTimelineContent();
                }
            });

            mRecyclerView.setAdapter(messagesRecyclerViewAdapter);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(messagesRecyclerViewAdapter);
            mRecyclerView.setHasFixedSize(true);
        } else if (messagesRecyclerViewAdapter != null) {
            messagesRecyclerViewAdapter.addItems(items);

        }

    }


    /**
     * Offers the post text through the system chooser to any app that accepts plain text.
     */
    private void sharePost(String content) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "IslamicTimline");
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }


    /**
     * Must run after onCreateView, because it shows centerLoading and reads the activity for the
     * language ID and the device's ANDROID_ID.
     */
    public void loadIslamicTimelineContent() {

        Log.d("LangID => ", String.valueOf(DataUtil.getLanguageId(getActivity())));
        Log.d("DEVICE ID => ", String.valueOf(DataUtil.getLanguageId(getActivity())));
        centerLoading.setVisibility(View.VISIBLE);
        // page is post-incremented, so the first request asks for page 1 of 100 items and the next
        // asks for page 2. The counter advances as soon as the request is queued; a failed request
        // moves it back, so the next call asks for that page again.
        ConnectionManager.getNewApiManager().islamicTimelineContent(DataUtil.getLanguageId(getActivity()), Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID), 100, page++).enqueue(new Callback<List<IslamicTimelineResponse>>() {
            @Override
            public void onResponse(Call<List<IslamicTimelineResponse>> call, Response<List<IslamicTimelineResponse>> response) {


                if (response.isSuccessful()) {
                    centerLoading.setVisibility(View.GONE);
                    Log.d("time line response", response.body().toString());
                    List<IslamicTimelineResponse> responseList = response.body();
                    ArrayList<IslamicTimelineResponse> messageList = new ArrayList<>();
                    ArrayList<IslamicTimelineResponse> videoList = new ArrayList<>();
                    ArrayList<IslamicTimelineResponse> imageList = new ArrayList<>();

                    // Each post goes into exactly one bucket, checked in order. A non-empty video
                    // URL or link makes it a video; otherwise any image makes it an image;
                    // otherwise it is a message only if its audio URL is empty. For example, a
                    // post with a video link and two images counts as video, and a post with only
                    // an audio URL is dropped. Only messageList is displayed.
                    for (int i = 0; i < responseList.size(); i++) {

                        if ((responseList.get(i).postVideoUrl != null && responseList.get(i).postVideoUrl.length() > 0) || (responseList.get(i).postVideoLink != null && responseList.get(i).postVideoLink.length() > 0)) {
                            videoList.add(responseList.get(i));
                        } else if (responseList.get(i).postImages.size() > 0)
                            imageList.add(responseList.get(i));
                        else {
                            if (responseList.get(i).postAudioUrl.length() <= 0) {
                                messageList.add(responseList.get(i));
                            }
                        }
                    }

                    // An empty messageList still reaches initRecyclerView, which replaces an empty
                    // adapter when a later batch arrives.
                    initRecyclerView(messageList);


                } else {
                    centerLoading.setVisibility(View.GONE);
                    page--;
                    // Clearing the flag lets the adapter ask to load more again. Before the
                    // adapter exists there is nothing to clear.
                    if (messagesRecyclerViewAdapter != null)
                        messagesRecyclerViewAdapter.loading = false;
                    Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<List<IslamicTimelineResponse>> call, Throwable t) {
                // On a network failure the spinner is hidden and the page is asked again next time.
                centerLoading.setVisibility(View.GONE);
                page--;
                if (messagesRecyclerViewAdapter != null)
                    messagesRecyclerViewAdapter.loading = false;
            }
        });
    }



}
