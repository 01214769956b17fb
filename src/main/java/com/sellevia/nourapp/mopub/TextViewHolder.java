package com.sellevia.nourapp.mopub;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zna.android.R;

/**
 * Demo list text row; a TRUE item gets the long text, anything else the short one.
 */
class TextViewHolder extends BaseViewHolder {

    final TextView textView;

    TextViewHolder(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater, @LayoutRes int layoutId) {
        super(parent, inflater, layoutId);
        textView = itemView.findViewById(R.id.text);
    }

    @Override
    void bind(Object item) {
        textView.setText(Boolean.TRUE.equals(item) ? R.string.own_demo_text_long : R.string.own_demo_text_short);
    }
}
