/*
 * Shows the activity_new_main layout and nothing else. It extends AppCompatActivity directly
 * rather than ParentActivity.
 */
package com.sellevia.nourapp.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sellevia.nourapp.adapters.MainTimelineViewPagerAdapter;
import com.zna.android.R;

public class NewMainActivity extends AppCompatActivity {


    MainTimelineViewPagerAdapter mainTimelineViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
    }
}
