/*
 * Home screen for either Hajj or Umrah, chosen by the "isHajj" argument, showing a menu list and a
 * start button. The flag sets the start text and the adapter mode, and it also picks which table
 * of row actions the click listener uses. Each row click and the start tap are forwarded to
 * HajjAndUmrahActivity, which does the navigation, so the fragment must be hosted by that
 * activity.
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

import com.sellevia.nourapp.activities.HajjAndUmrahActivity;
import com.sellevia.nourapp.adapters.HajjHomeAdapter;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class HajjAndUmrahHomeFragment extends Fragment {
    private RecyclerView contentlist;
    private TextView start;
    private HajjHomeAdapter adapter;
    /**
     * Read once from the arguments; the click listener reads it later, so the adapter mode and the
     * row actions always follow the same value.
     */
    private boolean isHajj;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_hajj_home, container, false);
        start = rootview.findViewById(R.id.TextView_Start);
        contentlist = rootview.findViewById(R.id.RecyclerView_list);
        // getArguments must return a bundle; a missing key reads as false, which selects the Umrah
        // branches.
        isHajj = getArguments().getBoolean("isHajj");
        contentlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each branch passes the same value as isHajj to the adapter; only the start text resource
        // differs.
        if (isHajj) {
            start.setText(R.string.start_hajj);
            adapter = new HajjHomeAdapter(getActivity(), true);
        } else {
            start.setText(R.string.start_umrah);
            adapter = new HajjHomeAdapter(getActivity(), false);
        }
        adapter.setClickListener(new HajjHomeAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only positions 0 to 7 are handled, and any other position does nothing. Rows 1
                // and 2 open the same screens in both modes. The other rows call
                // openIslamicContent with a content id, a second argument of 1 for Hajj or 2 for
                // Umrah, and the matching title string.
                if (isHajj) {
                    switch (position) {
                        case 0:
                            ((HajjAndUmrahActivity) getActivity()).openIslamicContent(8, 1, getResources().getString(R.string.hajj_umrah_item1));
                            break;
                        case 1:
                            ((HajjAndUmrahActivity) getActivity()).openImages(7);
                            break;
                        case 2:
                            ((HajjAndUmrahActivity) getActivity()).openManasek();
                            break;
                        case 3:
                            ((HajjAndUmrahActivity) getActivity()).openIslamicContent(2, 1, getResources().getString(R.string.hajj_umrah_item1));
                            break;
                        case 4:
                            ((HajjAndUmrahActivity) getActivity()).openIslamicContent(4, 1, getResources().getString(R.string.hajj_umrah_item1));
                            break;
                        case 5:
                            ((HajjAndUmrahActivity) getActivity()).openIslamicContent(9, 1, getResources().getString(R.string.hajj_umrah_item1));
                            break;
                        case 6:
                            ((HajjAndUmrahActivity) getActivity()).openIslamicContent(3, 1, getResources().getString(R.string.hajj_umrah_item1));
                            break;
                        // The last row is where the content ids of the two modes differ: 10 here
                        // against 12 in the Umrah table. Rows 0 and 3 to 6 use the same ids in
                        // both modes.
                        case 7:
                            ((HajjAndUmrahActivity) getActivity()).openIslamicContent(10, 1, getResources().getString(R.string.hajj_umrah_item1));
                            break;
                    }
                } else {
                    // Same row order as the Hajj table, with hajj_umrah_item2 as the title and 2
                    // as the second argument.
                    switch (position) {
                        case 0:
                            ((HajjAndUmrahActivity) getActivity()).openIslamicContent(8, 2, getResources().getString(R.string.hajj_umrah_item2));
                            break;
                        case 1:
                            ((HajjAndUmrahActivity) getActivity()).openImages(7);
                            break;
                        case 2:
                            ((HajjAndUmrahActivity) getActivity()).openManasek();
                            break;
                        case 3:
                            ((HajjAndUmrahActivity) getActivity()).openIslamicContent(2, 2, getResources().getString(R.string.hajj_umrah_item2));
                            break;
                        case 4:
                            ((HajjAndUmrahActivity) getActivity()).openIslamicContent(4, 2, getResources().getString(R.string.hajj_umrah_item2));
                            break;
                        case 5:
                            ((HajjAndUmrahActivity) getActivity()).openIslamicContent(9, 2, getResources().getString(R.string.hajj_umrah_item2));
                            break;
                        case 6:
                            ((HajjAndUmrahActivity) getActivity()).openIslamicContent(3, 2, getResources().getString(R.string.hajj_umrah_item2));
                            break;
                        case 7:
                            ((HajjAndUmrahActivity) getActivity()).openIslamicContent(12, 2, getResources().getString(R.string.hajj_umrah_item2));
                            break;
                    }
                }
            }
        });
        // The start button calls openInteractiveManasek in both modes, and no mode is passed in
        // this call.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HajjAndUmrahActivity) getActivity()).openInteractiveManasek();
            }
        });
        contentlist.setAdapter(adapter);
        FontUtil.setTypeFace((ViewGroup) rootview, getActivity(), false);
        return rootview;
    }
}
