/*
 * Shows a list of Hajj or Umrah content items, chosen by the isHajj argument, each with its own
 * layout. A single request for content id 1 and the app's language is sent from onCreateView. A
 * non-empty result gets a ManaskAdapter. A null body, a null or empty list, or a failure only
 * hides the spinner and leaves the list blank.
 */
package com.sellevia.nourapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellevia.nourapp.adapters.ManaskAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.responses.HajjContentResponse;
import com.sellevia.nourapp.models.responses.UmrahContentResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zna.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManasekFragment extends Fragment {

    private RecyclerView contentlist;

    private CircularProgressView progressView;

    private int content_id;

    private boolean isHajj;

    /**
     * Set only once a non-empty list arrives.
     */
    private ManaskAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;

        // getArguments() must be non-null; a missing isHajj key reads as false and selects Umrah.
        isHajj = getArguments().getBoolean("isHajj");

        // Both branches request the same content id; only the layout and, in loadData, the
        // endpoint differ.
        if (isHajj) {
            view = inflater.inflate(R.layout.fragment_hajj_manasek,
                    container, false);
            //Assigning Content ID
            content_id = 1;
        } else {
            view = inflater.inflate(R.layout.fragment_umrah_manasek,
                    container, false);
            //Assigning Content ID
            content_id = 1;
        }

        // Both layouts must contain progress_bar and RecyclerView_list, since these lookups follow
        // either inflation.
        progressView = view.findViewById(R.id.progress_bar);
        contentlist = view.findViewById(R.id.RecyclerView_list);

        contentlist.setLayoutManager(new LinearLayoutManager(getActivity()));

        loadData();

        FontUtil.setTypeFace((ViewGroup) view, getActivity(), false);
        return view;
    }

    private void loadData() {
        if (isHajj) {
            loadHajjData();
        } else {
            loadUmrahData();
        }
    }

    private void loadHajjData() {
        ConnectionManager.getApiManager().getHajjContentList(content_id, DataUtil.getLanguageId(getActivity())
        ).enqueue(new Callback<HajjContentResponse>() {
            @Override
            public void onResponse(Call<HajjContentResponse> call, Response<HajjContentResponse> response) {
                HajjContentResponse contentResponse = response.body();
                // Hidden before the checks so it disappears whatever the body holds; unlike
                // IslamicContentFragment there is no empty-state text.
                progressView.setVisibility(View.GONE);
                if (contentResponse != null) {
                    if (contentResponse.contnetList != null) {
                        // An empty list leaves the RecyclerView without an adapter, so nothing is
                        // drawn.
                        if (contentResponse.contnetList.size() > 0) {
                            adapter = new ManaskAdapter(contentResponse.contnetList, getActivity());
                            contentlist.setAdapter(adapter);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HajjContentResponse> call, Throwable t) {
                // A failed request leaves the same blank list as an empty response.
                progressView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as loadHajjData, using the Umrah endpoint and response type.
     */
    private void loadUmrahData() {
        ConnectionManager.getApiManager().getUmrahContentList(content_id, DataUtil.getLanguageId(getActivity())
        ).enqueue(new Callback<UmrahContentResponse>() {
            @Override
            public void onResponse(Call<UmrahContentResponse> call,
                                   Response<UmrahContentResponse> response) {
                UmrahContentResponse contentResponse = response.body();
                progressView.setVisibility(View.GONE);
                if (contentResponse != null) {
                    if (contentResponse.contnetList != null) {
                        if (contentResponse.contnetList.size() > 0) {
                            adapter = new ManaskAdapter(contentResponse.contnetList, getActivity());
                            contentlist.setAdapter(adapter);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UmrahContentResponse> call, Throwable t) {
                progressView.setVisibility(View.GONE);
            }
        });
    }
}
