package com.sellevia.nourapp.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Base fragment with the permission checks of ParentActivity. Requests go through the fragment,
 * so the answer arrives in this fragment's onRequestPermissionsResult.
 */
public class ParentFragment extends Fragment {

    protected static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 20;

    /**
     * True when storage access is already granted; otherwise asks for it (request code 20) and
     * returns false.
     */
    public boolean hasExternalStoragePermissions() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            return false;
        } else {
            return true;
        }
    }
}
