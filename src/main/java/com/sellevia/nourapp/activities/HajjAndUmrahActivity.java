/*
 * Hosts the Hajj and Umrah section in one container and swaps between a home fragment and three
 * content fragments. Each open method builds a new fragment, gives it the intent extras as
 * arguments and replaces whatever is in container_view. openImages also adds the chosen index.
 * onBackPressed checks for the home fragment's tag: back from any other fragment brings in a fresh
 * home fragment, and back from home leaves the activity.
 */
package com.sellevia.nourapp.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.sellevia.nourapp.fragments.HajjAndUmrahHomeFragment;
import com.sellevia.nourapp.fragments.HajjImagesFragment;
import com.sellevia.nourapp.fragments.InteractiveManasekFragment;
import com.sellevia.nourapp.fragments.ManasekFragment;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class HajjAndUmrahActivity extends ParentActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_inner);
        setTitle();

        // Uses replace under the home tag, the tag onBackPressed looks for.
        Fragment f = new HajjAndUmrahHomeFragment();
        f.setArguments(getIntent().getExtras());

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_view, f, "hajj_and_umrah_home_fragment")
                .commit();

        FontUtil.setTypeFace((ViewGroup)getWindow().getDecorView(), this, false);
    }

    public void openInteractiveManasek()
    {
        // Shares the tag hajj_and_umrah_manasek_fragment with openManasek, so a lookup by that tag
        // finds whichever of the two is showing.
        Fragment f = new InteractiveManasekFragment();
        f.setArguments(getIntent().getExtras());

        if (f != null)
        {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_view, f, "hajj_and_umrah_manasek_fragment")
                    .commit();
        }
    }

    public void openManasek()
    {
        Fragment f = new ManasekFragment();
        f.setArguments(getIntent().getExtras());

        if (f != null)
        {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_view, f, "hajj_and_umrah_manasek_fragment")
                    .commit();
        }
    }

    public void openImages(int indx)
    {
        Fragment f = new HajjImagesFragment();
        Bundle b = getIntent().getExtras();
        // The index travels as the argument images_content_id, next to the intent extras.
        b.putInt("images_content_id", indx);
        f.setArguments(b);

        if (f != null)
        {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_view, f, "hajj_and_umrah_images_fragment")
                    .commit();
        }
    }

    @Override
    public void onBackPressed()
    {
        FragmentManager fm = getSupportFragmentManager();
        HajjAndUmrahHomeFragment homeFragment = (HajjAndUmrahHomeFragment)fm.findFragmentByTag("hajj_and_umrah_home_fragment");

        // With no fragment under the home tag, another section is showing. Back swaps home in
        // directly, because none of these transactions add to the back stack.
        if (homeFragment == null)
        {
            Fragment f = new HajjAndUmrahHomeFragment();
            f.setArguments(getIntent().getExtras());

            if (f != null)
            {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container_view, f, "hajj_and_umrah_home_fragment")
                        .commit();
            }
        }
        else
        {
            super.onBackPressed();
        }
    }
}
