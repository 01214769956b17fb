/*
 * Shows the current user's notifications in a list fetched from the API, with a progress indicator
 * while loading. The adapter calls back into this activity through
 * NotificationsAdapter.NotificationActions. Each action opens a screen for the notification's item
 * or its sender.
 */
package com.sellevia.nourapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.sellevia.nourapp.adapters.NotificationsAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.Notification;
import com.sellevia.nourapp.models.responses.NotificationsResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zna.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends ParentActivity implements NotificationsAdapter.NotificationActions {
    private RecyclerView contentlist;
    private NotificationsAdapter adapter;
    private CircularProgressView progressView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setTitle();
        progressView = findViewById(R.id.progress_bar);
        contentlist = findViewById(R.id.RecyclerView_list);
        contentlist.setLayoutManager(new LinearLayoutManager(this));
        // Loaded once per create; nothing here reloads the list afterwards.
        loadNotifications();
        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(),this,false);
    }

    /**
     * Shows the spinner, requests notifications for the stored user's id, and on reply builds a
     * fresh adapter with this activity as its action handler. The spinner is hidden on success and
     * on failure alike. A reply without a body leaves the list with no adapter.
     */
    private void loadNotifications() {
        progressView.setVisibility(View.VISIBLE);
        // DataUtil.getUser must return a stored user here; its id selects whose notifications come
        // back.
        ConnectionManager.getApiManager().listNotifications(DataUtil.getUser(this).id).enqueue(new Callback<NotificationsResponse>() {
            @Override
            public void onResponse(Call<NotificationsResponse> call, Response<NotificationsResponse> response) {
                progressView.setVisibility(View.GONE);
                if (response.body() != null) {
                    adapter = new NotificationsAdapter(NotificationsActivity.this, response.body().notifications);
                    // Actions are set before the adapter is attached, so they are in place when
                    // rows are first bound.
                    adapter.setActions(NotificationsActivity.this);
                    contentlist.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<NotificationsResponse> call, Throwable t) {
                Log.d("", t.toString());
                progressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void openComments(Notification notification) {
        // Opens comments for the notification's item, passing item_id as the post id along with a
        // localized title.
        Intent intent = new Intent(this, CommentsActivity.class);
        intent.putExtra("activity_title", getResources().getString(R.string.comments));
        intent.putExtra("post_id", notification.item_id);
        startActivity(intent);
    }

    @Override
    public void openPost(Notification notification) {

    }

    @Override
    public void openChat(Notification notification) {
        // The sender's id, name and image open the chat with that sender.
        openChatInnerActivity(notification.from_id, notification.from_name, notification.from_image);
    }

    @Override
    public void openProfile(Notification notification) {
        // Opens the profile by sender name then id, an argument order that differs from
        // openChat's.
        openProfileActivity(notification.from_name, notification.from_id);

    }
}
