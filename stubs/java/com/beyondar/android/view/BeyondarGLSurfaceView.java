// Stand-in for BeyondAR (com.beyondar.android), written for this project: that library is not
// served by Maven Central, and its camera + OpenGL renderer is not rebuilt here. Only the members
// this app uses are here.
package com.beyondar.android.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The AR view. In this stand-in it is a plain FrameLayout (no camera, no OpenGL) holding the
 * views BeyondarFragmentSupport makes for the world's objects; it reports every touch to its
 * OnTouchBeyondarViewListener.
 */
public class BeyondarGLSurfaceView extends FrameLayout {

    private OnTouchBeyondarViewListener onTouchBeyondarViewListener;

    public BeyondarGLSurfaceView(Context context) {
        super(context);
    }

    public void setOnTouchBeyondarViewListener(OnTouchBeyondarViewListener listener) {
        this.onTouchBeyondarViewListener = listener;
    }

    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        if (onTouchBeyondarViewListener != null) {
            onTouchBeyondarViewListener.onTouchBeyondarView(event, this);
        }
        return super.dispatchTouchEvent(event);
    }
}
