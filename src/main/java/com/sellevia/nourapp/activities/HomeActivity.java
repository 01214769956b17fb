package com.sellevia.nourapp.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zna.android.R;

/**
 * Hosts the fragment whose class name is in the extra "fragment", with the intent's extras as its
 * arguments; the rest of its behaviour comes from ParentActivity.
 */
public class HomeActivity extends ParentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_inner);
        getSupportFragmentManager().beginTransaction().add(R.id.container_view,
                Fragment.instantiate(this, getIntent().getStringExtra("fragment"), getIntent().getExtras())).commit();
    }
}
