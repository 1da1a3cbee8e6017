package com.tormedex.utils;

import android.content.Context;
import android.os.Environment;

import com.tormedex.lib.utils.ALog;

import java.io.File;

/**
 * Files the app leaves on external storage.
 */
public class CrashLogUtil {

    private static final CrashLogUtil INSTANCE = new CrashLogUtil();

    public static CrashLogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The saved crash log (crash.log in the app's files dir), or null when there is none.
     */
    public static String readCrashLog() {
        // Uses the app-wide context, so callers need none.
        return util.FileUtils.readText(new File(com.tormedex.AppContext2.getContext().getFilesDir(), "crash.log"));
    }

    /**
     * Creates an empty file at the path relative to external storage, with its folders.
     */
    public void createFile(Context context, String relativePath) {
        try {
            // The path is relative to the external storage root, not the app's own folder. The
            // context is never read.
            File file = new File(Environment.getExternalStorageDirectory(), relativePath);
            // Missing folders are made first. createNewFile leaves an existing file as it is, and
            // failures are only logged.
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }
}
