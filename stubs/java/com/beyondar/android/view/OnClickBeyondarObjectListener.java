// Stand-in for BeyondAR (com.beyondar.android), written for this project: that library is not
// served by Maven Central, and its camera + OpenGL renderer is not rebuilt here. Only the members
// this app uses are here.
package com.beyondar.android.view;

import com.beyondar.android.world.BeyondarObject;

import java.util.ArrayList;

public interface OnClickBeyondarObjectListener {

    /** The objects under the tap, nearest first; the list may be empty. */
    void onClickBeyondarObject(ArrayList<BeyondarObject> beyondarObjects);
}
