/*
 * Shows one juz of verses in a list and adds a footer button as the last row. Each Ayah becomes
 * either a surah-title row or a verse row. The footer's label and click action depend on
 * khatma_type and on the juz2_number of the first ayah. Types 1 and 2, or juz 30, call
 * finishKhatma; any other case calls loadNextJuz with the current juz number. The callback is set
 * through setJuzActions after construction and has to be set before the footer is tapped.
 */
package com.sellevia.nourapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevia.nourapp.models.Ayah;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.util.ArrayList;

public class JuzAdapter extends BaseAdapter {

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself.
        return position;
    }

    private ArrayList<Ayah> ayaht;

    private Context mContext;

    private KhatmaJuzActions juzActions;

    /**
     * Implemented by the host screen; both methods are called only from the footer row's click
     * listener.
     */
    public interface KhatmaJuzActions{
        void loadNextJuz(int next_juz_number);
        void finishKhatma(int khatma_type);
    }

    public void setJuzActions(KhatmaJuzActions juzActions) {
        this.juzActions = juzActions;
    }

    /**
     * khatma_type selects the footer behaviour: values 1 and 2 make the footer finish the khatma
     * whatever juz is shown.
     */
    public JuzAdapter(ArrayList<Ayah> ayaht, Context context , int khatma_type) {

        this.ayaht = ayaht;

        mContext = context;

        this.khatma_type = khatma_type;
    }

    // one extra row for the "next juz" / "finish" footer
    @Override
    public int getCount() {
        return ayaht.size() + 1;
    }

    private int khatma_type;

    @Override
    public View getView(int position, View view, ViewGroup parent) {


        // The recycled view is ignored and a fresh layout is inflated on every call. Rows come
        // from three layouts and the adapter declares no view types, so a recycled view could hold
        // the wrong layout.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Positions 0 to size-1 map to ayat and position size is the footer. For example, with 20
        // ayat getCount is 21 and position 20 is the footer.
        if (position < ayaht.size()){
            if (ayaht.get(position).isSurah){
                view = inflater.inflate(R.layout.item_khatma_surah , parent, false);
                TextView title = view.findViewById(R.id.TextView_Surah);
                title.setText(ayaht.get(position).text);

                FontUtil.setTypeFace((ViewGroup) view , mContext , true);

            }else {
                view = inflater.inflate(R.layout.item_ayah, parent, false);
                TextView content = view.findViewById(R.id.TextView_Ayah);
                // Verse rows append the ayah number in parentheses, so number 7 ends the text with
                // " (7)".
                content.setText(ayaht.get(position).text+" ("+ayaht.get(position).number+")");


                FontUtil.setTypeFace((ViewGroup) view , mContext , false);
            }
        }else{
            view = inflater.inflate(R.layout.item_next_juz , parent , false);
            TextView next = view.findViewById(R.id.TextView_Next);

            // The first ayah's juz2_number is taken as the juz number of the whole list.
            if (khatma_type == 1 || khatma_type == 2){
                next.setText(R.string.finish_juz);
            }else {
                if (ayaht.get(0).juz2_number == 30) {
                    next.setText(R.string.finish_juz);
                } else {
                    next.setText(R.string.next_juz);

                }
            }

            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (khatma_type == 1 || khatma_type == 2){
                        juzActions.finishKhatma(khatma_type);
                    }else {
                        if (ayaht.get(0).juz2_number == 30) {
                            juzActions.finishKhatma(khatma_type);
                        } else {
                            // Passes the current juz number and leaves it to the host to work out
                            // the next one. Juz 12 gives loadNextJuz(12).
                            juzActions.loadNextJuz(ayaht.get(0).juz2_number);
                        }
                    }

                }
            });


            // The footer gets the same bold setting as surah rows.
            FontUtil.setTypeFace((ViewGroup) view , mContext , true);
        }

        return view;
    }
}
