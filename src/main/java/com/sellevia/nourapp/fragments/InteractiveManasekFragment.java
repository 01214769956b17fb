/*
 * Shows the steps of either hajj or umrah, chosen by the boolean "isHajj" argument, which picks
 * the layout, the request and the saved-progress keys. The callback for the chosen request builds
 * an InteractiveManaskAdapter over the steps and sets the start button from the progress that
 * DataUtil saves. Progress equal to the last step index means finished: the button then offers a
 * restart. A tap resets the progress to 0 and notifiyStartProgress pushes it into the adapter. The
 * adapter is handed this fragment, whose public notifiyFinishedProgress and notifiyStartProgress
 * update the overlay, the button and the adapter's progress.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevia.nourapp.adapters.InteractiveManaskAdapter;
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

public class InteractiveManasekFragment extends Fragment {

    private RecyclerView contentlist;
    private InteractiveManaskAdapter adapter;
    private int content_id;
    private CircularProgressView progressView;
    private TextView start;
    private RelativeLayout done_layout;
    /**
     * Read once in onCreateView; every later branch between hajj and umrah follows it.
     */
    private boolean isHajj;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isHajj = getArguments().getBoolean("isHajj");
        View rootView;
        if (isHajj){
            rootView = inflater.inflate(R.layout.fragment_hajj_manasek, container, false);
            // Both branches send content id 1, so only the layout differs between them.
            content_id = 1;
        }else{
            rootView = inflater.inflate(R.layout.fragment_umrah_manasek, container, false);
            content_id = 1;
        }

        done_layout = rootView.findViewById(R.id.done);
        progressView = rootView.findViewById(R.id.progress_bar);
        start = rootView.findViewById(R.id.TextView_Start);
        contentlist = rootView.findViewById(R.id.RecyclerView_list);
        contentlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadData();
        FontUtil.setTypeFace((ViewGroup) rootView, getActivity(), false);
        return rootView;
    }

    private void loadData(){
        if(isHajj)loadHajjData();
        else loadUmrahData();
    }

    private void loadHajjData(){
        ConnectionManager.getApiManager()
                .getHajjContentList(content_id,DataUtil.getLanguageId(getActivity()))
                .enqueue(new Callback<HajjContentResponse>() {
                    @Override
                    public void onResponse(Call<HajjContentResponse> call, final Response<HajjContentResponse> response) {
                        final HajjContentResponse contentResponse = response.body();
                        // Hidden before the body checks, so the spinner also clears for a null or
                        // empty body; nothing else is shown in those cases.
                        progressView.setVisibility(View.GONE);
                        if (contentResponse != null) {
                            if (contentResponse.contnetList != null && contentResponse.contnetList.size() > 0) {
                                adapter = new InteractiveManaskAdapter(contentResponse.contnetList, InteractiveManasekFragment.this, isHajj);
                                contentlist.setAdapter(adapter);
                                // Finished means the saved progress equals the last index; for 8
                                // steps that is 7. Then the button reads as a start and gets the
                                // highlighted background; otherwise it shows the rites label on
                                // gray.
                                if (DataUtil.getHajjProgress(getActivity()) == contentResponse.contnetList.size() - 1) {
                                    start.setText(R.string.start_hajj);
                                    start.setBackgroundResource(R.drawable.rounded_rec_bg2);
                                } else {
                                    start.setText(R.string.manasek_hajj);
                                    start.setBackgroundResource(R.drawable.rounded_rec_bg_gray);
                                }

                                // Reads the saved progress at tap time, not at load time. Taps
                                // before the last step do nothing; at the last step progress goes
                                // back to 0 and the list redraws.
                                start.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (DataUtil.getHajjProgress(getActivity()) == contentResponse.contnetList.size() - 1) {
                                            DataUtil.setHajjProgress(getActivity(), 0);
                                            notifiyStartProgress();
                                        }
                                    }
                                });
                            }
                        }
                    }

                    // The list stays empty and the button keeps the text from the layout.
                    @Override
                    public void onFailure(Call<HajjContentResponse> call, Throwable t) {
                        progressView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Mirrors loadHajjData, with the umrah request, umrah progress keys and umrah labels.
     */
    private void loadUmrahData(){
        ConnectionManager.getApiManager()
                .getUmrahContentList(content_id,DataUtil.getLanguageId(getActivity()))
                .enqueue(new Callback<UmrahContentResponse>() {
                    @Override
                    public void onResponse(Call<UmrahContentResponse> call, final Response<UmrahContentResponse> response) {
                        final UmrahContentResponse contentResponse = response.body();
                        progressView.setVisibility(View.GONE);
                        if (contentResponse != null) {
                            if (contentResponse.contnetList != null && contentResponse.contnetList.size() > 0) {
                                adapter = new InteractiveManaskAdapter(contentResponse.contnetList, InteractiveManasekFragment.this, isHajj);
                                contentlist.setAdapter(adapter);

                                if (DataUtil.getUmrahProgress(getActivity()) == contentResponse.contnetList.size() - 1) {
                                    start.setText(R.string.start_umrah);
                                    start.setBackgroundResource(R.drawable.rounded_rec_bg2);
                                } else {
                                    start.setText(R.string.manasek_umrah);
                                    start.setBackgroundResource(R.drawable.rounded_rec_bg_gray);
                                }

                                start.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (DataUtil.getUmrahProgress(getActivity()) == contentResponse.contnetList.size() - 1) {
                                            DataUtil.setUmrahProgress(getActivity(), 0);
                                            notifiyStartProgress();
                                        }
                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<UmrahContentResponse> call, Throwable t) {
                        progressView.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Shows the done overlay, which hides when tapped, and puts the button into the same start
     * state as loading with finished progress.
     */
    public void notifiyFinishedProgress(){
        done_layout.setVisibility(View.VISIBLE);
        done_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done_layout.setVisibility(View.GONE);
            }
        });
        if(isHajj) start.setText(R.string.start_hajj);
        else start.setText(R.string.start_umrah);
        start.setBackgroundResource(R.drawable.rounded_rec_bg2);
    }

    /**
     * adapter must exist, so a non-empty list must have loaded. After the click handlers reset
     * progress to 0, this copies that saved value into the adapter and redraws every row.
     */
    public void notifiyStartProgress(){
        if(isHajj){
            start.setText(R.string.manasek_hajj);
            adapter.progress = DataUtil.getHajjProgress(getActivity());
        }else{
            start.setText(R.string.manasek_umrah);
            adapter.progress = DataUtil.getUmrahProgress(getActivity());
        }
        start.setBackgroundResource(R.drawable.rounded_rec_bg_gray);
        adapter.notifyDataSetChanged();
    }
}
