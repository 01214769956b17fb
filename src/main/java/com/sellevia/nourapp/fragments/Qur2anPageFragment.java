/*
 * Shows one Qur'an page image, loaded by URL through the app's shared image loader. getInstance
 * builds the URL from a base taken from the nour.quran_images system property, a width folder and
 * a four-digit file number. It stores the URL in the arguments that onCreateView reads.
 */
package com.sellevia.nourapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.util.Locale;

public class Qur2anPageFragment extends Fragment {

	public static Qur2anPageFragment getInstance(int index, int width) {

		Qur2anPageFragment qur2anPageFragment = new Qur2anPageFragment();

		Bundle args = new Bundle();

		// The file number is 604 - index + 3, padded to four digits: index 3 gives 0604 and index
		// 600 gives 0007. With width 720 and index 3, the URL ends in width_720/0604.jpg.
		String destinationPath = System.getProperty("nour.quran_images", "http://203.0.113.10/uploads/quran/") + "width_"
				+ width + "/"
				+ String.format(Locale.ENGLISH, "%04d", 604 - index + 3) + ".jpg";

		args.putString("image_url", destinationPath);
		qur2anPageFragment.setArguments(args);
		return qur2anPageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_qur2an_page,
				container, false);

		ImageView image = rootView.findViewById(R.id.ImageView_Page);

		String imageUrl = getArguments().getString("image_url");

		// An empty URL leaves the image view blank. The fragment expects arguments set by
		// getInstance.
		if (!imageUrl.equals(""))
			NourApp.imageLoader.displayImage(imageUrl, image, NourApp.options);

		FontUtil.setTypeFace((ViewGroup) rootView, getActivity(), false);

		return rootView;
	}
}
