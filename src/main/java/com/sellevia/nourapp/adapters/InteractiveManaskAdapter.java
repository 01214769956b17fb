/*
 * Shows the steps of a hajj or umrah ritual as a vertical timeline and lets the user advance
 * through them one at a time. The constructor loads the saved progress for the chosen ritual from
 * DataUtil. onBindViewHolder colours each row as done, current or pending by comparing its
 * position with that progress. A tap on the row right after the current one moves progress
 * forward, saves it, redraws every row, and tells the owning fragment once the last step is
 * reached.
 */
package com.sellevia.nourapp.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevia.nourapp.fragments.InteractiveManasekFragment;
import com.sellevia.nourapp.models.Content;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.util.ArrayList;

public class InteractiveManaskAdapter extends RecyclerView.Adapter<InteractiveManaskAdapter.TextViewHolder> {
    /**
     * Rows are drawn in list order, and a row's index is its step number, which is compared
     * directly with progress.
     */
    public ArrayList<Content> mDataset;
    /**
     * Index of the current step: lower indexes count as done, higher ones as pending. At -1 no
     * step is reached yet, so only row 0 passes the tap check. The constructor overwrites it with
     * the saved value.
     */
    public int progress = -1;
    /**
     * Receives notifiyFinishedProgress when the tapped step is the last one in mDataset.
     */
    private InteractiveManasekFragment manasekFragment;
    private boolean isHajj;
    private Activity mContext;

    public InteractiveManaskAdapter(ArrayList<Content> myDataset, InteractiveManasekFragment fragment, boolean isHajj) {
        mDataset = myDataset;
        mContext = fragment.getActivity();
        this.manasekFragment = fragment;

        this.isHajj = isHajj;
        // The flag picks which of the two saved counters is read here and written on tap, so hajj
        // and umrah progress never overwrite each other.
        if (isHajj) {
            progress = DataUtil.getHajjProgress(mContext);
        } else {
            progress = DataUtil.getUmrahProgress(mContext);
        }
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTextView;
        public ImageView doneImage;
        public LinearLayout upper_line, lower_line, main_circle , inprogress_circle;
       public FrameLayout item_point;

        public TextViewHolder(View itemView) {
            super(itemView);
            doneImage = itemView.findViewById(R.id.done_image);
            titleTextView = itemView.findViewById(R.id.TextView_Title);
            upper_line = itemView.findViewById(R.id.upper_line);
            lower_line = itemView.findViewById(R.id.lower_line);
            main_circle = itemView.findViewById(R.id.main_circle);
            inprogress_circle = itemView.findViewById(R.id.inprogress_circle);
            item_point = itemView.findViewById(R.id.item_point);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public InteractiveManaskAdapter.TextViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_manasek_mab, parent, false);
        return new InteractiveManaskAdapter.TextViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(InteractiveManaskAdapter.TextViewHolder holder, final int position) {
        final Content content = mDataset.get(position);
        holder.titleTextView.setText((content.title));
        // Example with 5 rows and progress 2: rows 0 and 1 take the done branch (all orange, check
        // image), row 2 is current (orange above, gray below, in-progress ring), rows 3 and 4 stay
        // gray. Every branch sets every view because recycled holders keep the previous row's
        // state.
        if (position == progress) {
            holder.upper_line.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
            holder.lower_line.setBackgroundColor(mContext.getResources().getColor(R.color.map_gray));
            holder.main_circle.setBackgroundResource(R.drawable.orange_circle);
            holder.inprogress_circle.setVisibility(View.VISIBLE);
            holder.doneImage.setVisibility(View.GONE);
            holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else if (position < progress) {
            holder.upper_line.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
            holder.lower_line.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
            holder.main_circle.setBackgroundResource(R.drawable.orange_circle);
            holder.inprogress_circle.setVisibility(View.GONE);
            holder.doneImage.setVisibility(View.VISIBLE);
            holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.map_gray));

        } else {
            holder.upper_line.setBackgroundColor(mContext.getResources().getColor(R.color.map_gray));
            holder.lower_line.setBackgroundColor(mContext.getResources().getColor(R.color.map_gray));
            holder.main_circle.setBackgroundResource(R.drawable.gray_circle);
            holder.inprogress_circle.setVisibility(View.GONE);
            holder.doneImage.setVisibility(View.GONE);
            holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.map_gray));
        }

        // The first row has no step above and the last has none below, so those connector lines
        // are hidden. INVISIBLE keeps their space, so circles line up across rows.
        if (position == 0) {
            holder.upper_line.setVisibility(View.INVISIBLE);
        } else {
            holder.upper_line.setVisibility(View.VISIBLE);
        }

        if (position == mDataset.size() - 1) {
            holder.lower_line.setVisibility(View.INVISIBLE);
        } else {
            holder.lower_line.setVisibility(View.VISIBLE);
        }

        // The listener captures this row's position; the holder is rebound after
        // notifyDataSetChanged, so the captured value stays current.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only the step right after the current one can be completed
                if (position - 1 == progress) {
                    // Example: with progress 2, tapping row 3 passes the check (3 - 1 == 2) and
                    // progress becomes 3. Tapping row 4 or row 1 does nothing.
                    progress = position;
                    if (isHajj) {
                        DataUtil.setHajjProgress(mContext, progress);
                    } else {
                        DataUtil.setUmrahProgress(mContext,progress);
                    }
                    // A full refresh is needed because at least two rows change state: the old
                    // current row becomes done and the tapped row becomes current.
                    notifyDataSetChanged();
                    // With 5 rows, reaching progress 4 is the end of the ritual, and the fragment
                    // is told right after the redraw.
                    if (progress == mDataset.size() - 1) {
                        manasekFragment.notifiyFinishedProgress();
                    }
                }
            }
        });


        // The title's bold face is set after the font call on the whole row, so the later call
        // decides the title's face.
        FontUtil.setTypeFace((ViewGroup) holder.itemView, mContext, true);
        holder.titleTextView.setTypeface(FontUtil.getTypeFaceBold(mContext));

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
