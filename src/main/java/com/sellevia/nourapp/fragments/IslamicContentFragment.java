/*
 * Fetches a list of content items for one id and the app's language through one of four request
 * kinds chosen by an integer argument, then shows them in a vertical list. Each request's callback
 * hands the returned list to initializeData. On a null body or a failure, the callback instead
 * hides the spinner and shows the empty-state text. initializeData builds the adapter, whose more
 * and share buttons open the item's text through the host activity or a system share sheet. The
 * adapter is kept so its audio can be released in onDestroy.
 */
package com.sellevia.nourapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevia.nourapp.activities.ParentActivity;
import com.sellevia.nourapp.adapters.ContentAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.Content;
import com.sellevia.nourapp.models.responses.AboutIslamContentResponse;
import com.sellevia.nourapp.models.responses.ContentResponse;
import com.sellevia.nourapp.models.responses.HajjContentResponse;
import com.sellevia.nourapp.models.responses.UmrahContentResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zna.android.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IslamicContentFragment extends Fragment {

    /**
     * Shown whenever no items can be listed: a failed call, a null body, a null list or an empty
     * list.
     */
    private TextView noContent;

    /**
     * Visible from inflation until a callback or initializeData hides it.
     */
    private CircularProgressView progressView;

    private RecyclerView contentlist;

    /**
     * Passed as the first argument of every request, together with the language id from DataUtil.
     */
    private int content_id;

    /**
     * Selects which request loadData sends; see the switch there.
     */
    private int content_type;

    /**
     * Stays null until a non-empty list arrives.
     */
    private ContentAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_islamic_content,
                container, false);
        noContent = view.findViewById(R.id.TextView_NoContent);
        progressView = view.findViewById(R.id.progress_bar);
        contentlist = view.findViewById(R.id.RecyclerView_list);

        // getArguments() must be non-null here; a missing key makes getInt return 0, so an absent
        // content_type falls to the getContentList request.
        content_id = getArguments().getInt("content_id");
        content_type = getArguments().getInt("content_type");
        
        contentlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        
        // The request is asynchronous, so the view is returned with the spinner showing and filled
        // in later by a callback.
        loadData();

        FontUtil.setTypeFace((ViewGroup) view, getActivity(), false);
        return view;
    }

    private void loadData() {
        // Values 0, 1, 2 and 4 map to getContentList, getHajjContentList, getUmrahContentList and
        // getAboutIslamContentList; any other value, 3 included, sends no request and leaves the
        // spinner visible.
        switch (content_type) {
            case 0:
                loadIslamicContentData();
                break;
            case 1:
                loadHajjData();
                break;
            case 2:
                loadUmarahData();
                break;
            case 4:
                loadAboutIslamContent();
                break;
        }
    }

    private void loadAboutIslamContent() {
        ConnectionManager.getApiManager().getAboutIslamContentList(content_id, DataUtil.getLanguageId(
                getActivity())).enqueue(new Callback<AboutIslamContentResponse>() {
            @Override
            public void onResponse(Call<AboutIslamContentResponse> call, Response<AboutIslamContentResponse> response) {
                // With Retrofit, body() is null for a non-2xx status. That is shown as onFailure
                // shows a failure.
                AboutIslamContentResponse contentResponse = response.body();
                // A parsed body may still carry a null or empty list; initializeData handles both.
                if (contentResponse != null) {
                    initializeData(contentResponse.contnetList);
                } else {
                    // The spinner must be hidden here too, since initializeData, which normally
                    // hides it, is skipped.
                    progressView.setVisibility(View.GONE);
                    noContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<AboutIslamContentResponse> call, Throwable t) {
                // Network and parse errors both end here and look the same to the user as an empty
                // result.
                progressView.setVisibility(View.GONE);
                noContent.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadIslamicContentData() {
        // The four load methods differ only in the endpoint and response type; each response class
        // exposes its items as contnetList.
        ConnectionManager.getApiManager().getContentList(content_id, DataUtil.getLanguageId(getActivity())).enqueue(new Callback<ContentResponse>() {
            @Override
            public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
                ContentResponse contentResponse = response.body();
                if (contentResponse != null) {
                    initializeData(contentResponse.contnetList);
                } else {
                    progressView.setVisibility(View.GONE);
                    noContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ContentResponse> call, Throwable t) {
                progressView.setVisibility(View.GONE);
                noContent.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadHajjData() {
        ConnectionManager.getApiManager().getHajjContentList(content_id, DataUtil.getLanguageId(getActivity())).enqueue(new Callback<HajjContentResponse>() {
            @Override
            public void onResponse(Call<HajjContentResponse> call,
                                   Response<HajjContentResponse> response) {
                HajjContentResponse contentResponse = response.body();
                if (contentResponse != null) {
                    initializeData(contentResponse.contnetList);
                } else {
                    progressView.setVisibility(View.GONE);
                    noContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<HajjContentResponse> call, Throwable t) {
                progressView.setVisibility(View.GONE);
                noContent.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadUmarahData() {
        ConnectionManager.getApiManager().getUmrahContentList(content_id, DataUtil.getLanguageId(getActivity())).enqueue(new Callback<UmrahContentResponse>() {
            @Override
            public void onResponse(Call<UmrahContentResponse> call,
                                   Response<UmrahContentResponse> response) {
                UmrahContentResponse contentResponse = response.body();
                if (contentResponse != null) {
                    initializeData(contentResponse.contnetList);
                } else {
                    progressView.setVisibility(View.GONE);
                    noContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<UmrahContentResponse> call, Throwable t) {
                progressView.setVisibility(View.GONE);
                noContent.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is still null if no non-empty list ever arrived; the catch keeps that case, and
        // any failure while releasing audio, from escaping onDestroy.
        try {
            adapter.releaseAudio();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeData(ArrayList<Content> list) {
        // Hidden first so that every branch below ends with the spinner gone.
        progressView.setVisibility(View.GONE);
        if (list != null) {
            // For example, a list of 3 items builds the adapter and hides the empty text, while a
            // list of 0 items only shows the empty text.
            if (list.size() > 0) {
                adapter = new ContentAdapter(list, getActivity(), new ContentAdapter.OnMoreClicked() {
                    // The host activity must be a ParentActivity, or this cast throws when the
                    // more button is used.
                    @Override
                    public void onClicked(Content content) {
                        ((ParentActivity) getActivity()).openContentText(content);
                    }
                }, new ContentAdapter.OnShareClicked() {
                    @Override
                    public void onClicked(Content content) {
                        sharePost(content.content_text);
                    }
                });
                contentlist.setAdapter(adapter);
                noContent.setVisibility(View.GONE);
            } else {
                noContent.setVisibility(View.VISIBLE);
            }
        } else {
            noContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * createChooser makes the user pick the target app each time; the subject is fixed and the
     * body is the given text.
     */
    private void sharePost(String text) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "IslamicTimline");
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }
}
