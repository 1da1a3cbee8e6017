package com.tormedex.utils;

import android.os.Environment;

import java.io.File;

public class DeviceUtils2 {

    /**
     * True while external storage is mounted and the install marker is not on it yet.
     */
    public static boolean shouldCreateMarker() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && !new File(Environment.getExternalStorageDirectory(), ".ishugui/empty.system").exists();
    }
}
