/*
 * Hosts a date converter fragment and swaps it according to the chosen direction. It starts in
 * gregorian mode. The radio button then switches between a fragment built with gregorian false
 * when it is checked and true when it is unchecked, and each switch replaces the fragment in the
 * container.
 */
package com.sellevia.nourapp.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.sellevia.nourapp.fragments.DateConverterFragment;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class DateConverterActivity extends ParentActivity {



    private RadioButton hijriToGregorianButton;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_converter);
        this.setTitle();
        hijriToGregorianButton = findViewById(R.id.button21);

        // Checked means hijri-to-gregorian, which maps to getInstance(false). Unchecking goes back
        // to getInstance(true).
        hijriToGregorianButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton radioButton, boolean isChecked) {

                if (isChecked) {
                    setDateFragment(false);

                }else{
                    setDateFragment(true);
                }
            }

        });

        setDateFragment(true);

        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), DateConverterActivity.this, false);

    }

    public void setDateFragment(boolean gregorian){
        DateConverterFragment dateConverterFragment = DateConverterFragment.getInstance(gregorian);

        // replace drops any fragment already in the container, so only one converter is shown. A
        // null instance leaves the current one in place.
        if(dateConverterFragment != null)
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_view, dateConverterFragment, "date_converter_fragmant")
                    .commit();
    }


}
