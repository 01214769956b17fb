/*
 * Runs a user search for the signed-in user and lists the matches in a FollowersAdapter, or shows
 * the empty-state text when none match. Follow and unfollow post to the server; on an error-free
 * reply they set the row's following flag by position and redraw the rows. Opening a profile
 * raises the update flag, and the next onResume consumes it and reruns the search.
 */
package com.sellevia.nourapp.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevia.nourapp.adapters.FollowersAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.Follower;
import com.sellevia.nourapp.models.responses.AddPostResponse;
import com.sellevia.nourapp.models.responses.SearchUsersResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zna.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Users whose name matches the "search_word" extra (users/search), with follow toggles, in the
 * rows of FollowerActivity.
 */
public class SearchUsersActivity extends ParentActivity implements FollowersAdapter.FollowerActions {

    private RecyclerView contentlist;
    private FollowersAdapter adapter;
    private CircularProgressView progressView;
    private TextView noContent;
    private String search_word;
    /**
     * Raised in openProfile and lowered by onResume after one reload, so an ordinary resume does
     * not refetch.
     */
    private boolean update = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_users);
        setTitle();
        // Required: getExtras() must be non-null, or onCreate throws here.
        search_word = getIntent().getExtras().getString("search_word");
        progressView = findViewById(R.id.progress_bar);
        noContent = findViewById(R.id.TextView_NoContent);
        contentlist = findViewById(R.id.RecyclerView_list);
        contentlist.setLayoutManager(new LinearLayoutManager(this));
        loadUsers();
        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a profile, where the follow state may have changed.
        if (update) {
            loadUsers();
            update = false;
        }
    }

    private void loadUsers() {
        progressView.setVisibility(View.VISIBLE);
        // Sends the signed-in user's id with the word, so a signed-in user is required.
        ConnectionManager.getApiManager().searchUsers(DataUtil.getUser(this).id, search_word).enqueue(new Callback<SearchUsersResponse>() {
            @Override
            public void onResponse(Call<SearchUsersResponse> call, Response<SearchUsersResponse> response) {
                progressView.setVisibility(View.GONE);
                // When the body is null, only the spinner changes; the previous rows and the empty
                // text stay as they were.
                if (response.body() != null) {
                    if (response.body().users != null && response.body().users.size() > 0) {
                        // A new adapter is built on each load, and the positions passed to follow
                        // and unfollow index into its mDataset.
                        adapter = new FollowersAdapter(SearchUsersActivity.this, response.body().users);
                        adapter.setFollowerActions(SearchUsersActivity.this);
                        contentlist.setAdapter(adapter);
                        noContent.setVisibility(View.GONE);
                    } else {
                        contentlist.setAdapter(null);
                        noContent.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchUsersResponse> call, Throwable t) {
                Log.d("", t.toString());
                progressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void openProfile(Follower follower) {
        openProfileActivity("", follower.id);
        // The flag is raised right after the profile is started, so the onResume that runs on
        // return sees it and reloads.
        update = true;
    }

    @Override
    public void follow(Follower follower, final int position) {
        // position is final so the reply updates the row that was tapped. It is looked up through
        // adapter.mDataset rather than through follower.
        ConnectionManager.getApiManager().followUser(DataUtil.getUser(this).id, follower.id).enqueue(new Callback<AddPostResponse>() {
            @Override
            public void onResponse(Call<AddPostResponse> call, Response<AddPostResponse> response) {
                if (response.body() != null && response.body().error == null) {
                    // Only the flag changes here. Failed calls and error replies leave the row as
                    // it was, and the whole range is redrawn.
                    adapter.mDataset.get(position).following = true;
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }

            @Override
            public void onFailure(Call<AddPostResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void unfollow(Follower follower, final int position) {
        ConnectionManager.getApiManager().unfollowUser(DataUtil.getUser(this).id, follower.id).enqueue(new Callback<AddPostResponse>() {
            @Override
            public void onResponse(Call<AddPostResponse> call, Response<AddPostResponse> response) {
                if (response.body() != null && response.body().error == null) {
                    // Mirrors follow: on an error-free reply only, the row at position is marked
                    // as not followed.
                    adapter.mDataset.get(position).following = false;
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }

            @Override
            public void onFailure(Call<AddPostResponse> call, Throwable t) {
            }
        });
    }
}
