/*
 * Supplies a ViewPager with one page fragment per position up to a fixed count, each given an
 * image width chosen once from the screen width in the constructor.
 */
package com.sellevia.nourapp.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Display;
import android.view.WindowManager;

import com.sellevia.nourapp.fragments.Qur2anPageFragment;

public class Qur2anImagesFragmentPageAdapter extends FragmentPagerAdapter {
	
	private final int QUR2AN_PAGES = 604;
	private Context mContext;
	private int width;

	public Qur2anImagesFragmentPageAdapter(FragmentManager fm, Context context) {
		super(fm);
		
		mContext = context;
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		width = getImageWidth(display.getWidth());
		
	}

	@Override
	public Fragment getItem(int position) {
		return Qur2anPageFragment.getInstance(position, width);
	}
	
	// Picks the smallest supported page image width that covers the screen
	private int getImageWidth(int width)
	{
		// Rounds up to the next supported width, capped at 1260: a 720-pixel screen gets 800, a
		// 1440-pixel screen gets 1260.
		if (width <= 320)
			return 320;
		else if (width <= 480)
			return 480;
		else if (width <= 800)
			return 800;
		else if (width <= 1024)
			return 1024;
		else
			return 1260;
	}

	@Override
	public int getCount() {
		return QUR2AN_PAGES;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
		// keeping existing fragments.
		return POSITION_NONE;
	}

}
