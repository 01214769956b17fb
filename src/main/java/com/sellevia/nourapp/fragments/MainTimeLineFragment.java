/*
 * Hosts three child list fragments in a ViewPager, with videos at page 0, images at 1 and messages
 * at 2, under a custom tab strip whose colours and underlines track the selected page. Tab clicks
 * set the pager item directly, and swipes reach the same styling through onPageChangeListener.
 * That listener is registered only between onResume and onPause; it records currentPage, toggles
 * the share and up buttons, and plays or pauses the current video. The share and up buttons
 * dispatch to the video or image fragment by page, and the menu button forwards to the host
 * activity through IslamicTimelineContainer.
 */
package com.sellevia.nourapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevia.nourapp.activities.SettingsActivity;
import com.sellevia.nourapp.adapters.MainTimelineViewPagerAdapter;
import com.zna.android.R;

import java.util.ArrayList;
import java.util.List;

public class MainTimeLineFragment extends Fragment {

    MainTimelineViewPagerAdapter mainTimelineViewPagerAdapter;

    /**
     * Created in onCreateView and kept so the share, up and page listeners can call them directly.
     */
    VideoListFragment videoListFragment;
    ImageListFragment imageListFragment;
    MessagesListFragment messagesListFragment;
    IslamicTimelineContainer islamicTimelineContainer;
    TextView videosTv, imagesTv, msgTv;

    ViewPager viewPager;

    /**
     * up is an animated arrow that scrolls the current list; it is hidden once the video or image
     * fragment reports a page change.
     */
    View menuIcon, videosTab, imagesTab, msgTab, videoLine, imagesLine, msgLine, settings, up;

    ImageView share;

    /**
     * Mirrors the pager position last reported to onPageSelected; starts at 0 to match the pager's
     * first page.
     */
    int currentPage = 0;

    /**
     * Each select method sets all three labels and underlines, so the result does not depend on
     * which tab was selected before.
     */
    void selectVideoTab() {
        videosTv.setTextColor(getResources().getColor(R.color.colorAccent2));
        imagesTv.setTextColor(getResources().getColor(R.color.white));
        msgTv.setTextColor(getResources().getColor(R.color.white));
        videoLine.setBackground(getResources().getDrawable(R.drawable.layout_border_tabs_selected));
        imagesLine.setBackground(getResources().getDrawable(R.drawable.layout_border_tabs_not_selected));
        msgLine.setBackground(getResources().getDrawable(R.drawable.layout_border_tabs_not_selected));
    }


    void selectImageTab() {
        videosTv.setTextColor(getResources().getColor(R.color.white));
        imagesTv.setTextColor(getResources().getColor(R.color.colorAccent2));
        msgTv.setTextColor(getResources().getColor(R.color.white));
        videoLine.setBackground(getResources().getDrawable(R.drawable.layout_border_tabs_not_selected));
        imagesLine.setBackground(getResources().getDrawable(R.drawable.layout_border_tabs_selected));
        msgLine.setBackground(getResources().getDrawable(R.drawable.layout_border_tabs_not_selected));
    }

    void selectMsgTab() {
        videosTv.setTextColor(getResources().getColor(R.color.white));
        imagesTv.setTextColor(getResources().getColor(R.color.white));
        msgTv.setTextColor(getResources().getColor(R.color.colorAccent2));
        videoLine.setBackground(getResources().getDrawable(R.drawable.layout_border_tabs_not_selected));
        imagesLine.setBackground(getResources().getDrawable(R.drawable.layout_border_tabs_not_selected));
        msgLine.setBackground(getResources().getDrawable(R.drawable.layout_border_tabs_selected));
    }

    /**
     * Implemented by the host activity to handle the menu button.
     */
    public interface IslamicTimelineContainer {
        public void onMenuClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The menu click handler relies on this field, so the host activity must implement the
        // interface.
        if (context instanceof IslamicTimelineContainer) {
            this.islamicTimelineContainer = (IslamicTimelineContainer) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_timeline, container, false);

        menuIcon = view.findViewById(R.id.menu);
        up = view.findViewById(R.id.up);
        share = view.findViewById(R.id.share);
        msgTab = view.findViewById(R.id.msgTab);
        msgLine = view.findViewById(R.id.msgLine);
        msgTv = view.findViewById(R.id.msgTv);
        settings = view.findViewById(R.id.settings);
        viewPager = view.findViewById(R.id.viewPager);
        videosTv = view.findViewById(R.id.videosTv);
        videosTab = view.findViewById(R.id.videosTab);
        imagesTab = view.findViewById(R.id.imagesTab);
        imagesTv = view.findViewById(R.id.imagesTv);
        videoLine = view.findViewById(R.id.videoLine);
        imagesLine = view.findViewById(R.id.imagesLine);
        // New child fragments are made on each onCreateView; the list order fixes the page indices
        // used by the tab clicks and the switches below.
        videoListFragment = new VideoListFragment();
        imageListFragment = new ImageListFragment();
        messagesListFragment = new MessagesListFragment();
        List<Fragment> mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(videoListFragment);
        mFragmentList.add(imageListFragment);
        mFragmentList.add(messagesListFragment);

        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        mainTimelineViewPagerAdapter = new MainTimelineViewPagerAdapter(getChildFragmentManager(), mFragmentList);
        viewPager.setAdapter(mainTimelineViewPagerAdapter);
        imagesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImageTab();
                // When the page changes, setCurrentItem fires onPageSelected, which applies the
                // same styling again and also updates currentPage, share, up and playback.
                viewPager.setCurrentItem(1);
            }
        });
        videosTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectVideoTab();
                viewPager.setCurrentItem(0);
            }
        });
        msgTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMsgTab();
                viewPager.setCurrentItem(2);
            }
        });

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                islamicTimelineContainer.onMenuClicked();
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 2 has no case because onPageSelected hides the share button there.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        videoListFragment.shareCurrentVideo();
                        break;
                    case 1:
                        imageListFragment.shareCurrentImage();
                        break;
                }
            }
        });
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses currentPage rather than the pager's item; on page 2 neither call runs, and
                // the button is hidden there.
                if (currentPage == 0) videoListFragment.scrollDown();
                if (currentPage == 1) imageListFragment.scrollDown();
            }
        });

        // The animation is started once here; the notifiers below clear it.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.transl);
        up.startAnimation(anim);

        // Either list reporting a page change clears the animation and hides the arrow;
        // onPageSelected shows it again on pages 0 and 1.
        videoListFragment.setOnPageChangeNotifier(new VideoListFragment.OnPageChangeNotifier() {
            @Override
            public void onChange() {
                up.clearAnimation();
                up.setVisibility(View.GONE);
            }
        });
        // The image fragment takes the notifier type declared on VideoListFragment.
        imageListFragment.setOnPageChangeNotifier(new VideoListFragment.OnPageChangeNotifier() {
            @Override
            public void onChange() {
                up.clearAnimation();
                up.setVisibility(View.GONE);
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so the listener is registered once at a time; pages changed while
        // paused do not update currentPage or the buttons.
        viewPager.removeOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Created with the fragment object, so it exists before onResume first registers it.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Stored before the switch so the up button dispatches to the page now shown.
            currentPage = position;
            switch (position) {
                case 0:
                    selectVideoTab();
                    share.setVisibility(View.VISIBLE);
                    // Returning to page 0 resumes the video, and moving to page 1 or 2 pauses it,
                    // so video plays only while its page is shown.
                    videoListFragment.playCurrentVideo();
                    up.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    selectImageTab();
                    share.setVisibility(View.VISIBLE);
                    videoListFragment.pauseCurrentVideo();
                    up.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    selectMsgTab();
                    // Messages have no share or scroll action, so both buttons are hidden.
                    share.setVisibility(View.GONE);
                    up.setVisibility(View.GONE);
                    videoListFragment.pauseCurrentVideo();
                    break;
            }

        }

        // Scroll progress and state are not used; only the settled page matters.
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
