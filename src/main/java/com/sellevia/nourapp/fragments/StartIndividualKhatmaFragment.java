/*
 * Shows a start or continue button for a personal khatma based on the saved last juz index, and on
 * click opens the juz after that index with type 0. A stored 0 shows Start and opens juz 1; a
 * stored 7 shows continue and opens juz 8.
 */
package com.sellevia.nourapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevia.nourapp.activities.ParentActivity;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class StartIndividualKhatmaFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_khatma_personal, container, false);

        TextView button = view.findViewById(R.id.TextView_KhatmaIndividual);
        // The label is fixed when the view is built, while the click reads the index again, so the
        // juz opened follows the latest stored value.
        if (DataUtil.getLastPersonalJuzIndex(getActivity()) == 0)
            button.setText(R.string.start);
        else
            button.setText(R.string.continue_khatma);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ParentActivity) getActivity()).openJuz2(DataUtil.getLastPersonalJuzIndex(getActivity()) + 1, 0);
            }
        });
        FontUtil.setTypeFace((ViewGroup) view, getActivity(), false);
        return view;
    }

}
