/*
 * Shows a list of Event objects as item_event rows with a localized name, a khatma count and a
 * remote thumbnail, and forwards row taps to an EventActions callback by adapter position. The
 * list is held by reference, so changes the owner makes to it appear after a notify call.
 * setEventActions must be called before any row is tapped, because the click handler calls the
 * callback directly.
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
import com.sellevia.nourapp.models.Event;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.util.List;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ImageViewHolder> {

    private List<Event> events;
    private Activity mContext;
    private EventActions eventActions;

    public void setEventActions(EventActions eventActions) {
        this.eventActions = eventActions;
    }

    /**
     * Receives only the bound position of a tapped row; the receiver looks up the event in its own
     * list.
     */
    public interface EventActions {
        void openEventKhatma(int position);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailImageView;
        public TextView eventName, khatmaCount;


        public ImageViewHolder(View view) {
            super(view);
            this.thumbnailImageView = view.findViewById(R.id.ImageView_EventImage);
            this.eventName = view.findViewById(R.id.TextView_EventName);
            this.khatmaCount = view.findViewById(R.id.TextView_Count);
        }
    }

    public EventsAdapter(List<Event> events, Activity mContext) {
        this.mContext = mContext;
        this.events = events;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventActions.openEventKhatma(position);

            }
        });
        // Picks the name field by the stored language: "en" gives en_name, "ar" gives ar_name, and
        // any other value falls through to urdu_name.
        if(DataUtil.getLanguage(mContext).equals("en"))
        holder.eventName.setText(events.get(position).en_name);
        else if(DataUtil.getLanguage(mContext).equals("ar"))
        holder.eventName.setText(events.get(position).ar_name);
        else
            holder.eventName.setText(events.get(position).urdu_name);
        // Concatenating with an empty string yields a String, so setText shows the number as text
        // instead of reading an int as a string resource id.
        holder.khatmaCount.setText(events.get(position).khatama_event_number + "");

        // The event's image path is appended to the fixed backend media base, and the shared
        // NourApp loader and options fetch and display it.
        String imageUrl = "http://media-host.example/backend/public/" + events.get(position).image;
        NourApp.imageLoader.displayImage(imageUrl, holder.thumbnailImageView, NourApp.options);
        // Runs on every bind, so each recycled row is set to the app font again.
        FontUtil.setTypeFace((ViewGroup) holder.itemView, mContext, false);

    }

    @Override
    public int getItemCount() {
        return events.size();
    }
}
