/*
 * Fetches the event list for the stored user's id and shows it in a vertical list, or a no-content
 * text when the call fails or returns nothing. onCreateView starts the request, and the Retrofit
 * callback hands a parsed list to initializeData. initializeData builds the adapter and registers
 * this fragment for the adapter's event actions. openEventKhatma answers those actions by asking
 * ParentActivity to open a randomly chosen juz number.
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

import com.sellevia.nourapp.activities.ParentActivity;
import com.sellevia.nourapp.adapters.EventsAdapter;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.Event;
import com.sellevia.nourapp.models.responses.EventsResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zna.android.R;

import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsFragment extends Fragment implements EventsAdapter.EventActions {
    private RecyclerView contentlist;
    private EventsAdapter adapter;
    private CircularProgressView progressView;
    /**
     * Shown for a failed call, a null body, a null list or an empty list; hidden only when at
     * least one event is listed.
     */
    private TextView noContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_islamic_content, container, false);
        noContent = rootview.findViewById(R.id.TextView_NoContent);
        progressView = rootview.findViewById(R.id.progress_bar);
        contentlist = rootview.findViewById(R.id.RecyclerView_list);
        contentlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The request is asynchronous; the progress view stays visible until one of the callbacks
        // hides it.
        loadData();
        FontUtil.setTypeFace((ViewGroup) rootview, getActivity(), false);
        return rootview;
    }

    private void loadData() {
        // Retrofit gives a null body for non-2xx responses, so only a parsed body reaches
        // initializeData; a null body ends as a network failure does.
        ConnectionManager.getApiManager().getEvents(DataUtil.getUser(getActivity()).id).enqueue(new Callback<EventsResponse>() {
            @Override
            public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) {
                // Retrofit on Android delivers callbacks on the main thread, so views are changed
                // directly here.
                EventsResponse results = response.body();
                if (results != null) {
                    initializeData(results.events);
                } else {
                    progressView.setVisibility(View.GONE);
                    noContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<EventsResponse> call, Throwable t) {
                progressView.setVisibility(View.GONE);
                noContent.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hides the progress view first so that every outcome ends it. An adapter is made only for a
     * non-empty list; zero events leave the list without an adapter and show the no-content text.
     */
    private void initializeData(List<Event> list) {
        progressView.setVisibility(View.GONE);
        if (list != null) {
            if (list.size() > 0) {
                adapter = new EventsAdapter(list, getActivity());
                // Registering this fragment routes the adapter's khatma action to openEventKhatma.
                adapter.setEventActions(this);
                contentlist.setAdapter(adapter);
                noContent.setVisibility(View.GONE);
            } else noContent.setVisibility(View.VISIBLE);
        } else noContent.setVisibility(View.VISIBLE);
    }

    /**
     * Number of choices for the random pick in openEventKhatma.
     */
    private final static int JUZ2_COUNT = 30;

    @Override
    public void openEventKhatma(int id) {
        // A fresh Random is made on each call. The activity is cast to ParentActivity, so this
        // fragment must be hosted by one.
        Random r = new Random();
        // nextInt(30) yields 0 to 29, so the value lies in 1 to 30. The event id plays no part in
        // the choice.
        int randomNumber = r.nextInt(JUZ2_COUNT) + 1;
        ((ParentActivity) getActivity()).openJuz2(randomNumber, 2);
    }
}
