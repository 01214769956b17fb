/*
 * Shows one kind of timeline post, chosen by the "type" argument, in a paged list and lets the
 * user like or dislike posts. onCreateView builds an empty adapter through loadIslamicData and
 * requests the first page of 20 posts. Each response is filtered to the chosen type and appended,
 * and the adapter's load-more listener advances IndexOfLoading before requesting the next page.
 * When a page holds nothing of the chosen type, the next page is requested at once, so requests
 * chain until a match or an empty page. Like and dislike clicks send a request and, on a 200
 * status, update the post and redraw the list.
 */
package com.sellevia.nourapp.fragments;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevia.nourapp.OnRecyclerItemClick;
import com.sellevia.nourapp.adapters.PostAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.responses.IslamicTimelineResponse;
import com.sellevia.nourapp.models.responses.LikeDislikeRespone;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostFragment extends Fragment {

    /**
     * Posts last set through update or setTypeArray. onCreateView resets it to an empty list.
     */
    public ArrayList<IslamicTimelineResponse> typeArray;

    PostAdapter postAdapter;

    View rootView;
    ProgressBar progressBar;

    /**
     * The device's ANDROID_ID, read once in onCreateView and sent with every timeline, like and
     * dislike request.
     */
    String userDeviceID;

    TextView message;
    RecyclerView recyclerView;



    /**
     * Stores the list and passes it to the existing adapter. Before the adapter exists, only the
     * field changes.
     */
    public void update(ArrayList<IslamicTimelineResponse> typeArray) {
        this.typeArray = typeArray;
        if (postAdapter != null)
            postAdapter.update(typeArray);

    }

    /**
     * Uses message, so it can only be called after onCreateView. An empty list shows the message
     * view and leaves the current list and adapter unchanged. A non-empty list hides the message
     * view and rebuilds the adapter around the new list.
     */
    public void setTypeArray(ArrayList<IslamicTimelineResponse> typeArray) {

        if (typeArray.size() == 0) message.setVisibility(View.VISIBLE);
        else {
            message.setVisibility(View.GONE);
            this.typeArray = typeArray;
            loadIslamicData(typeArray);
        }
    }

    /**
     * Compared with "video", "image" and "messages" by the response filter. Any other value
     * filters every page to nothing, so requests chain until the server returns an empty page.
     */
    public void setType(String type) {
        this.type = type;
    }

    String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_post, container, false);
        FontUtil.setTypeFace((ViewGroup) rootView, getActivity(), false);
        message = rootView.findViewById(R.id.message);
        userDeviceID = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        progressBar = rootView.findViewById(R.id.progress_bar);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        // The test is true for every language except "en", since "ar" is also not "en". Rotating
        // the list and the message view 180 degrees about the Y axis mirrors them horizontally for
        // those languages.
        if (DataUtil.getLanguage(getActivity()).equals("ar") || !DataUtil.getLanguage(getActivity()).equals("en")) {
            recyclerView.setRotationY(180);
            message.setRotationY(180);

        }
        typeArray = new ArrayList<IslamicTimelineResponse>();
        // Run as a screen (HomeActivity): the "type" argument picks the posts, and the first page
        // loads into an empty list.
        setType(getArguments().getString("type"));
        // The adapter is built before the first request, so the callback can append to it or call
        // setLoaded.
        loadIslamicData(typeArray);
        loadIslamicTimelineContent(IndexOfLoading);
        return rootView;
    }


    /**
     * Needs progressBar, userDeviceID and postAdapter from onCreateView, and asks for 20 posts per
     * page.
     */
    public void loadIslamicTimelineContent(final int index) {

        Log.d("LangID => ", String.valueOf(DataUtil.getLanguageId(getContext())));
        Log.d("DEVICE ID => ", String.valueOf(DataUtil.getLanguageId(getContext())));
        progressBar.setVisibility(View.VISIBLE);


        // skip is the page number from 1, as the other callers send it: index 0 asks for page 1.
        ConnectionManager.getNewApiManager().islamicTimelineContent(DataUtil.getLanguageId(getContext()), userDeviceID, 20, index + 1).enqueue(new Callback<List<IslamicTimelineResponse>>() {

            @Override
            public void onResponse(Call<List<IslamicTimelineResponse>> call, Response<List<IslamicTimelineResponse>> response) {
                if (response.isSuccessful()) {

                    progressBar.setVisibility(View.GONE);
                    ArrayList<IslamicTimelineResponse> responseList = (ArrayList<IslamicTimelineResponse>) response.body();
                    // A null or empty page ends paging through setLoaded and leaves the list as it
                    // is.
                    if (responseList == null || responseList.size() == 0) {
                        postAdapter.setLoaded();
                        return;

                    }
                    ArrayList<IslamicTimelineResponse> filteredList = new ArrayList<>();

                    // The type test is part of each condition, so a post can fall through to a
                    // later check. Under "image", a post with a video link and two images fails
                    // the video check and is added by the image check. Under "messages", a post
                    // needs only no audio URL and non-empty content, whatever videos or images it
                    // has.
                    for (int i = 0; i < responseList.size(); i++) {
                        if (((responseList.get(i).postVideoUrl != null && responseList.get(i).postVideoUrl.length() > 0) || (responseList.get(i).postVideoLink != null && responseList.get(i).postVideoLink.length() > 0)) && type.equals("video")) {
                            filteredList.add(responseList.get(i));
                        } else if (responseList.get(i).postImages.size() > 0 && type.equals("image")) {
                            filteredList.add(responseList.get(i));
                        } else if (responseList.get(i).postAudioUrl.length() <= 0 && responseList.get(i).postContent.length() > 0 && type.equals("messages")) {
                            filteredList.add(responseList.get(i));
                        }
                    }


                    // nothing of this type on the page, so fetch the next one
                    if (filteredList.size() == 0) {
                        // Advances the shared counter rather than passing index + 1, so a later
                        // load-more continues after the page that had no match.
                        loadIslamicTimelineContent(++IndexOfLoading);
                    } else {
                        postAdapter.setMoreData(filteredList);
                    }


                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "ERROR", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<List<IslamicTimelineResponse>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }

        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadIslamicData(ArrayList<IslamicTimelineResponse> responseList) {
        // Each item click carries an operation name. "dislike" is tested first because it also
        // contains "like".
        postAdapter = new PostAdapter(getContext(), getActivity(), recyclerView, responseList, new OnRecyclerItemClick() {
            @Override
            public void OnClick(Object item, String operationType) {
                IslamicTimelineResponse post = (IslamicTimelineResponse) item;

                if (operationType.contains("dislike"))
                    islamicTimelineDislike("" + post.postID, post);
                else if (operationType.contains("like"))
                    islamicTimelineLike("" + post.postID, post);

            }
        });

        postAdapter.setOnLoadMoreListener(new PostAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Pre-increment, so the index sent is one past the last page requested.
                loadIslamicTimelineContent(++IndexOfLoading);


            }
        });

        // Each call shows the adapter it builds, so a list set later replaces the one shown.
        recyclerView.setAdapter(postAdapter);

    }

    /**
     * Page index for paging. It starts at 0 and is incremented before each further request, so the
     * first load-more asks for index 1, page 2.
     */
    int IndexOfLoading = 0;



    /**
     * Records the like locally only when the HTTP call succeeds and the body reports status 200. A
     * network failure leaves the post unchanged.
     */
    public void islamicTimelineLike(String postID, final IslamicTimelineResponse item) {
        ConnectionManager.getNewApiManager().likeTimlinePost(postID, userDeviceID).enqueue(new Callback<LikeDislikeRespone>() {
            @Override
            public void onResponse(Call<LikeDislikeRespone> call, Response<LikeDislikeRespone> response) {
                if (response.isSuccessful() && response.body().status == 200) {
                    item.liked = "1";
                    item.numOfLikes++;
                    postAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<LikeDislikeRespone> call, Throwable t) {

            }
        });
    }

    /**
     * Mirrors islamicTimelineLike: on status 200 it marks the post not liked and lowers its count
     * by one.
     */
    public void islamicTimelineDislike(String postID, final IslamicTimelineResponse item) {
        ConnectionManager.getNewApiManager().dislikeTimlinePost(postID, userDeviceID).enqueue(new Callback<LikeDislikeRespone>() {
            @Override
            public void onResponse(Call<LikeDislikeRespone> call, Response<LikeDislikeRespone> response) {
                if (response.isSuccessful() && response.body().status == 200) {
                    item.liked = "0";
                    item.numOfLikes--;
                    postAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<LikeDislikeRespone> call, Throwable t) {

            }
        });
    }


}
