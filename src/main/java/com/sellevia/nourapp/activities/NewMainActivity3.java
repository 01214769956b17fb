/*
 * Shows a vertically paged feed made only of image posts. onCreate binds the pager and the loading
 * view, then requests the timeline. The callback sorts the posts by media type and passes the
 * image posts to initViewPager, which attaches an ImageAdapter and the paging settings. The pager
 * stays empty until that callback succeeds.
 */
package com.sellevia.nourapp.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sellevia.nourapp.adapters.ImageAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.responses.IslamicTimelineResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.zna.android.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewMainActivity3 extends AppCompatActivity {
    /**
     * Created only in initViewPager after a successful response; it receives this activity and the
     * pager itself along with the post list.
     */
    ImageAdapter imageAdapter;
    protected RecyclerViewPager mRecyclerView;
    View centerLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_islamic_timeline);
        // Views are bound before the request starts, because loadIslamicTimelineContent shows
        // centerLoading immediately.
        mRecyclerView =  findViewById(R.id.viewpager);
        centerLoading = findViewById(R.id.centerLoading);

        loadIslamicTimelineContent();
    }

    protected void initViewPager(List<IslamicTimelineResponse> islamicTimelineResponseList) {
        imageAdapter = new ImageAdapter(this,mRecyclerView,islamicTimelineResponseList, new ImageAdapter.OnLoadMore() {
            @Override
            public void loadMore() {

            }
        });
        mRecyclerView.setAdapter(imageAdapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        // A drag past 15% of a page turns it. Flings move at most one page, with their velocity
        // scaled by 0.25.
        mRecyclerView.setTriggerOffset(.15f);
        mRecyclerView.setSinglePageFling(true);
        mRecyclerView.setFlingFactor(.25f);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(imageAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
            }
        });
    }


    public void loadIslamicTimelineContent() {
        Log.d("LangID => ", String.valueOf(DataUtil.getLanguageId(NewMainActivity3.this)));
        Log.d("DEVICE ID => ", String.valueOf(DataUtil.getLanguageId(NewMainActivity3.this)));
        centerLoading.setVisibility(View.VISIBLE);
        // The device's ANDROID_ID goes in as the second argument and the numeric arguments are
        // passed unchanged; the response arrives asynchronously in the callback.
        ConnectionManager.getNewApiManager().islamicTimelineContent(1, android.provider.Settings.Secure.getString(this.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID), 100, 1).enqueue(new Callback<List<IslamicTimelineResponse>>() {
            @Override
            public void onResponse(Call<List<IslamicTimelineResponse>> call, Response<List<IslamicTimelineResponse>> response) {
                // The spinner is hidden on both success and an unsuccessful HTTP status; an
                // unsuccessful status also shows a toast.
                if (response.isSuccessful()) {
                    centerLoading.setVisibility(View.GONE);
                    Log.d("time line response", response.body().toString());
                    List<IslamicTimelineResponse> islamicTimelineResponseList = response.body();

                    List<IslamicTimelineResponse> textList = new ArrayList<>();
                    List<IslamicTimelineResponse> videoList = new ArrayList<>();
                    List<IslamicTimelineResponse> imageList = new ArrayList<>();

                    // A post with a non-empty postVideoUrl or postVideoLink counts as video even
                    // if it has images. Otherwise a non-empty postImages makes it an image post.
                    // Otherwise an empty postAudioUrl makes it text. For example, a post with two
                    // images and no video goes to imageList.
                    for (int i = 0; i < islamicTimelineResponseList.size(); i++) {
                        if ((islamicTimelineResponseList.get(i).postVideoUrl != null && islamicTimelineResponseList.get(i).postVideoUrl.length() > 0) || islamicTimelineResponseList.get(i).postVideoLink != null && islamicTimelineResponseList.get(i).postVideoLink.length() > 0) {
                            videoList.add(islamicTimelineResponseList.get(i));
                        } else if (islamicTimelineResponseList.get(i).postImages.size() > 0) {
                            imageList.add(islamicTimelineResponseList.get(i));
                        } else if (islamicTimelineResponseList.get(i).postAudioUrl.length() <= 0) {
                            textList.add(islamicTimelineResponseList.get(i));
                        }
                    }
                    // Only image posts are shown, in server order; video posts never reach this
                    // feed.
                    initViewPager(imageList);

                } else {
                    centerLoading.setVisibility(View.GONE);
                    Toast.makeText(NewMainActivity3.this, "ERROR", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<IslamicTimelineResponse>> call, Throwable t) {
                // A network failure just hides the spinner and shows no message.
                centerLoading.setVisibility(View.GONE);
            }
        });
    }
}
