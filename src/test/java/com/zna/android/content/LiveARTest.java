/*
 * Checks the augmented-reality screen opened with the AVR title. Once the camera is granted, its
 * places appear as object views tagged with their positions, and a tap on one opens a dialog with
 * that place's title and details; a later denial finishes the screen. Both tests read the object
 * views through objects(), which goes two first-child levels below the fragment's root view to the
 * container holding one view per place.
 */
package com.zna.android.content;

import static com.zna.android.Servers.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevia.nourapp.activities.LiveARActivity;
import com.sellevia.nourapp.custom.CustomGeoPosition;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 18: drawer AVR -> openLiveAR("AVR"), behind the gate. */
@RunWith(RobolectricTestRunner.class)
public class LiveARTest {

    /** The AR stand-in's object views: one per object of the world, tagged with it. */
    private static ViewGroup objects(LiveARActivity screen) {
        // The fragment is found by its layout id, and getView is null until the fragment's view
        // exists, so this helper only works on a screen that has already been opened.
        View ar = screen.getSupportFragmentManager().findFragmentById(R.id.beyondarFragment).getView();
        // The container sits two first-child levels below the fragment's root, so a change to that
        // nesting breaks every count and tag read in these tests.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) ar).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void placesBecomeObjectsAtTheirPositionsAndATapShowsThePlace() throws Exception {
        // With every permission granted before opening, the places load as the screen starts, so
        // three objects exist without any permission callback.
        Servers.grantAll();
        LiveARActivity screen = open(LiveARActivity.class, "activity_title", "AVR");
        ViewGroup objects = objects(screen);
        assertEquals(3, objects.getChildCount());
        CustomGeoPosition kaaba = (CustomGeoPosition) objects.getChildAt(0).getTag();
        assertEquals("المسجد الحرام", kaaba.getName());
        // Coordinates are compared within 1e-9, so they must match the fixture to nine decimal
        // places.
        assertEquals(21.4225, kaaba.getLatitude(), 1e-9);
        assertEquals(39.8262, kaaba.getLongitude(), 1e-9);

        // The second object is tapped so the dialog has to carry that place's text, not the first
        // place's.
        objects.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("جبل عرفات", ((TextView) dialog.findViewById(R.id.TextView_Title)).getText().toString());
        assertEquals("موقف الحجاج يوم عرفة", ((TextView) dialog.findViewById(R.id.TextView_Details)).getText().toString());
    }

    @Test
    public void placesWaitForTheCameraGrantAndADenialClosesTheScreen() throws Exception {
        LiveARActivity screen = open(LiveARActivity.class, "activity_title", "AVR");
        // Nothing was granted before opening, so no place has been added yet.
        assertEquals(0, objects(screen).getChildCount());
        // A camera grant is fed straight into the result callback, and settle lets the queued
        // loading finish before the count is read again.
        screen.onRequestPermissionsResult(60, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_GRANTED});
        Servers.settle();
        assertEquals(3, objects(screen).getChildCount());
        // A denial through the same callback must finish the activity even though the places are
        // already shown.
        screen.onRequestPermissionsResult(60, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
    }
}
