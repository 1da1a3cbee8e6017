/*
 * Decodes the image at the path that launch passes, cuts out its centred square, shows it, and
 * closes if the image can't be decoded. The save button writes that square as a JPEG to the file
 * AvatarLoader names, then closes. The cropped bitmap is kept in a field between onCreate and the
 * click.
 */
package com.tormedex.cropphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.qmmfxs.R;
import com.tormedex.AppBaseActivity;
import com.tormedex.lib.utils.ALog;
import com.tormedex.utils.AvatarLoader;

import java.io.FileOutputStream;

/**
 * Shows the picked photo cut to a square and saves it as the avatar that AvatarLoader loads.
 */
public class CropPhotoActivity extends AppBaseActivity {

    private Bitmap square;

    /**
     * The path travels in the "path" extra, which onCreate reads back.
     */
    public static void launch(Activity activity, String path) {
        Intent intent = new Intent(activity, CropPhotoActivity.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);
        Bitmap photo = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        // decodeFile gives null when the file is missing or can't be decoded. The activity then
        // closes before the layout's views are used.
        if (photo == null) {
            finish();
            return;
        }
        // This takes the largest centred square. For example, a 400x300 photo gives side 300, x
        // offset (400-300)/2 = 50 and y offset 0.
        int side = Math.min(photo.getWidth(), photo.getHeight());
        square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(square);
        findViewById(R.id.crop_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FileOutputStream out = new FileOutputStream(AvatarLoader.getAvatarFile(CropPhotoActivity.this));
                    // JPEG at quality 90, written to the avatar file, replacing what was there.
                    square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                // The activity closes even when writing failed. The error is only logged.
                finish();
            }
        });
    }
}
