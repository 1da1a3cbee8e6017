/*
 * Lets the user take a camera photo or pick a gallery image for an avatar, then passes the image's
 * file path to CropPhotoActivity. initPhotoPath prepares a fixed camera output file, openCamera
 * and openGallery start the external apps with request codes 10001 and 10002, and onActivityResult
 * turns the returned result into a path. When the camera file is not yet on disk, CameraHandler
 * polls for it every 500 ms, sharing imagePath and retryCount with the presenter. The host context
 * is cast to Activity and BaseActivity, and handled results end with the host being finished,
 * either directly or from the poll.
 */
package presenter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.tormedex.cropphoto.CropPhotoActivity;
import com.tormedex.lib.utils.ALog;
import com.tormedex.utils.IntentUtils;
import com.tormedex.utils.PermissionUtils;
import com.iss.view.common.ToastUtils;

import java.io.File;

import contract.AvatarPickView;

public class AvatarPickPresenter implements AvatarPickContract {

    private AvatarPickView view;
    /**
     * The Handler is built without a Looper, so it binds to the constructing thread's Looper; the
     * presenter must be created on a thread that has one, such as the main thread.
     */
    private CameraHandler handler;
    /**
     * Starts empty and only initPhotoPath fills it, so initPhotoPath must run before openCamera; a
     * camera result with an empty path is treated as a failure.
     */
    private String imagePath = "";

    public AvatarPickPresenter(AvatarPickView view) {
        this.view = view;
        handler = new CameraHandler();
    }

    /**
     * The toast is shown only for a non-empty hint. The context must really be a BaseActivity for
     * the cast to succeed, and finishNoAnim closes it without a transition.
     */
    private void finishWithError(String hint) {
        view.hideDialog();
        if (!TextUtils.isEmpty(hint)) {
            ToastUtils.show(hint);
        }
        ((com.iss.app.BaseActivity) view.getContext()).finishNoAnim();
    }

    @Override
    public void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Checking that some app resolves the intent avoids an ActivityNotFoundException; with
            // no gallery app the host closes with a toast instead.
            if (IntentUtils.canResolve(view.getContext(), intent)) {
                ((Activity) view.getContext()).startActivityForResult(intent, 10002);
            } else {
                finishWithError("很抱歉，没有找到本地图片库！");
            }
        } catch (Exception e) {
            finishWithError("很抱歉，没有找到本地图片库！");
        }
    }

    @Override
    public void requestPermission(PermissionUtils mPermissionUtils, PermissionUtils.PermissionListener listener) {
        // Uses request code 1; the listener receives the outcome, so this presenter keeps no
        // permission state of its own.
        mPermissionUtils.requestPermissions((Activity) view.getContext()
                , 1, listener);

    }

    @Override
    public void openCamera() {
        try {
            // Reset here so each camera session gets the full six polling retries in
            // CameraHandler.
            retryCount = 0;
            File tempFile = new File(imagePath);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(view.getContext(), view.getContext()
                        .getPackageName() + ".fileProvider", tempFile);
            } else {
                uri = Uri.fromFile(new File(imagePath));
            }
            // With EXTRA_OUTPUT the camera writes the full image to this URI instead of returning
            // a thumbnail in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            if (IntentUtils.canResolve(view.getContext(), intent)) {
                // The dialog stays up until the result handling or finishWithError hides it.
                view.showDialog();
                ((Activity) view.getContext()).startActivityForResult(intent, 10001);
            } else {
                finishWithError("很抱歉，启动相机失败");
            }

        } catch (Exception e) {
            finishWithError("很抱歉，启动相机失败");
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        ALog.e("onActivityResult:resultCode:" + resultCode + requestCode + data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001: {
                    // For a camera result, the fixed file is preferred. If it is not written yet,
                    // the URI in the result intent is used. Otherwise a delayed message 1 starts
                    // CameraHandler polling, which also keeps the host open below.
                    if (!TextUtils.isEmpty(imagePath)) {
                        File file = new File(imagePath);
                        if (file != null && file.exists()) {
                            // 将图片存到指定位置
                            ALog.e("将图片存到指定位置" + imagePath);
                            view.hideDialog();
                            CropPhotoActivity.launch((Activity) view.getContext(),
                                    imagePath);
                        } else if (data != null) {
                            Uri uri = data.getData();
                            if (uri != null) {
                                view.hideDialog();
                                ALog.e("uri.getPath():" + uri.getPath());
                                CropPhotoActivity.launch((Activity) view
                                        .getContext(), uri.getPath());
                            } else {
                                handler.sendEmptyMessageDelayed(1, 500);
                            }
                        } else {
                            handler.sendEmptyMessageDelayed(1, 500);
                        }
                    } else {
                        finishWithError("设置头像失败,请稍候重试！");
                    }
                    break;
                }
                case 10002: {
                    String path = "";
                    if (data != null) {
                        String intentDataString = data.getDataString();
                        ALog.e("intentDataString:" + intentDataString);
                        if (!TextUtils.isEmpty(intentDataString) && intentDataString.startsWith("file:///")) {
                            path = data.getData().getPath();
                        } else {
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor cursor = ((Activity) view.getContext())
                                    .managedQuery(data.getData(), proj, null, null, null);
                            if (cursor != null) {
                                int index = cursor
                                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                cursor.moveToFirst();
                                path = cursor.getString(index);
                            } else {
                                finishWithError("设置头像失败,请稍候重试！");
                                return;
                            }
                        }

                        ALog.e("path:" + path);
                        view.hideDialog();
                        CropPhotoActivity.launch((Activity) view
                                .getContext(), path);
                    } else {
                        finishWithError("设置头像失败,请稍候重试！");
                    }
                    break;

                }
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            view.hideDialog();
            ToastUtils.show("取消设置头像");
        }
        // While the camera file is polled, the poll finishes the host.
        if (!handler.hasMessages(1)) {
            ((com.iss.app.BaseActivity) view.getContext()).finish();
        }
    }

    @Override
    public void initPhotoPath() {
        String foldPath;
        // This is a fixed folder under external storage, created if it is missing.
        foldPath = Environment.getExternalStorageDirectory() + "/.ishugui/skin/";
        File pic = new File(foldPath);
        if (!pic.exists()) {
            pic.mkdirs();
        }
        imagePath = foldPath + "cameraphoto.jpg";
        File tempFile = new File(imagePath);
        // A leftover photo is deleted so that the exists() checks after a capture only see a file
        // written in this session.
        if (tempFile.isFile() && tempFile.exists()) {
            tempFile.delete();
        }

    }

    /**
     * Counts the polls already made. It is changed only by openCamera and CameraHandler.
     */
    private int retryCount = 0;

    /**
     * Polls for the camera file. When the file is found, it hides the dialog, launches the crop
     * screen and finishes the host. Otherwise it reschedules itself 500 ms later until retryCount
     * reaches 6. For example, if the file never appears, checks run at counts 0 through 6, and the
     * seventh, about 3.5 s after the result, calls finishWithError.
     */
    class CameraHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    File file = new File(imagePath);
                    if (file != null && file.exists()) {
                        view.hideDialog();
                        CropPhotoActivity.launch(
                                (Activity) view.getContext(), imagePath);
                        ((com.iss.app.BaseActivity) view.getContext()).finish();
                        retryCount++;
                    } else {
                        // 等待相机写入图片，最多重试6次
                        if (retryCount >= 6) {
                            finishWithError("设置头像失败,请稍候重试！");
                        } else {
                            retryCount++;
                            // Dropping any queued duplicate keeps at most one poll pending at a
                            // time.
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, 500);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
