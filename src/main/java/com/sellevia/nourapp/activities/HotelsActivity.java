package com.sellevia.nourapp.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.sellevia.nourapp.fragments.HotelsFragment;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

/**
 * Hosts HotelsFragment in the shared container, passing the intent extras on as fragment
 * arguments.
 */
public class HotelsActivity extends ParentActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_inner);
        setTitle();

        Fragment f = new HotelsFragment();
        f.setArguments(getIntent().getExtras());
        // Tagged hotels_fragment so it can be looked up by that tag. After a rotation the fragment
        // manager restores the one added before.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_view, f, "hotels_fragment").commit();

        FontUtil.setTypeFace((ViewGroup)getWindow().getDecorView(), this, false);
    }
}
