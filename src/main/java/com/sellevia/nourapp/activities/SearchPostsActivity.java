/*
 * Runs a post search for the signed-in user and shows the matches, or an empty-state text when
 * none match. Each successful reply builds a new PostsAdapter with this activity as its
 * timeline-action handler. Row taps therefore come back here as like, unlike, comment, share,
 * profile, location and image calls. Like and unlike change the tapped Post object in place, but
 * only after the server reports no error, and then redraw the rows. updateAfterDeletion, the
 * delete callback this activity hands to the share options, reruns the whole search.
 */
package com.sellevia.nourapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevia.nourapp.adapters.PostsAdapter;
import com.sellevia.nourapp.adapters.ProfileAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.Post;
import com.sellevia.nourapp.models.responses.AddPostResponse;
import com.sellevia.nourapp.models.responses.SearchPostsResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zna.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts whose content matches the "search_word" extra (posts/search), in the timeline rows, with
 * the timeline's like, comment, share and navigation actions.
 */
public class SearchPostsActivity extends ParentActivity implements ProfileAdapter.TimeLineActions, ParentActivity.DeletePostDelegate {

    private RecyclerView contentlist;
    private PostsAdapter adapter;
    private CircularProgressView progressView;
    private TextView noContent;
    /**
     * Required: getExtras() must be non-null, or onCreate throws at the read below.
     */
    private String search_word;
    /**
     * Created on the main thread and handed to every PostsAdapter this screen builds.
     */
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_posts);
        setTitle();
        search_word = getIntent().getExtras().getString("search_word");
        handler = new Handler();
        progressView = findViewById(R.id.progress_bar);
        noContent = findViewById(R.id.TextView_NoContent);
        contentlist = findViewById(R.id.RecyclerView_list);
        contentlist.setLayoutManager(new LinearLayoutManager(this));
        loadPosts();
        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), this, false);
    }

    private void loadPosts() {
        progressView.setVisibility(View.VISIBLE);
        // Sends the signed-in user's id along with the search word, so DataUtil.getUser must not
        // return null here.
        ConnectionManager.getApiManager().searchPosts(DataUtil.getUser(this).id, search_word).enqueue(new Callback<SearchPostsResponse>() {
            @Override
            public void onResponse(Call<SearchPostsResponse> call, Response<SearchPostsResponse> response) {
                progressView.setVisibility(View.GONE);
                // When the body is null, the spinner is hidden but the previous list and empty
                // text stay as they were.
                if (response.body() != null) {
                    if (response.body().posts != null && response.body().posts.size() > 0) {
                        // A fresh adapter is built on each load. The like and unlike callbacks
                        // read the adapter field, so they always redraw the latest one.
                        adapter = new PostsAdapter(SearchPostsActivity.this, response.body().posts, handler);
                        adapter.setTimeLineActions(SearchPostsActivity.this);
                        contentlist.setAdapter(adapter);
                        noContent.setVisibility(View.GONE);
                    } else {
                        // Clears earlier results. For example, after the only matching post is
                        // deleted, the reload shows the empty-state text instead of the stale row.
                        contentlist.setAdapter(null);
                        noContent.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchPostsResponse> call, Throwable t) {
                Log.d("", t.toString());
                progressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void like(final Post post) {
        // post_id is a String. parseInt throws NumberFormatException on a non-numeric id, and that
        // happens in the tap itself, before any request is made.
        ConnectionManager.getApiManager().likePost(DataUtil.getUser(this).id, Integer.parseInt(post.post_id)).enqueue(new Callback<AddPostResponse>() {
            @Override
            public void onResponse(Call<AddPostResponse> call, Response<AddPostResponse> response) {
                if (response.body() != null && response.body().error == null) {
                    // Example: not liked with 3 likes becomes liked with 4. A failed call or an
                    // error reply leaves the post unchanged and shows nothing.
                    post.is_liked = !post.is_liked;
                    post.likes_number++;
                    // The whole range is redrawn because the tapped row's position is not passed
                    // in.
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
        // Note the argument order: the post id comes first and the user id second, the reverse of
        // likePost.
        ConnectionManager.getApiManager().unLikePost(Integer.parseInt(post.post_id), DataUtil.getUser(this).id).enqueue(new Callback<AddPostResponse>() {
            @Override
            public void onResponse(Call<AddPostResponse> call, Response<AddPostResponse> response) {
                if (response.body() != null && response.body().error == null) {
                    post.is_liked = !post.is_liked;
                    // Example: liked with 4 likes becomes not liked with 3.
                    post.likes_number--;
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }

            @Override
            public void onFailure(Call<AddPostResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void listComments(Post post) {
        Intent intent = new Intent(this, CommentsActivity.class);
        intent.putExtra("activity_title", getResources().getString(R.string.comments));
        intent.putExtra("post_id", Integer.parseInt(post.post_id));
        startActivity(intent);
    }

    @Override
    public void listActions(Post post, Bitmap bitmap) {
        // this is passed as the delete delegate, so a deletion made from these options calls
        // updateAfterDeletion here.
        showShareOptions(post, bitmap, this);
    }

    @Override
    public void openProfile(int user_id) {
        openProfileActivity("", user_id);
    }

    @Override
    public void openLocation(Post post) {
        // Coordinates are stored as Strings. A null value (NullPointerException) or unparsable
        // text (NumberFormatException) is caught here, so the tap then does nothing.
        try {
            openLoactionActivity(Double.parseDouble(post.content_location_lat), Double.parseDouble(post.content_location_lng));
        } catch (Exception e) {
        }
    }

    @Override
    public void openPostImage(String imageUrl) {
        openImage(imageUrl);
    }

    @Override
    public void updateAfterDeletion() {
        // Reruns the search instead of removing one row, so the list matches the server's result.
        loadPosts();
    }
}
