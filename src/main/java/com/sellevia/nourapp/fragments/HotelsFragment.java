/*
 * Fetches the hotel list for one content id and the user's language, and shows it in a vertical
 * RecyclerView. onCreateView reads the id, sets up the list and starts the single request. The
 * callbacks then hide the spinner and either fill the list or show the no-content text. A null
 * body, an empty or null list, and a network failure all end with the same empty-state view.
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
import android.widget.TextView;

import com.sellevia.nourapp.adapters.HotelsAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.Hotel;
import com.sellevia.nourapp.models.responses.HotelResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zna.android.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotelsFragment extends Fragment {

    private RecyclerView contentlist;
    private HotelsAdapter adapter;
    private TextView noContent;
    /**
     * Read from the fragment arguments under "content_id" and sent with each request.
     */
    private int content_id;
    private CircularProgressView progressView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_islamic_content, container, false);
        noContent = rootView.findViewById(R.id.TextView_NoContent);
        progressView = rootView.findViewById(R.id.progress_bar);
        contentlist = rootView.findViewById(R.id.RecyclerView_list);
        // getArguments must be non-null here; when the key is absent, getInt yields 0 and that id
        // is requested.
        content_id = getArguments().getInt("content_id");
        contentlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadData();
        FontUtil.setTypeFace((ViewGroup) rootView, getActivity(), false);
        return rootView;
    }

    /**
     * Makes one request per view creation. Retrofit on Android delivers these callbacks on the
     * main thread, so they can touch views directly.
     */
    private void loadData(){
        ConnectionManager.getApiManager()
                .getHotelsList(DataUtil.getLanguageId(getActivity()),content_id)
                .enqueue(new Callback<HotelResponse>() {
                    @Override
                    public void onResponse(Call<HotelResponse> call, Response<HotelResponse> response) {
                        HotelResponse list = response.body();
                        // A parsed body is handed on; initializeData handles both a null list and an
                        // empty one. An error status has no body and ends as a network failure does.
                        if (list != null) {
                            initializeData(list.hotelsList);
                        } else {
                            progressView.setVisibility(View.GONE);
                            noContent.setVisibility(View.VISIBLE);
                        }
                    }

                    // The outcome is the same as a missing body: the spinner goes and the empty
                    // text shows, with no retry.
                    @Override
                    public void onFailure(Call<HotelResponse> call, Throwable t) {
                        progressView.setVisibility(View.GONE);
                        noContent.setVisibility(View.VISIBLE);
                    }
                });
    }



    /**
     * Hides the spinner in every case. A new adapter is set only for a non-empty list, and then
     * the empty text is hidden; a null or zero-size list shows the empty text instead.
     */
    private void initializeData(ArrayList<Hotel> list){
        progressView.setVisibility(View.GONE);
        if (list != null){
            if(list.size() > 0) {
                adapter = new HotelsAdapter(list, getActivity());
                contentlist.setAdapter(adapter);
                noContent.setVisibility(View.GONE);
            }else{
                noContent.setVisibility(View.VISIBLE);
            }
        }else{
            noContent.setVisibility(View.VISIBLE);
        }
    }
}
