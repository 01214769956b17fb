/*
 * Lists surahs by name in a BaseAdapter and narrows them with a case-insensitive substring filter.
 * The constructor turns each name into a Surah carrying its position and starting page. The full
 * array stays in surahs while mDataFiltered holds whatever is shown, and every row lookup goes
 * through mDataFiltered. Highlighting compares each shown surah's own index with lastSelected, not
 * its row position.
 */
package com.sellevia.nourapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.sellevia.nourapp.models.Surah;
import com.sellevia.nourapp.utils.Constants;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.util.ArrayList;
import java.util.List;

public class SurahAdapter extends BaseAdapter implements Filterable {

    private Context mContext;

    private Surah[] surahs;

    public Surah[] mDataFiltered;

    /**
     * Index of the highlighted surah in the full list, whichever rows are shown. Filtering sets it
     * to -1, which matches no row.
     */
    public int lastSelected = 0;

    private String pre;

    /**
     * sdata[i] becomes surah i with page Constants.SURA_PAGE_START[i], so that table needs at
     * least as many entries as sdata or the loop throws ArrayIndexOutOfBoundsException.
     */
    public SurahAdapter(String[] sdata, Context context) {

        surahs = new Surah[sdata.length];
        for (int i = 0; i < sdata.length; i++) {
            surahs[i] = new Surah(i, sdata[i], Constants.SURA_PAGE_START[i]);
        }
        // Until a filter runs, the shown array is the full array itself.
        this.mDataFiltered = surahs;
        mContext = context;

        // Prefix placed before every title, joined to it by a single space.
        pre = context.getResources().getString(R.string.sura_names_pre);
    }

    @Override
    public int getCount() {
        return mDataFiltered.length;
    }

    @Override
    public Object getItem(int position) {
        return mDataFiltered[position];
    }

    @Override
    public long getItemId(int position) {
        // This is the row position in the current filtered array, not the surah index; getIndex on
        // the item gives the latter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        v = inflater.inflate(R.layout.item_surah, parent, false);

        TextView TextView_Name = v.findViewById(R.id.TextView_Name);

        TextView_Name.setText(pre + " " + mDataFiltered[position].getTitle());
        // Example: with no filter and lastSelected at 5, only the row whose Surah index is 5 gets
        // the light color.
        if (lastSelected == mDataFiltered[position].getIndex()) {
            TextView_Name.setTextColor(mContext.getResources().getColor(R.color.primary_light));
        } else {
            TextView_Name.setTextColor(mContext.getResources().getColor(android.R.color.white));
        }

        FontUtil.setTypeFace((ViewGroup) v, mContext, true);
        return v;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Filter calls this on the UI thread after performFiltering has finished on a
                // worker thread, so the array is swapped where getView reads it.
                mDataFiltered = (Surah[]) results.values; // has the filtered data
                notifyDataSetChanged(); // notifies the data with new filtered values
                lastSelected = -1;

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults(); // Holds the results of a filtering operation in values
                List<Surah> FilteredArrList = new ArrayList<Surah>();

                // An empty or null query returns the original array rather than a copy, which
                // restores the full list.
                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    results.count = surahs.length;
                    results.values = surahs;
                } else {
                    // Both the query and each title are uppercased, so "baq" matches a title
                    // containing "Baqarah". Matches keep their original order, and no match gives
                    // an empty array and zero rows.
                    constraint = constraint.toString().toUpperCase();
                    for (int i = 0; i < surahs.length; i++) {
                        Surah surah = surahs[i];
                        if (surah.getTitle().toUpperCase().contains(constraint)) {
                            FilteredArrList.add(surah);
                        }
                    }

                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    Surah[] result = new Surah[results.count];
                    for (int i = 0; i < FilteredArrList.size(); i++) {
                        result[i] = FilteredArrList.get(i);
                    }
                    results.values = result;
                }
                return results;
            }
        };
    }

}
