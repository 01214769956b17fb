/*
 * Hosts a ReadingJuz2Fragment in the shared inner container, giving it the launching intent's
 * extras as its arguments, and lets it move on to another juz.
 */
package com.sellevia.nourapp.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.sellevia.nourapp.fragments.ReadingJuz2Fragment;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class ReadingJuz2Activity extends ParentActivity
{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_inner);

        setTitle();

        Fragment fragment = new ReadingJuz2Fragment();
        fragment.setArguments(getIntent().getExtras());

        // After a rotation the fragment manager restores the one added before.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.container_view, fragment, "reading_juz_fragment").commit();
        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), this, false);
    }

    /**
     * Opens juz no through the parent helper with 0 as the second argument, then finishes this
     * screen so that back from the next juz does not return here.
     */
    public void openNextJuz(int no)
    {
        openJuz2(no, 0);
        finish();
    }
}
