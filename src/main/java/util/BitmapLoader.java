package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a picture file scaled down to fit the given size; null when it can't be decoded.
 */
public class BitmapLoader {

    public static Bitmap load(String path, int maxWidth, int maxHeight) {
        // The whole file is decoded at full size first, then scaled, so a large picture is held at
        // full size for a moment.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A zero or negative limit means no scaling.
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        // Capped at 1, so a picture is never enlarged. 2000x1000 into 500x500: min(0.25, 0.5) =
        // 0.25.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        // Each side is at least 1: 1000x2 at 0.25 gives 250x1, not 250x0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }
}
