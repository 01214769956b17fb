/*
 * Expandable menu group built on the expandablerecyclerview library's ExpandableGroup, holding
 * SubItem children, an icon resource id and a MenuItemType, the same type that
 * OnMenuItemClickListener.onItemClicked takes. Groups with children use the four-argument
 * constructor; the three-argument one hands the library a null item list. Equality and hashing
 * look only at the icon resource id.
 */
package com.sellevia.nourapp.models.menu_items;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class MenuItem extends ExpandableGroup<SubItem> {

    private int iconResId;
    public MenuItemType menuItemType;

    public MenuItem(String title, List<SubItem> items, MenuItemType menuItemType, int iconResId) {
        super(title, items);
        this.iconResId = iconResId;
        this.menuItemType = menuItemType;
    }

    /**
     * Passes null as the item list, so this group is built with no list of children.
     */
    public MenuItem(String title, MenuItemType menuItemType, int iconResId) {
        super(title, null);
        this.iconResId = iconResId;
        this.menuItemType = menuItemType;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * Two groups are equal whenever their icon ids match, regardless of title, items or
     * menuItemType, so groups sharing an icon count as the same in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof MenuItem)) return false;
        MenuItem other = (MenuItem) o;
        if (getIconResId() != other.getIconResId()) return false;

        return true;
    }

    /**
     * Returns the icon id itself, in step with equals, which compares only that id.
     */
    @Override
    public int hashCode() {
        return getIconResId();
    }

    /**
     * One value per menu entry; onItemClicked receives one of these to tell entries apart.
     */
    public enum MenuItemType {
        NOTIFICATION,
        QURAN,
        PRAYER_TIMES,
        QIBLA_DIRECTION,
        ISLAMIC_CONTENT,
        LIVE_STREAM,
        AVR,
        HAJJ_UMRA,
        ABOUT_ISLAM,
        SETTINS,
        TOOLS,
        ISLAMIC_CALENDAR,
        TSBEE7AT,
        AZKAR,
        ANASHED,
        A7ADETH,
        KETMA_ONE_MONTH,
        QURAN_READING_SHEDULE,
        TAFSEER_QURAN,
        ANBEA_STORIES,
        DUAA,
        JUMAA_SPEECH,
        FATAWA,
        CONTENT_AUDIO,
        CONTENT_VIDEO,
        MAKKAH,
        MADINAH,
        HAJJ,
        UMRAH,
        HOW_TO_BE_MUSLIM,
        ARKAN_ISLAM,
        LEARN_PRAYER,
        PRAYER_MISTAKES,
        LEARN_WODO2,
        LEARN_TAYAMOM,
        WODO2_MISTAKES,
        DONATION,
        KAFALAH_ORPHANS,
        TRANSLATOR,
        CONVERT_DATE,
        MAKKAH_HOTELS,
        MADINAH_HOTELS,
        HAJJ_UMRAH_CAMPAIN
    }

    /**
     * Callback that receives the clicked entry's MenuItemType.
     */
    public interface OnMenuItemClickListener{
        void onItemClicked(MenuItemType menuItemType);
    }

}
