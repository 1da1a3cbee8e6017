/*
 * Declares the avatar-picking operations a screen calls: requesting permission, preparing the
 * photo path, starting the camera or gallery, and handling their results.
 */
package presenter;

import android.content.Intent;

import com.tormedex.utils.PermissionUtils;

public interface AvatarPickContract {

    void openGallery();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void requestPermission(PermissionUtils mPermissionUtils, PermissionUtils.PermissionListener listener);

    void initPhotoPath();

    void openCamera();

}
