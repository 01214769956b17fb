/*
 * Shows one user's profile followed by their posts in a single list, loaded in two chained
 * requests: the profile request builds a ProfileAdapter with an empty post list, and only then are
 * the posts fetched and swapped into that adapter. The adapter calls back into this activity for
 * like, comment, share, follow and navigation taps. Each server action changes the shared Post or
 * Profile objects only after a response with no error, then redraws the list. Editing sets a flag
 * so the profile reloads on return, and a post deletion reloads the posts.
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

import com.sellevia.nourapp.adapters.ProfileAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.Post;
import com.sellevia.nourapp.models.Profile;
import com.sellevia.nourapp.models.responses.AddPostResponse;
import com.sellevia.nourapp.models.responses.PostsResponse;
import com.sellevia.nourapp.models.responses.ProfileResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zna.android.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends ParentActivity implements ProfileAdapter.TimeLineActions, ProfileAdapter.ProfileActions, ParentActivity.DeletePostDelegate
{

    private RecyclerView contentlist;
    private CircularProgressView progressView;
    /**
     * Null until the first profile response arrives; loadPosts and every action callback read it,
     * so they rely on loadProfile having succeeded first.
     */
    private ProfileAdapter adapter;
    /**
     * Id of the profile shown, read once from the launching intent; it is also used to ignore taps
     * that would reopen this same profile.
     */
    private int profile_id;
    private Handler handler;
    /**
     * Set when the edit screen is opened and cleared in onResume after reloading, so the profile
     * is fetched again once on return.
     */
    boolean reload = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setTitle();

        // getInt falls back to 0 when the extra is absent, and the extras bundle itself must be
        // present.
        profile_id = getIntent().getExtras().getInt("profile_id");

        handler = new Handler();

        progressView = findViewById(R.id.progress_bar);
        contentlist = findViewById(R.id.RecyclerView_list);

        contentlist.setLayoutManager(new LinearLayoutManager(this));

        // Runs only here and in onResume when reload is set; the onResume right after creation
        // sees reload false, so the first load is not doubled.
        loadProfile();

        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), this, false);
    }

    private void loadProfile()
    {
        // The spinner stays visible until loadPosts finishes, or until this request returns no
        // body or profile, or fails.
        progressView.setVisibility(View.VISIBLE);
        // Sends the viewed profile id first and the signed-in user's id second; getUserPosts takes
        // them in the opposite order.
        ConnectionManager.getApiManager().getProfile(profile_id, DataUtil.getUser(this).id).enqueue(new Callback<ProfileResponse>()
        {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response)
            {
                if(response.body() != null)
                {
                    if(response.body().profile!= null)
                    {
                        // Only the first entry of the returned profile list is shown, so the list
                        // must hold at least one; posts start empty and are filled in by
                        // loadPosts.
                        adapter = new ProfileAdapter(ProfileActivity.this, response.body().profile.get(0), new ArrayList<Post>(), handler);
                        adapter.setTimeLineActions(ProfileActivity.this);
                        adapter.setProfileActions(ProfileActivity.this);
                        contentlist.setAdapter(adapter);
                        loadPosts();
                    }
                    else
                        progressView.setVisibility(View.GONE);
                }
                else
                    progressView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t)
            {
                Log.d("", t.toString());
                progressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // reload is cleared as soon as the request starts, not when it finishes, so a failed
        // reload is not retried on the next resume.
        if(reload)
        {
            loadProfile();
            reload = false;
        }
    }

    private void loadPosts()
    {
        ConnectionManager.getApiManager().getUserPosts(DataUtil.getUser(this).id, profile_id).enqueue(new Callback<PostsResponse>()
        {
            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response)
            {
                // Hides the spinner for any response, including one with no body, which leaves the
                // current posts in place.
                progressView.setVisibility(View.GONE);

                if(response.body() != null)
                {
                    // Replaces the whole post list and redraws everything; after a deletion this
                    // drops the removed post.
                    adapter.mDataset = response.body().posts;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t)
            {
                Log.d("", t.toString());
                progressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void like(final Post post)
    {
        // post_id is held as a string and must parse as an integer, or parseInt throws before any
        // request is sent; likePost takes the user id first while unLikePost takes the post id
        // first.
        ConnectionManager.getApiManager().likePost(DataUtil.getUser(this).id, Integer.parseInt(post.post_id)).enqueue(new Callback<AddPostResponse>()
        {
            @Override
            public void onResponse(Call<AddPostResponse> call, Response<AddPostResponse> response)
            {
                if(response.body() != null && response.body().error == null)
                {
                    // The flag and count change only after the server accepts, so a failure leaves
                    // the row as it was; for example 4 likes, not liked, becomes 5 likes, liked.
                    post.is_liked = !post.is_liked;
                    post.likes_number++;

                    // The position of this post isn't known here, so every row is rebound to show
                    // the change.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }

            @Override
            public void onFailure(Call<AddPostResponse> call, Throwable t)
            {

            }
        });
    }

    @Override
    public void unlike(final Post post)
    {
        ConnectionManager.getApiManager().unLikePost(Integer.parseInt(post.post_id), DataUtil.getUser(this).id).enqueue(new Callback<AddPostResponse>()
        {
            @Override
            public void onResponse(Call<AddPostResponse> call, Response<AddPostResponse> response)
            {
                if(response.body() != null && response.body().error == null)
                {
                    post.is_liked = !post.is_liked;
                    // Mirror of like: 5 likes, liked, becomes 4 likes, not liked, after a response
                    // without error.
                    post.likes_number--;

                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }

            @Override
            public void onFailure(Call<AddPostResponse> call, Throwable t)
            {

            }
        });
    }

    @Override
    public void listComments(Post post)
    {
        Intent intent = new Intent(this, CommentsActivity.class);

        intent.putExtra("activity_title", getResources().getString(R.string.comments));
        intent.putExtra("post_id", Integer.parseInt(post.post_id));
        startActivity(intent);
    }

    @Override
    public void listActions(Post post, Bitmap bitmap)
    {
        showShareOptions(post, bitmap, this);
    }

    @Override
    public void openProfile(int profile_id)
    {
        // Tapping this same profile does nothing, so the same screen is not stacked again; the
        // empty string is passed as the first argument.
        if(profile_id != this.profile_id)
            openProfileActivity("", profile_id);
    }

    @Override
    public void openLocation(Post post)
    {
        try
        {
            // Both coordinates are stored as strings; if either is missing or not a number the
            // parse throws, the exception is caught, and no location screen opens.
            openLoactionActivity(Double.parseDouble(post.content_location_lat), Double.parseDouble(post.content_location_lng));
        }
        catch (Exception ex)
        {

        }
    }

    @Override
    public void openPostImage(String image)
    {
        openImage(image);
    }

    @Override
    public void follow(Profile profile)
    {
        ConnectionManager.getApiManager().followUser(DataUtil.getUser(this).id, profile.id).enqueue(new Callback<AddPostResponse>()
        {
            @Override
            public void onResponse(Call<AddPostResponse> call, Response<AddPostResponse> response)
            {
                if(response.body() != null && response.body().error == null)
                {
                    // Updates adapter.profile rather than the profile argument, e.g. a follower
                    // count of 10 becomes 11, then rebinds all rows to show it.
                    adapter.profile.following = true;
                    adapter.profile.follower_number++;
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }

            @Override
            public void onFailure(Call<AddPostResponse> call, Throwable t)
            {

            }
        });
    }

    @Override
    public void unfollow(Profile profile)
    {
        ConnectionManager.getApiManager().unfollowUser(DataUtil.getUser(this).id, profile.id).enqueue(new Callback<AddPostResponse>()
        {
            @Override
            public void onResponse(Call<AddPostResponse> call, Response<AddPostResponse> response)
            {
                if(response.body() != null && response.body().error == null)
                {
                    adapter.profile.following = false;
                    adapter.profile.follower_number--;
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }

            @Override
            public void onFailure(Call<AddPostResponse> call, Throwable t)
            {

            }
        });
    }

    @Override
    public void sendMessage(Profile profile)
    {
        openChatInnerActivity(profile.id,profile.name,profile.image);
    }

    @Override
    public void openFollowers(Profile profile)
    {
        Intent intent = new Intent(this, FollowerActivity.class);

        // Both list screens use FollowerActivity; this extra picks which list it shows, false here
        // for followers and true in openFollowing.
        intent.putExtra("following", false);
        intent.putExtra("profile_id", profile.id);
        startActivity(intent);
    }

    @Override
    public void openFollowing(Profile profile)
    {
        Intent intent = new Intent(this, FollowerActivity.class);

        intent.putExtra("following", true);
        intent.putExtra("profile_id", profile.id);
        startActivity(intent);
    }

    @Override
    public void editProfile(Profile profile)
    {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("isEditProfile", true);
        startActivity(intent);
        // Set after startActivity but read only in onResume, which runs when the user comes back
        // from the edit screen.
        reload = true;
    }

    @Override
    public void updateAfterDeletion()
    {
        // Refetches only the posts; the profile is not requested again.
        loadPosts();
    }
}
