// Stand-in for BeyondAR (com.beyondar.android), written for this project: that library is not
// served by Maven Central, and its camera + OpenGL renderer is not rebuilt here. Only the members
// this app uses are here.
package com.beyondar.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beyondar.android.view.BeyondarGLSurfaceView;
import com.beyondar.android.view.OnClickBeyondarObjectListener;
import com.beyondar.android.view.OnTouchBeyondarViewListener;
import com.beyondar.android.world.BeyondarObject;
import com.beyondar.android.world.World;

import java.util.ArrayList;

/**
 * Shows a World. In this stand-in the camera scene is replaced by a scrolling list with one
 * tappable row per object (its image and name, tagged with the object); tapping a row reports that
 * object to the OnClickBeyondarObjectListener. Distances only matter to the AR renderer, which is
 * not here.
 */
public class BeyondarFragmentSupport extends Fragment {

    private BeyondarGLSurfaceView surfaceView;
    private LinearLayout objectsLayout;
    private World world;
    private OnClickBeyondarObjectListener onClickBeyondarObjectListener;
    private OnTouchBeyondarViewListener onTouchBeyondarViewListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        surfaceView = new BeyondarGLSurfaceView(getActivity());
        surfaceView.setOnTouchBeyondarViewListener(onTouchBeyondarViewListener);
        ScrollView scrollView = new ScrollView(getActivity());
        objectsLayout = new LinearLayout(getActivity());
        objectsLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(objectsLayout);
        surfaceView.addView(scrollView);
        showWorld();
        return surfaceView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        surfaceView = null;
        objectsLayout = null;
    }

    public void setWorld(World world) {
        this.world = world;
        showWorld();
    }

    /** Objects farther than this are drawn at this distance by the AR renderer. */
    public void setPullCloserDistance(float pullCloserDistance) {
    }

    /** Objects farther from the user than this are not drawn by the AR renderer. */
    public void setMaxDistanceToRender(float maxDistanceToRender) {
    }

    public void setOnClickBeyondarObjectListener(OnClickBeyondarObjectListener listener) {
        this.onClickBeyondarObjectListener = listener;
    }

    public void setOnTouchBeyondarViewListener(OnTouchBeyondarViewListener listener) {
        this.onTouchBeyondarViewListener = listener;
        if (surfaceView != null) surfaceView.setOnTouchBeyondarViewListener(listener);
    }

    private void showWorld() {
        if (objectsLayout == null || world == null) return;
        objectsLayout.removeAllViews();
        for (final BeyondarObject object : world.getBeyondarObjects()) {
            TextView row = new TextView(getActivity());
            row.setText(object.getName());
            row.setTag(object);
            int image = object.getImageResource() != 0 ? object.getImageResource() : world.getDefaultImage();
            row.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (onClickBeyondarObjectListener != null) {
                        ArrayList<BeyondarObject> clicked = new ArrayList<>();
                        clicked.add(object);
                        onClickBeyondarObjectListener.onClickBeyondarObject(clicked);
                    }
                }
            });
            objectsLayout.addView(row);
        }
    }
}
