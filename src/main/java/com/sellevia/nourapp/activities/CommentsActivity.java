/*
 * Shows the comments of one post and lets the user add one. The post id comes from the launching
 * intent. loadComments fetches the whole list for that post and the current user, then installs a
 * fresh adapter. postComment sends the typed text and, once the server reports success, calls
 * loadComments again. The newcomment flag is the only state the two paths share, and it tells the
 * reload to scroll to the newest comment.
 */
package com.sellevia.nourapp.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sellevia.nourapp.adapters.CommentsAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.responses.AddCommentResponse;
import com.sellevia.nourapp.models.responses.CommentsResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zna.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsActivity extends ParentActivity  {


    private EditText   comment;
    private RecyclerView           contentlist;
    private int                    post_id;
    private CircularProgressView   progressView;
    private CommentsAdapter adapter;
    /**
     * Set after the first successful post and never cleared, so every later reload also scrolls to
     * the end.
     */
    private boolean newcomment=false;
    public ProgressDialog progressDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        this.setTitle();
        this.post_id = getIntent().getExtras().getInt("post_id");
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(this.getResources().getString(R.string.waiting));
        progressDialog.setCancelable(false);
        this.progressView = this.findViewById(R.id.progress_bar);
        this.contentlist = this.findViewById(R.id.RecyclerView_list);
        this.contentlist.setLayoutManager(new LinearLayoutManager(this));
        this.comment = this.findViewById(R.id.EditText_Comment);
        this.findViewById(R.id.ImageView_Send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored, so nothing is sent and the keyboard stays open.
                if(CommentsActivity.this.comment.getText().toString().length()>0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    // postComment builds its request from the field's current text as soon as it
                    // is called, so it must run before the field is cleared on the next line.
                    CommentsActivity.this.postComment();
                    CommentsActivity.this.comment.setText("");
                }
            }
        });
        this.loadComments();


        FontUtil.setTypeFace((ViewGroup)getWindow().getDecorView(), CommentsActivity.this, false);
    }
    

    private void postComment() {
        // The dialog cannot be cancelled and is hidden in both callbacks, which blocks further
        // sends until the request ends.
        progressDialog.show();
        ConnectionManager.getApiManager().addComment(DataUtil.getUser(CommentsActivity.this).id, this.post_id, this.comment.getText().toString()).enqueue(new Callback<AddCommentResponse>() {
            public void onResponse(Call<AddCommentResponse> call, Response<AddCommentResponse> response) {
                progressDialog.hide();
                if(response.body()!=null){
                    // Only a body reporting success triggers a reload. A failed or empty response
                    // leaves the list as it was.
                    if(response.body().isSuccess()){
                        newcomment=true;
                        loadComments();
                    }
                }
            }

            public void onFailure(Call<AddCommentResponse> call, Throwable t) {
                Log.d("", t.toString());
                progressDialog.hide();
            }
        });
    }

    private void loadComments(){
        // Each call replaces the whole adapter rather than appending, so the list always matches
        // the server's full list.
        ConnectionManager.getApiManager().listComments(DataUtil.getUser(CommentsActivity.this).id, this.post_id).enqueue(new Callback<CommentsResponse>() {
            public void onResponse(Call<CommentsResponse> call, Response<CommentsResponse> response) {
                // The spinner is only ever hidden here. Reloads after a post rely on the progress
                // dialog for feedback instead.
                progressView.setVisibility(View.GONE);
                if(response.body()!=null){
                   adapter=new CommentsAdapter(CommentsActivity.this,response.body().comments);
                   contentlist.setAdapter(adapter);
                    // Scrolls to the last index: with 6 comments returned it goes to position 5,
                    // the end of the list.
                    if(newcomment)
                    contentlist.scrollToPosition(response.body().comments.size()-1);
                }
            }

            public void onFailure(Call<CommentsResponse> call, Throwable t) {
                Log.d("", t.toString());
                progressView.setVisibility(View.GONE);
            }
        });
    }

}
