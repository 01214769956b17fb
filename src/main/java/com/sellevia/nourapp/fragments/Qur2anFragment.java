/*
 * Shows Qur'an pages in a ViewPager beside a slide-in, searchable list of surah names. Changing
 * page in the pager marks the matching surah in the list, and tapping a surah moves the pager to
 * its start page, so the two stay in step through adapter.lastSelected. The side menu opens and
 * closes with 400 ms translate animations whose direction depends on whether the app language is
 * English. Closing the menu also clears the search text and the list filter.
 */
package com.sellevia.nourapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sellevia.nourapp.adapters.Qur2anImagesFragmentPageAdapter;
import com.sellevia.nourapp.adapters.SurahAdapter;
import com.sellevia.nourapp.utils.Constants;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class Qur2anFragment extends Fragment
{
	private EditText search;

	private RelativeLayout expand;

	/**
	 * Shared by the pager listener, the list listeners and the close animations. The slide methods
	 * rely on onCreateView having set all four fields.
	 */
	private SurahAdapter adapter;

	/**
	 * Hidden until the expand button opens it. The slide methods show and hide it and the expand
	 * button in turn.
	 */
	private RelativeLayout sidemenu;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		final View rootView = inflater.inflate(R.layout.fragment_qur2an, container, false);

		final ViewPager pager = rootView.findViewById(R.id.pager);

		pager.setAdapter(new Qur2anImagesFragmentPageAdapter(getChildFragmentManager(), getActivity()));

		// Without arguments, or without a "PageNumber" key, the pager starts at position 603.
		pager.setCurrentItem(getArguments() == null ? 603 : getArguments().getInt("PageNumber", 603));

		expand = rootView.findViewById(R.id.expand);
		sidemenu = rootView.findViewById(R.id.sidemenu);

		ListView surah_list = rootView.findViewById(R.id.ListView_Surah);

		adapter = new SurahAdapter(getResources().getStringArray(R.array.sura_names), getActivity());

		surah_list.setAdapter(adapter);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				// 603 - position indexes PAGE_SURA_START, so position 603 gives index 0 and
				// position 600 gives index 3. The table is 1-based; - 1 gives the surah index.
				adapter.lastSelected = Constants.PAGE_SURA_START[603 - position] - 1;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});

		surah_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				// Converts a 1-based start page to a pager position. Start page 1 gives position
				// 603, and start page 50 gives 554.
				int page = 604 - adapter.mDataFiltered[i].getStart_page();

				pager.setCurrentItem(page);

				// Uses the item's own index rather than the row i, so the highlight stays correct
				// while the list is filtered.
				adapter.lastSelected = adapter.mDataFiltered[i].getIndex();
				adapter.notifyDataSetChanged();

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

				// Hides the keyboard that the search box left open.
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		});

		search = rootView.findViewById(R.id.EditText_Search);

		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
				// Filters the surah names on every keystroke.
				adapter.getFilter().filter(charSequence.toString());
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
			}
		});

		rootView.findViewById(R.id.expand).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// English opens the menu from the left edge; other languages open it from the
				// right.
				if (DataUtil.isEnglish(getActivity()))
					SlideToRightEN();
				else SlideToLeftAR();
			}
		});

		rootView.findViewById(R.id.ImageView_Close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				// Closes the menu towards the side it came from.
				if (DataUtil.isEnglish(getActivity()))
					SlideToLeftEN();
				else SlideToRightAR();
			}
		});

		FontUtil.setTypeFace((ViewGroup) rootView, getActivity(), false);

		return rootView;
	}

	/**
	 * Makes the menu visible before it moves, so it is seen sliding in from one full width to the
	 * left. The expand button hides as the slide starts.
	 */
	public void SlideToRightEN()
	{
		sidemenu.setVisibility(View.VISIBLE);

		TranslateAnimation animate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animate.setDuration(400);
		animate.setFillAfter(true);
		animate.setFillEnabled(true);
		sidemenu.startAnimation(animate);
		animate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation)
			{
				expand.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// With fill-after on, the view rests at its end offset of zero, so clearing the
				// animation leaves it at its laid-out place.
				sidemenu.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
		});
	}

	public void SlideToLeftAR()
	{
		sidemenu.setVisibility(View.VISIBLE);

		// Starts 1.2 widths to the right, so the menu begins slightly further off its side than
		// the English version.
		final TranslateAnimation animate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.2f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animate.setDuration(400);
		animate.setFillAfter(true);
		animate.setFillEnabled(true);

		sidemenu.startAnimation(animate);
		animate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation)
			{
				expand.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				sidemenu.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
		});
	}

	public void SlideToLeftEN()
	{
		// Slides the menu 1.2 widths to the left, then hides it, shows the expand button and
		// resets the search.
		TranslateAnimation animate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.2f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animate.setDuration(400);
		animate.setFillAfter(true);
		animate.setFillEnabled(true);
		sidemenu.startAnimation(animate);
		animate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				sidemenu.clearAnimation();
				sidemenu.setVisibility(View.GONE);

				expand.setVisibility(View.VISIBLE);

				// A null filter restores the full list. Setting the text to empty then fires
				// onTextChanged, which filters again with an empty string.
				adapter.getFilter().filter(null);

				search.setText("");
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
		});
	}

	public void SlideToRightAR()
	{
		// Mirrors SlideToLeftEN but slides one width to the right.
		TranslateAnimation animate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animate.setDuration(400);
		animate.setFillAfter(true);
		animate.setFillEnabled(true);
		sidemenu.startAnimation(animate);
		animate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				sidemenu.clearAnimation();
				sidemenu.setVisibility(View.GONE);

				expand.setVisibility(View.VISIBLE);

				adapter.getFilter().filter(null);

				search.setText("");
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
		});
	}
}
