/*
 * Starts a group or event khatma: getInstance packs a title and an event flag into the arguments,
 * onCreateView reads them back, and tapping the khatma image asks the host ParentActivity to open
 * a randomly chosen juz. The khatma history link is shown and wired only for group khatmas; for
 * events it is hidden.
 */
package com.sellevia.nourapp.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevia.nourapp.activities.KhatmaHistoryActivity;
import com.sellevia.nourapp.activities.ParentActivity;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.util.Random;

public class StartGroupKhatmaFragment extends Fragment {

    private ProgressDialog progressDialog;
    private boolean isEvent;

    /**
     * Values go through the arguments bundle rather than fields, so the system can restore them
     * when it recreates the fragment.
     */
    public static StartGroupKhatmaFragment getInstance(String group_title, boolean isEvent) {
        StartGroupKhatmaFragment fragment = new StartGroupKhatmaFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEvent", isEvent);
        bundle.putString("group_khatma_title", group_title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_khatma_group, container, false);

        // A missing flag reads as false, which treats the khatma as a group one.
        isEvent = getArguments().getBoolean("isEvent");
        String title = getArguments().getString("group_khatma_title");

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.waiting));
        progressDialog.setCancelable(false);

        ((TextView) view.findViewById(R.id.Group_Title)).setText(title);

        // Only the group case gets a click listener; the event case just hides the link.
        if (!isEvent) {
            view.findViewById(R.id.TextView_KhatmaHistory).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), KhatmaHistoryActivity.class);
                    intent.putExtra("activity_title", getResources().getString(R.string.item7));
                    startActivity(intent);
                }
            });
            view.findViewById(R.id.TextView_KhatmaHistory).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.TextView_KhatmaHistory).setVisibility(View.GONE);
        }

        view.findViewById(R.id.ImageView_Khatma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Random is made on each tap, so every tap can open a different juz; the
                // host must be a ParentActivity or the cast fails.
                Random random = new Random();
                // nextInt(30) returns 0 to 29, so index is 1 to 30. Type 1 makes finishKhatma
                // record a group khatma, type 2 an event khatma.
                int index = random.nextInt(30) + 1;
                ((ParentActivity) getActivity()).openJuz2(index, isEvent ? 2 : 1);
            }
        });

        FontUtil.setTypeFace((ViewGroup) view, getActivity(), false);

        return view;
    }

}
