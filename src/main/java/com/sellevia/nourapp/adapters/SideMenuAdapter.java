/*
 * Builds the fixed side-menu tree once in the constructor and serves it to an ExpandableListView,
 * with top-level entries as groups and their sub-entries as children. Each group's row layout
 * depends only on its position. The first group renders a header row and the last renders a logout
 * row. Every group between them renders a name, an icon, an optional badge and an arrow. Because
 * rows are chosen by position, inserting or reordering entries at either end changes which row is
 * the header, which carries the notification badge and which is logout.
 */
package com.sellevia.nourapp.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevia.nourapp.models.SideMenuItem;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.util.ArrayList;

public class SideMenuAdapter extends BaseExpandableListAdapter {

    /**
     * Used for the language check that picks the leaf arrow direction and for applying fonts;
     * inflation uses the parent's context instead.
     */
    private Activity mContext;

    /**
     * Group order is the display order: index 0 and the last index are special rows, and index 1
     * is the only row that shows the badge.
     */
    public ArrayList<SideMenuItem> items;

    /**
     * Number shown on the badge of group 1; at zero or below the badge is hidden. A new value
     * appears only once that row is rebuilt, for example after notifyDataSetChanged.
     */
    public int notifications_count = 0;

    public SideMenuAdapter(Activity context) {
        mContext = context;
        items = new ArrayList<>();

        //Top
        items.add(new SideMenuItem(R.string.item1, R.drawable.ic_item2));

        // Position 1, the only group whose row shows notifications_count.
        items.add(new SideMenuItem(R.string.item2, R.drawable.ic_item1));

        //Timeline
        items.add(new SideMenuItem(R.string.item3, R.drawable.ic_timeline_side_menu));

        //Quran
        items.add(new SideMenuItem(R.string.item4, R.drawable.ic_qur2an));

        items.add(new SideMenuItem(R.string.item5, R.drawable.ic_item4));

        items.add(new SideMenuItem(R.string.item6, R.drawable.ic_compass));

        //Islamic content
        SideMenuItem islamicContent = new SideMenuItem(R.string.item7, R.drawable.ic_item7);
        // Children carry only a name, since getChildView never reads an icon.
        islamicContent.addChild(new SideMenuItem(R.string.islamic_content_item1));
        islamicContent.addChild(new SideMenuItem(R.string.islamic_content_item2));
        islamicContent.addChild(new SideMenuItem(R.string.islamic_content_item3));
        islamicContent.addChild(new SideMenuItem(R.string.islamic_content_item4));

        islamicContent.addChild(new SideMenuItem(R.string.islamic_content_item5));
        islamicContent.addChild(new SideMenuItem(R.string.islamic_content_item6));
        islamicContent.addChild(new SideMenuItem(R.string.islamic_content_item7));
        islamicContent.addChild(new SideMenuItem(R.string.islamic_content_item8));

        islamicContent.addChild(new SideMenuItem(R.string.islamic_content_item9));
        islamicContent.addChild(new SideMenuItem(R.string.islamic_content_item10));
        islamicContent.addChild(new SideMenuItem(R.string.islamic_content_item11));
        items.add(islamicContent);

        //Live streaming
        SideMenuItem tv = new SideMenuItem(R.string.item8, R.drawable.ic_item6);
        tv.addChild(new SideMenuItem(R.string.live_streaming_item1));
        tv.addChild(new SideMenuItem(R.string.live_streaming_item2));

        items.add(tv);

        items.add(new SideMenuItem(R.string.item9, R.drawable.ic_item5));

        //Hajj & Umrah
        SideMenuItem hajjumrah = new SideMenuItem(R.string.item10, R.drawable.ic_item9);
        hajjumrah.addChild(new SideMenuItem(R.string.hajj_umrah_item1));
        hajjumrah.addChild(new SideMenuItem(R.string.hajj_umrah_item2));

        items.add(hajjumrah);

        //Information about islam
        SideMenuItem islamInfo = new SideMenuItem(R.string.item11, R.drawable.ic_item16);
        islamInfo.addChild(new SideMenuItem(R.string.about_islam_item1));
        islamInfo.addChild(new SideMenuItem(R.string.about_islam_item2));
        islamInfo.addChild(new SideMenuItem(R.string.about_islam_item3));

        islamInfo.addChild(new SideMenuItem(R.string.about_islam_item4));
        islamInfo.addChild(new SideMenuItem(R.string.about_islam_item5));
        islamInfo.addChild(new SideMenuItem(R.string.about_islam_item6));
        islamInfo.addChild(new SideMenuItem(R.string.about_islam_item7));
        islamInfo.addChild(new SideMenuItem(R.string.about_islam_item8));
        islamInfo.addChild(new SideMenuItem(R.string.about_islam_item10));

        items.add(islamInfo);

        items.add(new SideMenuItem(R.string.item12, R.drawable.ic_item11));

        items.add(new SideMenuItem(R.string.item16, R.drawable.ic_lock_white_24dp));

        //Tools
        SideMenuItem tools = new SideMenuItem(R.string.item13, R.drawable.ic_item8);
        tools.addChild(new SideMenuItem(R.string.tools_item1));
        tools.addChild(new SideMenuItem(R.string.tools_item2));
        tools.addChild(new SideMenuItem(R.string.tools_item3));
        tools.addChild(new SideMenuItem(R.string.tools_item4));
        tools.addChild(new SideMenuItem(R.string.tools_item5));
        tools.addChild(new SideMenuItem(R.string.tools_item6));

        items.add(tools);

        //Calendar
        items.add(new SideMenuItem(R.string.item14, R.drawable.ic_calendar_side_menu));

        //Logout
        items.add(new SideMenuItem(R.string.item1, R.drawable.ic_item2));


    }

    @Override
    public int getGroupCount() {
        // With the entries built above there are 16 groups, so the header is position 0 and logout
        // is position 15.
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A leaf is any group whose child list is empty; getGroupView uses this count to choose
        // between the expand arrow and the direction arrow.
        return items.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only the position inside the group, so the same id appears in several
        // groups; hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The first group is the header row, the last one the logout row
        if (groupPosition > 0 && groupPosition < items.size() - 1) {
            // Middle rows, which are positions 1 to 14 with the current 16 groups.
            v = inflater.inflate(R.layout.item_sidemenu_parent, parent, false);
            ((TextView) v.findViewById(R.id.TextView_Name)).setText(items.get(groupPosition).getName_res());

            TextView notifications = v.findViewById(R.id.TextView_Notifications);

            if (groupPosition == 1) {
                // INVISIBLE rather than GONE keeps the badge's space in the layout, so the name
                // and icon stay in place whether or not a count is shown.
                notifications.setVisibility(notifications_count > 0 ? View.VISIBLE : View.INVISIBLE);
                // Concatenating with an empty string turns the int into text; passing the int
                // itself to setText would make it be read as a string resource id.
                notifications.setText(notifications_count + "");
            } else {
                notifications.setVisibility(View.INVISIBLE);

            }


            ((ImageView) v.findViewById(R.id.ImageView_Icon)).setImageResource(items.get(groupPosition).getItem_res());


            ImageView arrow = v.findViewById(R.id.ImageView_Arrow);
            // Groups with children show an up arrow when expanded and a down arrow when collapsed,
            // while leaves show a sideways arrow.
            if (getChildrenCount(groupPosition) > 0) {
                if (isExpanded) {
                    arrow.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                } else {
                    arrow.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                }
            } else {
                // Leaf arrows point right when DataUtil.isEnglish returns true and left otherwise.
                if (DataUtil.isEnglish(mContext)) {
                    arrow.setImageResource(R.drawable.ic_keyboard_arrow_right_white_24dp);
                } else {
                    arrow.setImageResource(R.drawable.ic_keyboard_arrow_left_white_24dp);
                }
            }

        } else {
            if (groupPosition == items.size() - 1) {
                // The logout row's icon and name views are hidden, so the resources stored in the
                // last SideMenuItem are not displayed.
                v = inflater.inflate(R.layout.item_sidemenu_logout, parent, false);

                ImageView icon = v.findViewById(R.id.ImageView_Icon);
                TextView name = v.findViewById(R.id.TextView_Name);


                icon.setVisibility(View.GONE);
                name.setVisibility(View.GONE);
            } else {
                // Position 0 uses the header layout with its name and user image hidden, so the
                // SideMenuItem at index 0 supplies no visible text or icon.
                v = inflater.inflate(R.layout.item_sidemenu_top, parent, false);
                TextView name = v.findViewById(R.id.TextView_Name);
                ImageView userImage = v.findViewById(R.id.ImageView_User);
                name.setVisibility(View.GONE);
                userImage.setVisibility(View.GONE);
            }
        }
        // Runs for all three row kinds, so any text view added to these layouts also gets the
        // font.
        FontUtil.setTypeFace((ViewGroup) v, mContext, true);
        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A new view is inflated on every call, and convertView is not used.
        View v = inflater.inflate(R.layout.item_sidemenu_child, parent, false);
        ((TextView) v.findViewById(R.id.TextView_Name)).setText(items.get(groupPosition).getChildren().get(childPosition).getName_res());
        FontUtil.setTypeFace((ViewGroup) v, mContext, true);
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row reports itself as selectable, so taps on any child reach the list's
        // child click handling.
        return true;
    }
}
