/*
 * Child entry of a MenuItem group, holding a display name and a MenuItemType, and Parcelable. Only
 * the name is written to and read from a Parcel, so an item rebuilt through CREATOR has a null
 * menuItemType; equality and hashing also use the name alone.
 */
package com.sellevia.nourapp.models.menu_items;

import android.os.Parcel;
import android.os.Parcelable;

public class SubItem implements Parcelable {

    private String name;
    public MenuItem.MenuItemType menuItemType;
    public SubItem(String name, MenuItem.MenuItemType menuItemType) {
        this.name = name;
        this.menuItemType = menuItemType;
    }

    protected SubItem(Parcel in) {
        name = in.readString();
    }

    public static final Creator<SubItem> CREATOR = new Creator<SubItem>() {
        @Override
        public SubItem createFromParcel(Parcel in) {
            return new SubItem(in);
        }

        @Override
        public SubItem[] newArray(int size) {
            return new SubItem[size];
        }
    };

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof SubItem)) return false;
        SubItem other = (SubItem) o;
        // Null-safe name comparison: two null names are equal, a null and a non-null are not, and
        // menuItemType is ignored.
        if (this.getName() != null
                ? !this.getName().equals(other.getName())
                : other.getName() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, in step with equals, which treats two null names as equal.
        return getName() != null ? getName().hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only name; the Parcel constructor reads back exactly this one string, so the two
        // must change together.
        dest.writeString(name);
    }
}
