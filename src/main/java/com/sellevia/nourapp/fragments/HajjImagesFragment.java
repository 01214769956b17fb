/*
 * Shows a two-column grid of images for one Hajj or Umrah content id taken from the arguments.
 * onCreateView reads the "isHajj" flag and "images_content_id", then loadData calls the matching
 * API with that id and the stored language id. A non-empty result becomes an ImagesAdapter whose
 * click opens the tapped item's media in an image dialog on ParentActivity. An empty, null or
 * failed result only hides the progress view and leaves the grid without an adapter.
 */
package com.sellevia.nourapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellevia.nourapp.activities.ParentActivity;
import com.sellevia.nourapp.adapters.ImagesAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.Content;
import com.sellevia.nourapp.models.responses.HajjContentResponse;
import com.sellevia.nourapp.models.responses.UmrahContentResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zna.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HajjImagesFragment extends Fragment {

    private RecyclerView contentlist;
    private ImagesAdapter adapter;
    private CircularProgressView progressView;
    private int content_id;
    private boolean isHajj;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both arguments are read before loadData runs, because the request needs the flag to
        // choose the endpoint and the id to pass to it.
        isHajj = getArguments().getBoolean("isHajj");
        content_id = getArguments().getInt("images_content_id");
        View rootview = inflater.inflate(R.layout.fragment_islamic_content, container, false);
        progressView = rootview.findViewById(R.id.progress_bar);
        contentlist = rootview.findViewById(R.id.RecyclerView_list);
        // Span count 2 places two items on each row.
        contentlist.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        loadData();
        FontUtil.setTypeFace((ViewGroup) rootview, getActivity(), false);
        return rootview;
    }

    private void loadData() {
        if (isHajj) loadHajjData();
        else loadUmrahData();
    }

    private void loadHajjData() {
        // Only the endpoint and the response type differ from loadUmrahData; the handling of the
        // result is the same.
        ConnectionManager.getApiManager().getHajjContentList(content_id, DataUtil.getLanguageId(getActivity())).enqueue(new Callback<HajjContentResponse>() {
            @Override
            public void onResponse(Call<HajjContentResponse> call, Response<HajjContentResponse> response) {
                HajjContentResponse results = response.body();
                // The progress view is hidden before the checks, so it goes away even when nothing
                // is shown.
                progressView.setVisibility(View.GONE);
                // A missing body, a missing list or an empty list each skip the adapter; no
                // message is shown in those cases.
                if (results != null && results.contnetList != null && results.contnetList.size() > 0) {
                    adapter = new ImagesAdapter(results.contnetList, getActivity());
                    adapter.setClickListener(new ImagesAdapter.OnClickListener() {
                        // The image address is a fixed base followed directly by the item's
                        // content_media, with nothing inserted between them. The activity is cast
                        // to ParentActivity when the tap happens.
                        @Override
                        public void onItemClick(Content content) {
                            ((ParentActivity) getActivity()).openImageDialog("http://media.example/backend/public/" + content.content_media);
                        }
                    });
                    contentlist.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<HajjContentResponse> call, Throwable t) {
                // A failed request ends the same way as an empty result: the spinner is hidden and
                // the grid stays empty.
                progressView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Same flow as loadHajjData, against the Umrah endpoint and response type.
     */
    private void loadUmrahData() {
        ConnectionManager.getApiManager().getUmrahContentList(content_id, DataUtil.getLanguageId(getActivity())).enqueue(new Callback<UmrahContentResponse>() {
            @Override
            public void onResponse(Call<UmrahContentResponse> call, Response<UmrahContentResponse> response) {
                UmrahContentResponse results = response.body();
                progressView.setVisibility(View.GONE);
                if (results != null && results.contnetList != null && results.contnetList.size() > 0) {
                    adapter = new ImagesAdapter(results.contnetList, getActivity());
                    adapter.setClickListener(new ImagesAdapter.OnClickListener() {
                        @Override
                        public void onItemClick(Content content) {
                            ((ParentActivity) getActivity()).openImageDialog("http://media.example/backend/public/" + content.content_media);
                        }
                    });
                    contentlist.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<UmrahContentResponse> call, Throwable t) {
                progressView.setVisibility(View.GONE);
            }
        });
    }
}
