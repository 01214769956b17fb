// Stand-in for stfalcon's FrescoImageViewer (com.stfalcon.frescoimageviewer), written for this
// project: that library is not served by Maven Central. Only the members this app uses are here.
// Images are loaded with Glide, which the app already has; the app's image_holder shows while an
// image loads and when it can't be loaded.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zna.android.R;

import java.util.List;

/**
 * A full-screen dialog that pages through images given by URL (each item's toString()), starting
 * at the chosen one. Back closes it.
 */
public class ImageViewer {

    private ImageViewer() {
    }

    public static class Builder<T> {

        private final Context context;
        private final List<T> images;
        private int startPosition;

        public Builder(Context context, List<T> images) {
            this.context = context;
            this.images = images;
        }

        public Builder<T> setStartPosition(int position) {
            this.startPosition = position;
            return this;
        }

        public void show() {
            ViewPager pager = new ViewPager(context);
            pager.setBackgroundColor(Color.BLACK);
            pager.setAdapter(new PagerAdapter() {
                @Override public int getCount() {
                    return images.size();
                }

                @Override public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override public Object instantiateItem(ViewGroup container, int position) {
                    ImageView image = new ImageView(context);
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    Glide.with(context).load(String.valueOf(images.get(position))).placeholder(R.drawable.image_holder).into(image);
                    return image;
                }

                @Override public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
            pager.setCurrentItem(startPosition, false);
            Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(pager);
            dialog.show();
        }
    }
}
