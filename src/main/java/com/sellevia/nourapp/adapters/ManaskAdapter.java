/*
 * Binds a list of Content items to RecyclerView rows, one item_manasek row per item, showing title
 * and body text. Each bind applies the app font to the whole row first. It then sets a bold face
 * on the title alone, so the bold face is the title's final typeface.
 */
package com.sellevia.nourapp.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevia.nourapp.models.Content;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.util.ArrayList;

public class ManaskAdapter extends RecyclerView.Adapter<ManaskAdapter.TextViewHolder> {

    /**
     * Caches the two TextViews once per row so binding does no view lookups.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTextView;
        public TextView detailsTextView;


        public TextViewHolder(View v) {
            super(v);

            titleTextView = v.findViewById(R.id.TextView_Title);
            detailsTextView = v.findViewById(R.id.TextView_Content);

        }
    }


    /**
     * The list is held by reference. Changes made to it through this field appear only after the
     * adapter is notified.
     */
    public ArrayList<Content> mDataset;

    private Activity mContext;

    public ManaskAdapter(ArrayList<Content> myDataset, Activity context) {
        mDataset = myDataset;
        mContext = context;
    }


    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_manasek, parent, false);

        return new TextViewHolder(v);
    }



    @Override
    public void onBindViewHolder(TextViewHolder holder, final int position) {

        Content content = mDataset.get(position);

        holder.titleTextView.setText(content.title);
        holder.detailsTextView.setText(content.content_text);

        FontUtil.setTypeFace((ViewGroup) holder.itemView , mContext , true);
        holder.titleTextView.setTypeface(FontUtil.getTypeFaceBold(mContext));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
