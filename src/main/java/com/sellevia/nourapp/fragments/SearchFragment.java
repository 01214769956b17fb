/*
 * Turns a search action on the keyboard into launching either a user search or a post search
 * screen, chosen by whether the radio button is checked. The typed text and a localized results
 * title go along as extras, and the field is cleared once the intent has been built.
 */
package com.sellevia.nourapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellevia.nourapp.activities.SearchPostsActivity;
import com.sellevia.nourapp.activities.SearchUsersActivity;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class SearchFragment extends Fragment  {

    /**
     * Checked means search users; unchecked means search posts.
     */
    private RadioButton users;
    private EditText search;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);
        users = view.findViewById(R.id.button22);
        search = view.findViewById(R.id.EditText_Email);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed by returning true; other actions return false
                // so default handling continues. Empty text is not filtered and is sent as is.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (users.isChecked()) {
                        Intent intent = new Intent(getActivity(), SearchUsersActivity.class);
                        intent.putExtra("search_word", search.getText().toString());
                        intent.putExtra("activity_title", getResources().getString(R.string.search_results));
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), SearchPostsActivity.class);
                        intent.putExtra("search_word", search.getText().toString());
                        intent.putExtra("activity_title", getResources().getString(R.string.search_results));
                        getActivity().startActivity(intent);
                    }
                    // Cleared after the text was already copied into the intent, so the launched
                    // screen still gets the query.
                    search.setText("");
                    return true;
                }
                return false;
            }
        });
        FontUtil.setTypeFace((ViewGroup) view, getActivity(), false);
        return view;
    }
}
