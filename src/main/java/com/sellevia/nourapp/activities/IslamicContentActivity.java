package com.sellevia.nourapp.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.sellevia.nourapp.fragments.IslamicContentFragment;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

/**
 * Shows the Islamic content list in one fragment, which gets the intent extras as its arguments.
 */
public class IslamicContentActivity extends ParentActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_inner);
        setTitle();

        Fragment f = new IslamicContentFragment();
        f.setArguments(getIntent().getExtras());

        // Tagged islamic_content_fragment so it can be looked up by that tag. After a rotation the
        // fragment manager restores the one added before.
        if (savedInstanceState == null)
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container_view, f, "islamic_content_fragment")
                    .commit();

        FontUtil.setTypeFace((ViewGroup)getWindow().getDecorView(), this, false);
    }
}
