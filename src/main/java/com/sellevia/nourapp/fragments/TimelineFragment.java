/*
 * Loads posts for the current user, either a global feed or the user's own timeline depending on
 * the isGlobal argument, through Retrofit calls enqueued on ConnectionManager's API. Each response
 * goes to initializeData, which builds a new PostsAdapter or shows the no-content view. The
 * adapter reports like, comment, share, profile, location and image taps back through
 * TimeLineActions; likes change the Post objects in place only after the server confirms. The
 * update flag and the post-deletion delegate both trigger a full reload through loadData.
 */
package com.sellevia.nourapp.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevia.nourapp.activities.CommentsActivity;
import com.sellevia.nourapp.activities.NewPostActivity;
import com.sellevia.nourapp.activities.ParentActivity;
import com.sellevia.nourapp.adapters.PostsAdapter;
import com.sellevia.nourapp.adapters.ProfileAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.Post;
import com.sellevia.nourapp.models.responses.AddPostResponse;
import com.sellevia.nourapp.models.responses.PostsResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zna.android.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimelineFragment extends Fragment implements ProfileAdapter.TimeLineActions, ParentActivity.DeletePostDelegate {

    private RecyclerView contentlist;
    private PostsAdapter adapter;
    private CircularProgressView progressView;
    private TextView noContent;
    private boolean isGlobal;
    /**
     * Created on the main thread in onCreateView and handed to every PostsAdapter built later.
     */
    private Handler handler;
    /**
     * Set when the new-post screen is opened so that coming back reloads the list once.
     */
    private boolean update = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline, container, false);

        contentlist = view.findViewById(R.id.RecyclerView_list);
        contentlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        contentlist.setHasFixedSize(true);

        progressView = view.findViewById(R.id.progress_bar);
        noContent = view.findViewById(R.id.TextView_NoContent);

        isGlobal = getArguments().getBoolean("isGlobal");

        handler = new Handler();

        // The global feed has no add-post button.
        if (isGlobal)
            view.findViewById(R.id.add_post).setVisibility(View.GONE);
        else {
            view.findViewById(R.id.add_post).setVisibility(View.VISIBLE);
            view.findViewById(R.id.add_post).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), NewPostActivity.class);
                    startActivity(intent);
                    // Set as the new-post screen is launched, so the next onResume refetches and
                    // picks up the new post.
                    update = true;
                }
            });
        }


        loadData();

        FontUtil.setTypeFace((ViewGroup) view, getActivity(), false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (update) {
            loadData();
            update = false;
        }
    }

    private void loadData() {
        if (isGlobal)
            loadGlobalTimeLine();
        else
            loadTimeLine();
    }

    private void loadGlobalTimeLine() {
        // The user id comes from DataUtil, so a stored user is needed before this screen loads; on
        // Android, Retrofit runs these callbacks on the main thread, which lets them touch views
        // directly.
        ConnectionManager.getApiManager().getGlobalPosts(DataUtil.getUser(getActivity()).id).enqueue(new Callback<PostsResponse>() {
            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                // body() is null for a non-success HTTP status, and that is shown as a network
                // failure is.
                PostsResponse data = response.body();
                if (data != null)
                    initializeData(data.posts);
                else {
                    progressView.setVisibility(View.GONE);
                    noContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                progressView.setVisibility(View.GONE);
                noContent.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadTimeLine() {
        // Same handling as the global feed, but for the user's own timeline; a null body or a
        // failed call both end in the no-content view.
        ConnectionManager.getApiManager().getUserTimeline(DataUtil.getUser(getActivity()).id).enqueue(new Callback<PostsResponse>() {
            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                PostsResponse data = response.body();
                if (data != null) {
                    initializeData(data.posts);
                } else {
                    progressView.setVisibility(View.GONE);
                    noContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                progressView.setVisibility(View.GONE);
                noContent.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initializeData(ArrayList<Post> posts) {
        // The spinner is hidden in every case before the list is judged.
        progressView.setVisibility(View.GONE);
        if (posts != null) {
            if (posts.size() > 0) {
                // A new adapter replaces any previous one on each reload, so the list is rebound
                // from the top.
                adapter = new PostsAdapter(getActivity(), posts, handler);
                adapter.setTimeLineActions(this);
                contentlist.setAdapter(adapter);
                noContent.setVisibility(View.GONE);
            } else {
                noContent.setVisibility(View.VISIBLE);
            }
        } else {
            noContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void like(final Post post) {
        // post_id is a string and must hold an integer, or parseInt throws before any call is
        // made; the post changes only when the body is present and its error is null.
        ConnectionManager.getApiManager().likePost(DataUtil.getUser(getActivity()).id, Integer.parseInt(post.post_id)).enqueue(new Callback<AddPostResponse>() {
            @Override
            public void onResponse(Call<AddPostResponse> call, Response<AddPostResponse> response) {
                if (response.body() != null && response.body().error == null) {
                    post.is_liked = !post.is_liked;
                    post.likes_number++;
                    // The whole range is refreshed, not just the changed row.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }

            @Override
            public void onFailure(Call<AddPostResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void unlike(final Post post) {
        // Unlike sends the post id first and the user id second, the reverse of likePost; on
        // success a post with 3 likes drops to 2.
        ConnectionManager.getApiManager().unLikePost(Integer.parseInt(post.post_id), DataUtil.getUser(getActivity()).id).enqueue(new Callback<AddPostResponse>() {
            @Override
            public void onResponse(Call<AddPostResponse> call, Response<AddPostResponse> response) {
                if (response.body() != null && response.body().error == null) {
                    post.is_liked = !post.is_liked;
                    post.likes_number--;
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }

            // A failed call leaves the post as it was.
            @Override
            public void onFailure(Call<AddPostResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void listComments(Post post) {
        Intent intent = new Intent(getActivity(), CommentsActivity.class);
        intent.putExtra("activity_title", getResources().getString(R.string.comments));
        intent.putExtra("post_id", Integer.parseInt(post.post_id));
        startActivity(intent);
    }

    @Override
    public void listActions(final Post post, Bitmap bitmap) {
        ((ParentActivity) getActivity()).showShareOptions(post, bitmap, this);
    }

    @Override
    public void openProfile(int user_id) {
        ((ParentActivity) getActivity()).openProfileActivity("", user_id);
    }

    @Override
    public void openLocation(Post post) {
        // Any exception, including coordinates that do not parse as doubles, is swallowed and
        // nothing opens.
        try {
            ((ParentActivity) getActivity()).openLoactionActivity(Double.parseDouble(post.content_location_lat), Double.parseDouble(post.content_location_lng));
        } catch (Exception e) {
        }
    }

    @Override
    public void openPostImage(String imageUrl) {
        ((ParentActivity) getActivity()).openImage(imageUrl);
    }

    @Override
    public void updateAfterDeletion() {
        loadData();
    }
}
