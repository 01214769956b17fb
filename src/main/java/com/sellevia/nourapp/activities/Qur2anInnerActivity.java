package com.sellevia.nourapp.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.sellevia.nourapp.fragments.Qur2anFragment;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class Qur2anInnerActivity extends ParentActivity
{

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_inner);

		setTitle();

		// The launching intent's extras become the fragment's arguments.
		Fragment fragment = new Qur2anFragment();
		fragment.setArguments(getIntent().getExtras());

		// commit() runs later, so the font pass below doesn't reach the fragment's views.
		// After a rotation the fragment manager restores the one added before.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.container_view, fragment, "qur2an_fragment").commit();
		FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), this, false);
	}
}
