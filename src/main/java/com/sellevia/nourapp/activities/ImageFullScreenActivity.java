/*
 * Shows one image in ImageView_Image, taken from the img_url extra and loaded through the shared
 * NourApp.imageLoader with NourApp.options, then applies the app font to the view tree.
 */
package com.sellevia.nourapp.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

/*
 * this class displays an image full screen
 */
public class ImageFullScreenActivity extends ParentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreenimage);

        ImageView     photoView  = this.findViewById(R.id.ImageView_Image);
        ProgressBar   spinner    = findViewById(R.id.progress_bar);

        // Without the extra nothing is loaded. Any exception while reading it or starting the load
        // is swallowed, and the image view stays empty.
        try
        {
            if(getIntent().hasExtra("img_url"))
            {
                String imagePath  = getIntent().getExtras().getString("img_url");
                NourApp.imageLoader.displayImage(imagePath,photoView,NourApp.options);
            }
        }
        catch(Exception ex)
        {
        }

        FontUtil.setTypeFace((ViewGroup)getWindow().getDecorView(), this, false);
    }
}
