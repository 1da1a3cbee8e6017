/*
 * Both methods use one path, avatar.jpg in the app's private files dir; loadAvatar decodes it on
 * the calling thread when it is there.
 */
package com.tormedex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.qmmfxs.R;

import java.io.File;

/**
 * The user's avatar: the image CropPhotoActivity saved, else the default head.
 */
public class AvatarLoader {

    public static File getAvatarFile(Context context) {
        return new File(context.getFilesDir(), "avatar.jpg");
    }

    public static void loadAvatar(Activity activity, ImageView view) {
        File file = getAvatarFile(activity);
        // A missing path or a directory falls back to the default head.
        if (file.isFile()) {
            view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        } else {
            view.setImageResource(R.drawable.ic_default_head);
        }
    }
}
