// Stand-in for BeyondAR (com.beyondar.android), written for this project: that library is not
// served by Maven Central, and its camera + OpenGL renderer is not rebuilt here. Only the members
// this app uses are here.
package com.beyondar.android.view;

import android.view.MotionEvent;

public interface OnTouchBeyondarViewListener {

    /** Every touch event on the AR view, before the view handles it. */
    void onTouchBeyondarView(MotionEvent motionEvent, BeyondarGLSurfaceView beyondarGLSurfaceView);
}
