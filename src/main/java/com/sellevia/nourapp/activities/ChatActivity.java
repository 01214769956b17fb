/*
 * Loads the chat partners of the signed-in user from the API and lists them in a RecyclerView,
 * then opens a conversation screen when the adapter reports a send action on one of them. The
 * progress spinner is shown before the request and hidden on both success and failure.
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
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.ChatUser;
import com.sellevia.nourapp.models.responses.ChatUserResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zna.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends ParentActivity implements
        ChatUserAdapter.ChatActions {

    private RecyclerView contentlist;
    private CircularProgressView progressView;
    private ChatUserAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);

        setTitle();

        progressView = findViewById(R.id.progress_bar);
        contentlist = findViewById(R.id.RecyclerView_list);
        contentlist.setLayoutManager(new LinearLayoutManager(this));

        loadChatUsers();

        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), this, false);

    }

    private void loadChatUsers() {

        progressView.setVisibility(View.VISIBLE);

        // Retrofit's enqueue runs the call off the main thread and delivers the callbacks on the
        // main thread on Android, so they can update the views directly.
        ConnectionManager.getApiManager().listChatUsers(DataUtil.getUser(this).id).enqueue(new Callback<ChatUserResponse>() {
            @Override
            public void onResponse(Call<ChatUserResponse> call, Response<ChatUserResponse> response) {

                progressView.setVisibility(View.GONE);

                // A null body, as with a non-2xx response, leaves the list empty; otherwise a new
                // adapter is built from chatUsers and this activity is registered for its actions.
                if (response.body() != null) {

                    adapter = new ChatUserAdapter(ChatActivity.this, response.body().chatUsers);
                    adapter.setChatActions(ChatActivity.this);
                    contentlist.setAdapter(adapter);

                }

            }

            @Override
            public void onFailure(Call<ChatUserResponse> call, Throwable t) {

                Log.d("", t.toString());
                progressView.setVisibility(View.GONE);

            }

        });

    }

    /**
     * The adapter calls this through the ChatActions interface registered in loadChatUsers.
     */
    @Override
    public void sendMessage(ChatUser chatUser) {
        openChatInnerActivity(chatUser.user_id, chatUser.user_name, chatUser.user_image);
    }

}
