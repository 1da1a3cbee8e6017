/*
 * Asks only for the permissions not yet granted; when none is missing it answers the listener at
 * once. Otherwise it keeps the request code and listener and asks the system, and the activity
 * must pass the result to onRequestPermissionsResult, which answers the kept listener.
 */
package com.tormedex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the camera and storage permissions that taking a photo needs, and tells the listener
 * the answer.
 */
public class PermissionUtils {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface PermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    private int requestCode;
    private PermissionListener listener;

    public void requestPermissions(Activity activity, int requestCode, PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        // Kept only when a request goes out, so an immediate grant leaves the earlier code and
        // listener in place.
        this.requestCode = requestCode;
        this.listener = listener;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /**
     * The activity's onRequestPermissionsResult hands the answer on here.
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // A result with another code, or one that comes before any request was sent, is ignored.
        if (listener == null || requestCode != this.requestCode) {
            return;
        }
        // One refusal among the results is enough to report denial; an empty results array reports
        // a grant.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied();
                return;
            }
        }
        listener.onPermissionGranted();
    }
}
