/*
 * Digital prayer-bead counter. Each tap on the bead image plays a click, increments count, and
 * writes it as four zero-padded digits into t3 down to t0. The tap also starts the image's frame
 * animation, then polls it every 80 ms until the last frame shows, and then stops it and rewinds
 * it to the first frame. The refresh button resets count to 0 and redraws.
 */
package com.sellevia.nourapp.activities;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

public class TasbeehCounterActivity extends ParentActivity {
    private TextView t0, t1, t2, t3;
    /**
     * Holds the number of taps since start or since the last refresh; it is not saved, so a new
     * activity instance starts again from 0.
     */
    private int count = 0;
    private ImageView seb7a;
    private AnimationDrawable anim;
    private boolean isFinish = false;

    /**
     * Posted through seb7a.post so the animation starts on the UI thread after the view has
     * handled any pending work.
     */
    Runnable run = new Runnable() {
        public void run() {
            anim.start();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasabeeh_counter);
        setTitle();


        seb7a = findViewById(R.id.ImageView_Seb7a);
        seb7a.setSoundEffectsEnabled(true);
        seb7a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seb7a.playSoundEffect(SoundEffectConstants.CLICK);
                count++;
                updateCounter();
                animateSbha();
                checkIfAnimationDone(anim);
            }
        });

        t0 = findViewById(R.id.t0);
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);

        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count = 0;
                updateCounter();
            }
        });

        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), TasbeehCounterActivity.this, false);
    }

    //To validate Animation Done or not
    private void checkIfAnimationDone(AnimationDrawable anim) {
        final AnimationDrawable a = anim;
        int timeBetweenChecks = 80;

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Compares the current drawable with the last frame, rescheduling itself until
                // they match. Each tap starts its own polling chain on the same AnimationDrawable.
                if (a.getCurrent() != a.getFrame(a.getNumberOfFrames() - 1)) {
                    checkIfAnimationDone(a);
                } else {
                    a.stop();
                    a.selectDrawable(0);
                }
            }
        }, timeBetweenChecks);
    }

    private void animateSbha() {
        // The drawable is read again on every tap, so anim always refers to the drawable the image
        // currently holds.
        anim = (AnimationDrawable) seb7a.getDrawable();
        seb7a.post(run);

    }


    private void updateCounter() {
        // For example, count 7 becomes "0007", so t3, t2 and t1 show "0" and t0 shows "7". From
        // 10000 upward the string has five characters and only the first four are shown; for
        // example, 12345 displays as 1234.
        String digits = String.format("%04d", count);
        t3.setText(digits.substring(0, 1));
        t2.setText(digits.substring(1, 2));
        t1.setText(digits.substring(2, 3));
        t0.setText(digits.substring(3, 4));
    }
}
