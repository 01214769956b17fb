/*
 * Lists the entries of the Days string resource array in a RecyclerView, one item_day row per
 * entry, and reports a tapped entry to the OnRecyclerItemClick callback together with the literal
 * tag "day". The array is read once in the constructor, and its length fixes the item count.
 */
package com.sellevia.nourapp.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevia.nourapp.OnRecyclerItemClick;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class DayAdapter extends RecyclerView.Adapter  {
    Context context;
    public String[] days;
    OnRecyclerItemClick onRecyclerItemClick;
    int position;

    public DayAdapter(Context context, OnRecyclerItemClick onRecyclerItemClick){
        this.context= context;
        // Read once here; getItemCount and every bind index into this array, so the row count
        // follows the resource.
        days= context.getResources().getStringArray(R.array.Days);
        this.onRecyclerItemClick =onRecyclerItemClick;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_day,parent,false);
        DayViewHolder holder = new DayViewHolder(view);
        // The font is applied once per created holder rather than on each bind, so recycled rows
        // keep the typeface they got here.
        FontUtil.setTypeFace((ViewGroup) view, context,false);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        DayViewHolder dayHolder = (DayViewHolder) holder;
        dayHolder.dayText.setText(days[position]);

        dayHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the bind-time position and passes that row's day text,
                // with "day" as the second argument naming the source of the click for the
                // receiver.
                onRecyclerItemClick.OnClick(days[position],"day");
            }
        });
    }

    @Override
    public int getItemCount() {
        return days.length;
    }

    /**
     * Caches the row root and its day_text view so a bind does no view lookups.
     */
    private class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;
        View view;
        public DayViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            dayText= view.findViewById(R.id.day_text);
        }
    }

}
