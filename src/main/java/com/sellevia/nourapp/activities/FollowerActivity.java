/*
 * Lists either the users a profile follows or its followers, and lets the viewer follow or
 * unfollow each one. The "following" extra picks the list and "profile_id" names the profile. Both
 * loaders fetch the list with the current user's id and install a new FollowersAdapter that
 * reports taps back to this activity. Opening a profile sets the update flag, so the list is
 * fetched again when the user returns. Follow and unfollow edit one item in place after the server
 * accepts the change.
 */
package com.sellevia.nourapp.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.sellevia.nourapp.adapters.ChatUserAdapter;
import com.sellevia.nourapp.adapters.FollowersAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.ChatUser;
import com.sellevia.nourapp.models.Follower;
import com.sellevia.nourapp.models.responses.AddPostResponse;
import com.sellevia.nourapp.models.responses.FollowersResponse;
import com.sellevia.nourapp.models.responses.FollowingsResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zna.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowerActivity extends ParentActivity implements ChatUserAdapter.ChatActions, FollowersAdapter.FollowerActions {

    /**
     * True loads the profile's followings and false loads its followers. It is read once from the
     * intent.
     */
    private boolean following = false;
    private RecyclerView         contentlist;
    private FollowersAdapter     adapter;
    private CircularProgressView progressView;
    private int profile_id;
    /**
     * Set when another profile is opened so that onResume refetches on return, since follow state
     * may have changed on that screen.
     */
    private boolean update = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the chat layout, which supplies the progress bar and list ids looked up below.
        setContentView(R.layout.activity_chat);
        this.setTitle();
        this.following = getIntent().getExtras().getBoolean("following");
        this.profile_id = getIntent().getExtras().getInt("profile_id");
        this.progressView = this.findViewById(R.id.progress_bar);
        this.contentlist = this.findViewById(R.id.RecyclerView_list);
        this.contentlist.setLayoutManager(new LinearLayoutManager(this));
        this.loadData();


            FontUtil.setTypeFace((ViewGroup)getWindow().getDecorView(), FollowerActivity.this, false);

    }

    private void loadData() {
        if(this.following)
            this.loadFollowings();
        else
            this.loadFollowers();
    }

    protected void onResume() {
        super.onResume();

        // The flag starts false, so the first resume does not repeat the load onCreate already
        // made. It is cleared after a reload, so a later resume without a profile visit does not
        // fetch again.
        if(this.update) {
            this.loadData();
            this.update = false;
        }
    }

    private void loadFollowings() {
        // Shown on every load, including reloads from onResume, and hidden in both callbacks.
        this.progressView.setVisibility(View.VISIBLE);
        ConnectionManager.getApiManager().getFollowings(this.profile_id, DataUtil.getUser(FollowerActivity.this).id).enqueue(new Callback<FollowingsResponse>() {
            public void onResponse(Call<FollowingsResponse> call, Response<FollowingsResponse> response) {
                FollowerActivity.this.progressView.setVisibility(View.GONE);
                if(response.body()!=null){
                    FollowerActivity.this.adapter =new FollowersAdapter(FollowerActivity.this,response.body().followings);
                    // The adapter is given this activity as its listener, so profile, follow and
                    // unfollow taps come back to the methods below.
                    FollowerActivity.this.adapter.setFollowerActions(FollowerActivity.this);
                    FollowerActivity.this.contentlist.setAdapter(FollowerActivity.this.adapter);
                }
            }

            public void onFailure(Call<FollowingsResponse> call, Throwable t) {
                Log.d("", t.toString());
                FollowerActivity.this.progressView.setVisibility(View.GONE);
            }
        });
    }

    private void loadFollowers() {
        this.progressView.setVisibility(View.VISIBLE);
        ConnectionManager.getApiManager().getFollowers(this.profile_id, DataUtil.getUser(FollowerActivity.this).id).enqueue(new Callback<FollowersResponse>() {
            public void onResponse(Call<FollowersResponse> call, Response<FollowersResponse> response) {
                FollowerActivity.this.progressView.setVisibility(View.GONE);
                if(response.body()!=null){
                    FollowerActivity.this.adapter =new FollowersAdapter(FollowerActivity.this,response.body().followers);
                    FollowerActivity.this.adapter.setFollowerActions(FollowerActivity.this);
                    FollowerActivity.this.contentlist.setAdapter(FollowerActivity.this.adapter);
                }
            }

            public void onFailure(Call<FollowersResponse> call, Throwable t) {
                Log.d("", t.toString());
                FollowerActivity.this.progressView.setVisibility(View.GONE);
            }
        });
    }

    public void sendMessage(ChatUser chat) {
        // Part of the chat action interface; it forwards the chat user's id, name and image to the
        // chat screen.
        this.openChatInnerActivity(chat.user_id, chat.user_name,chat.user_image);
    }

    @Override
    public void openProfile(Follower follower) {
        this.openProfileActivity("", follower.id);
        // Set after launching the profile so the next onResume reloads this list.
        this.update = true;
    }

    @Override
    public void follow(Follower follower, final int position) {
            ConnectionManager.getApiManager().followUser(DataUtil.getUser(FollowerActivity.this).id, follower.id).enqueue(new Callback<AddPostResponse>() {
                public void onResponse(Call<AddPostResponse> call, Response<AddPostResponse> response) {
                    if(response.body()!=null){
                        // A null error field counts as success. Only then is the item's following
                        // flag changed locally, without refetching the list.
                        if(response.body().error==null) {
                            // position is the adapter index captured at tap time. It indexes
                            // whichever dataset the adapter holds when the response arrives.
                            adapter.mDataset.get(position).following = true;
                            // Every row from 0 to getItemCount() is rebound, not just the changed
                            // one; a 20-item list redraws all 20 rows.
                            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                        }
                    }
                }

                public void onFailure(Call<AddPostResponse> call, Throwable t) {
                }
            });
    }

    @Override
    public void unfollow(Follower follower, final int position) {
        ConnectionManager.getApiManager().unfollowUser(DataUtil.getUser(FollowerActivity.this).id, follower.id).enqueue(new Callback<AddPostResponse>() {
            public void onResponse(Call<AddPostResponse> call, Response<AddPostResponse> response) {
                if(response.body()!=null){
                    if(response.body().error==null) {
                        // Mirrors follow: on a null error the item at position is marked as not
                        // followed and all rows are rebound.
                        adapter.mDataset.get(position).following = false;
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }
            }

            public void onFailure(Call<AddPostResponse> call, Throwable t) {
            }
        });
    }



    
}
