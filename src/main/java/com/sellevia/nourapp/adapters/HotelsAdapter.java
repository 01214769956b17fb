/*
 * Shows Hotel entries as item_hotel rows with a remote image, a lowercased address, and the
 * hotel's name, email and phone. No click handling is attached, so the rows are display only.
 * mDataset is public and held by reference, so the owner edits it and then notifies the adapter.
 */
package com.sellevia.nourapp.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.models.Hotel;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.util.ArrayList;

public class HotelsAdapter extends RecyclerView.Adapter<HotelsAdapter.ImageViewHolder> {

    public ArrayList<Hotel> mDataset;
    private Activity mContext;

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailImageView;
        public TextView hotelName, hotelAddress, hotelPhone, hotelEmail;


        public ImageViewHolder(View view) {
            super(view);
            this.thumbnailImageView = view.findViewById(R.id.ImageView_Image);
            this.hotelName = view.findViewById(R.id.TextView_HotelName);
            this.hotelAddress = view.findViewById(R.id.TextView_HotelLocation);
            this.hotelPhone = view.findViewById(R.id.TextView_HotelPhoneNumber);
            this.hotelEmail = view.findViewById(R.id.TextView_HotelEmail);
        }
    }

    public HotelsAdapter(ArrayList<Hotel> mDataset, Activity mContext) {
        this.mDataset = mDataset;
        this.mContext = mContext;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotel, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {

        // The hotel's image path is appended to the fixed backend media base and loaded through
        // the shared NourApp loader.
        String imageUrl = "http://media-host.example/backend/public/" + mDataset.get(position).image;
        NourApp.imageLoader.displayImage(imageUrl, holder.thumbnailImageView, NourApp.options);

        // toLowerCase uses the default locale, and a null address throws NullPointerException
        // during the bind.
        holder.hotelAddress.setText(mDataset.get(position).address.toLowerCase());
        holder.hotelName.setText(mDataset.get(position).name);
        holder.hotelEmail.setText(mDataset.get(position).email);
        holder.hotelPhone.setText(mDataset.get(position).telephone_number);

        FontUtil.setTypeFace((ViewGroup) holder.itemView, mContext, false);
        // Runs after the row-wide font call, so the bold face on the name is the last typeface set
        // on it.
        holder.hotelName.setTypeface(FontUtil.getTypeFaceBold(mContext));

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
