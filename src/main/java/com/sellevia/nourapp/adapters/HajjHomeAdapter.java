/*
 * Builds a fixed menu from either the hajj_list or the umrah_list string array, chosen by the
 * constructor flag. Each title is paired with the icon at the same index in mIcons, and taps are
 * reported to an OnClickListener by position. The icon and arrow are tinted on every bind, and the
 * last row hides its divider. setClickListener must be called before any row is tapped.
 */
package com.sellevia.nourapp.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class HajjHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    public String[] mDataset;
    private OnClickListener clickListener;
    /**
     * Indexed by row position, so it needs at least as many entries as the chosen string array. It
     * holds nine entries, and any position above 8 throws ArrayIndexOutOfBoundsException.
     */
    private int[] mIcons = {R.drawable.ic_hajj_video, R.drawable.ic_hajj_photo, R.drawable.ic_hajj_manask, R.drawable.ic_hajj_instractions, R.drawable.ic_hajj_doaa, R.drawable.ic_hajj_instractions, R.drawable.ic_hajj_map, R.drawable.ic_hajj_fatwa, R.drawable.ic_hajj_fatwa};

    public interface OnClickListener {
        void onItemClick(int position);
    }

    /**
     * The array is chosen once here and stays fixed for the adapter's lifetime.
     */
    public HajjHomeAdapter(Activity mContext, boolean isHajj) {
        this.mContext = mContext;
        if (isHajj)
            mDataset = mContext.getResources().getStringArray(R.array.hajj_list);
        else
            mDataset = mContext.getResources().getStringArray(R.array.umrah_list);
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImageView, arrowImageView;
        public TextView titleTextView;
        public View divider;

        public TextViewHolder(View view) {
            super(view);
            this.iconImageView = view.findViewById(R.id.ImageView_Icon);
            this.titleTextView = view.findViewById(R.id.TextView_Title);
            this.arrowImageView = view.findViewById(R.id.ImageView_Arrow);
            this.divider = view.findViewById(R.id.divider);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hajj_home, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextViewHolder holderView = (TextViewHolder) holder;
        // Both tints are set again on every bind, so a recycled holder never keeps stale colors.
        holderView.arrowImageView.setColorFilter(mContext.getResources().getColor(R.color.primary_text));
        holderView.iconImageView.setImageResource(mIcons[position]);
        holderView.iconImageView.setColorFilter(mContext.getResources().getColor(R.color.accent));
        holderView.titleTextView.setText(mDataset[position]);

        // Example: with 9 titles, position 8 hides its divider and positions 0 to 7 show it. The
        // else branch restores dividers on recycled holders.
        if (position == (mDataset.length - 1)) {
            holderView.divider.setVisibility(View.GONE);
        } else {
            holderView.divider.setVisibility(View.VISIBLE);
        }

        holderView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(position);
            }
        });

        // This adapter passes true where the other adapters pass false; FontUtil decides what that
        // flag changes.
        FontUtil.setTypeFace((ViewGroup) holder.itemView, mContext, true);
    }

    @Override
    public int getItemCount() {
        return mDataset.length;
    }

}
