/*
 * Flattens the drawer groups into rows. locate maps a row to a group and child index, and groupRow
 * maps a group to its header row. getItemCount, the view type, binding and toggle are all derived
 * from these two, so expanded[] is the only state kept besides the list. toggle flips one group
 * and sends exact change, insert and remove notifications so that RecyclerView animates only the
 * affected rows.
 */
package com.sellevia.nourapp.adapters.expand;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevia.nourapp.models.menu_items.MenuItem;
import com.sellevia.nourapp.models.menu_items.SubItem;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.util.List;

/**
 * Drawer menu: one row per group, followed by its sub items while the group is expanded. Tapping
 * a group with sub items expands or collapses it; tapping any other row reports its type.
 * Expanded state is kept by group position, since groups that share an icon are equal.
 */
public class MenuItemsAdapter extends RecyclerView.Adapter<MenuItemsAdapter.RowHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    private final List<MenuItem> groups;
    /**
     * Holds one flag per group and is sized once in the constructor. The groups list must keep
     * that length afterwards, or the indices will run past the array.
     */
    private final boolean[] expanded;
    private final MenuItem.OnMenuItemClickListener listener;

    public MenuItemsAdapter(List<MenuItem> groups, MenuItem.OnMenuItemClickListener listener) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
        this.listener = listener;
    }

    /**
     * Group index of the row at adapterPosition, and the child index within it in childIndex[0]
     * (-1 for the group row itself).
     */
    private int locate(int adapterPosition, int[] childIndex) {
        // Example: A has 2 children and is expanded, B has none, C has 3 and is collapsed; the
        // rows are 0=A, 1=A0, 2=A1, 3=B, 4=C. locate(2): A's header is row 0, so row becomes 1 and
        // 2<1+2 gives child 1 of A. locate(3): row reaches 3 at B and returns B with -1. locate(4)
        // skips B, whose children count is 0, and returns C.
        int row = 0;
        for (int g = 0; g < groups.size(); g++) {
            if (row == adapterPosition) {
                childIndex[0] = -1;
                return g;
            }
            row++;
            int children = expanded[g] ? groups.get(g).getItemCount() : 0;
            if (adapterPosition < row + children) {
                childIndex[0] = adapterPosition - row;
                return g;
            }
            row += children;
        }
        // Reached only for a position at or past the total row count.
        throw new IndexOutOfBoundsException("position " + adapterPosition);
    }

    private int groupRow(int group) {
        int row = 0;
        for (int g = 0; g < group; g++) {
            // With the example above, groupRow(2) = (1+2) + (1+0) = 4, which is C's header row.
            row += 1 + (expanded[g] ? groups.get(g).getItemCount() : 0);
        }
        return row;
    }

    @Override
    public int getItemCount() {
        // Counting up to groups.size() gives the total number of rows; that is 5 in the example.
        return groupRow(groups.size());
    }

    @Override
    public int getItemViewType(int position) {
        // The one-element array carries the child index back out of locate.
        int[] child = new int[1];
        locate(position, child);
        return child[0] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_GROUP ? R.layout.item_sidemenu_parent : R.layout.item_sidemenu_child;
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RowHolder holder, int position) {
        int[] child = new int[1];
        final int g = locate(position, child);
        final MenuItem group = groups.get(g);

        if (child[0] < 0) {
            holder.name.setText(group.getTitle());
            holder.icon.setImageResource(group.getIconResId());
            holder.notifications.setVisibility(View.INVISIBLE);
            if (group.getItemCount() > 0) {
                // Expandable groups show up or down for their state. Other group rows show a side
                // arrow: right in English, left otherwise.
                holder.arrow.setImageResource(expanded[g] ? R.drawable.ic_keyboard_arrow_up_white_24dp : R.drawable.ic_keyboard_arrow_down_white_24dp);
            } else if (DataUtil.isEnglish(holder.itemView.getContext())) {
                holder.arrow.setImageResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
            } else {
                holder.arrow.setImageResource(R.drawable.ic_keyboard_arrow_left_white_24dp);
            }
            // The listener captures the group index, not the row position, so rows shifted by
            // later insertions or removals still act on the right group without being rebound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (group.getItemCount() > 0) {
                        toggle(g);
                    } else {
                        listener.onItemClicked(group.menuItemType);
                    }
                }
            });
        } else {
            final SubItem item = group.getItems().get(child[0]);
            holder.name.setText(item.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClicked(item.menuItemType);
                }
            });
        }
        // Applied on every bind, because recycled rows may come from either layout.
        FontUtil.setTypeFace((ViewGroup) holder.itemView, holder.itemView.getContext(), true);
    }

    private void toggle(int group) {
        // groupRow only counts the groups before this one, so the header row is the same whether
        // it is computed before or after the flip. Example: expanding A at row 0 with 2 items
        // redraws row 0 for the arrow and inserts rows 1 and 2.
        int row = groupRow(group);
        int children = groups.get(group).getItemCount();
        expanded[group] = !expanded[group];
        notifyItemChanged(row);
        if (expanded[group]) {
            notifyItemRangeInserted(row + 1, children);
        } else {
            notifyItemRangeRemoved(row + 1, children);
        }
    }

    /**
     * Group rows use every view; sub item rows only the name.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView icon;
        final TextView notifications;
        final ImageView arrow;

        RowHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.TextView_Name);
            icon = itemView.findViewById(R.id.ImageView_Icon);
            notifications = itemView.findViewById(R.id.TextView_Notifications);
            arrow = itemView.findViewById(R.id.ImageView_Arrow);
        }
    }
}
