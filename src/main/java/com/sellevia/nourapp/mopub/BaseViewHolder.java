/*
 * Base list holder that inflates the given layout against the parent without attaching it, because
 * RecyclerView adds holder views itself; bind does nothing here.
 */
package com.sellevia.nourapp.mopub;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    BaseViewHolder(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater, @LayoutRes int layoutId) {
        super(inflater.inflate(layoutId, parent, false));
    }

    void bind(Object item) {
    }
}
