/*
 * Switches one container between three khatma screens. Each radio button's listener calls
 * setCurrentFragment with 0, 1 or 2 when it becomes checked, and that method replaces whatever
 * fragment is in container_view with the group, individual or events fragment. onCreate shows the
 * group screen first, before any button is touched.
 */
package com.sellevia.nourapp.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.sellevia.nourapp.fragments.EventsFragment;
import com.sellevia.nourapp.fragments.StartGroupKhatmaFragment;
import com.sellevia.nourapp.fragments.StartIndividualKhatmaFragment;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class KhatmaActivity extends ParentActivity {

  /**
   * The listeners act only when isChecked is true, so a button losing its check does not trigger a
   * second replacement.
   */
  private RadioButton groupButton,individualButton,eventsButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khatma);
        setTitle();

        groupButton = findViewById(R.id.button21);
        groupButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    setCurrentFragment(0);
            }
        });

        individualButton = findViewById(R.id.button22);
        individualButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    setCurrentFragment(1);
            }
        });


        eventsButton = findViewById(R.id.button23);
        eventsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    setCurrentFragment(2);
            }
        });

        // This always opens on the group screen, whichever button the layout marks as checked.
        setCurrentFragment(0);
        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), KhatmaActivity.this, false);

    }

    /**
     * Position 0 maps to the group fragment and 2 to the events fragment. Any other value,
     * including 1, falls to the individual fragment. Each call builds a new fragment and replaces
     * the old one, so state from the previous tab is not kept. The tag lets other code find the
     * current fragment with findFragmentByTag.
     */
    public void setCurrentFragment(int position) {

        if (position==0){

            // The info text comes from resources, so it follows the device language. The false
            // argument is passed through to getInstance unchanged.
            StartGroupKhatmaFragment fragment = StartGroupKhatmaFragment.getInstance(getResources().getString(R.string.khatma_info1),false);
            if (fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container_view, fragment, "group_khatma_fragment").commit();
            }

        }else if (position==2){

            EventsFragment fragment =new EventsFragment();
            if (fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container_view, fragment, "events_fragment").commit();
            }

        }else {
            StartIndividualKhatmaFragment fragment = new StartIndividualKhatmaFragment();

            if (fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container_view, fragment, "start_personal_fragment").commit();
            }

        }
    }


}
