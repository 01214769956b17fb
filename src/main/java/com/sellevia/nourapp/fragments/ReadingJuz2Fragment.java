/*
 * Shows one juz as a list, taking the juz number and khatma type from the fragment arguments and
 * building a JuzAdapter from the Quran database manager held in a static field on NourApp. The
 * manager is created lazily when it is still null, either during view creation if
 * hasExternalStoragePermissions returns true or later in the permission callback, and both paths
 * set up the adapter the same way. The adapter calls back into loadNextJuz and finishKhatma, which
 * record progress through DataUtil and then hand control to the hosting activity.
 */
package com.sellevia.nourapp.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.activities.ReadingJuz2Activity;
import com.sellevia.nourapp.adapters.JuzAdapter;
import com.sellevia.nourapp.managers.QuranDataBaseManager;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class ReadingJuz2Fragment extends ParentFragment implements JuzAdapter.KhatmaJuzActions {

    /**
     * Juz number shown in the title and used to query the database; a missing argument gives 0.
     */
    private int juz2_id;
    /**
     * Type code handed to the adapter; the start screens pass 0 for a personal, 1 for a group and
     * 2 for an event khatma, the same codes finishKhatma switches on.
     */
    private int khatma_type;
    private ListView contentlist;
    private JuzAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reading_juz2, container, false);

        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        juz2_id = getArguments().getInt("juz2_id");
        khatma_type = getArguments().getInt("khatma_type");

        TextView title = view.findViewById(R.id.TextView_Juz2);
        if (DataUtil.isEnglish(getActivity()))
            title.setText("JUZ " + juz2_id);
        else
            title.setText("جزء " + juz2_id);

        contentlist = view.findViewById(R.id.RecyclerView_list);

        // When the shared manager is null and permission is not yet held, no adapter is set and
        // the list stays empty until onRequestPermissionsResult builds it.
        if (NourApp.quranDataBaseManager == null) {
            if (hasExternalStoragePermissions()) {
                NourApp.quranDataBaseManager = new QuranDataBaseManager(getActivity().getApplicationContext());
                adapter = new JuzAdapter(NourApp.quranDataBaseManager.getJuz2(juz2_id), getActivity(), khatma_type);
                adapter.setJuzActions(this);
                contentlist.setAdapter(adapter);
            }
        } else {
            adapter = new JuzAdapter(NourApp.quranDataBaseManager.getJuz2(juz2_id), getActivity(), khatma_type);
            adapter.setJuzActions(this);
            contentlist.setAdapter(adapter);
        }

        // Close ends the whole hosting activity, not just this fragment.
        view.findViewById(R.id.TextView_Close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        FontUtil.setTypeFace((ViewGroup) view, getActivity(), false);
        // Set after the tree-wide font pass so the bold face is not replaced by the regular one.
        title.setTypeface(FontUtil.getTypeFaceBold(getActivity()));
        return view;
    }

    @Override
    public void loadNextJuz(int index) {
        DataUtil.setLastPersonalJuzIndex(getActivity(), index);
        ((ReadingJuz2Activity) getActivity()).openNextJuz(index + 1);
    }

    @Override
    public void finishKhatma(int type) {
        switch (type) {
            case 0:
                DataUtil.addPersonalKhatma(getActivity());
                DataUtil.setLastPersonalJuzIndex(getActivity(), 0);
                break;
            case 1:
                DataUtil.addGroupKhatma(getActivity());
                break;
            case 2:
                DataUtil.addEventKhatma(getActivity());
                break;
        }
        getActivity().finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Relies on onCreateView having run, since contentlist is assigned there; a grant replaces
        // any existing shared manager.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Storage permission request; if the request is cancelled, the result arrays are empty.
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            NourApp.quranDataBaseManager = new QuranDataBaseManager(getActivity().getApplicationContext());
            adapter = new JuzAdapter(NourApp.quranDataBaseManager.getJuz2(juz2_id), getActivity(), khatma_type);
            adapter.setJuzActions(this);
            contentlist.setAdapter(adapter);
        }
    }
}
