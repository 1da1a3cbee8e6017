/*
 * Lets the user pick an avatar photo from the camera or the gallery, with AvatarPickPresenter
 * doing the work. The camera button asks for permissions through the presenter, using a
 * PermissionUtils this screen keeps. On a grant the presenter prepares the photo path and opens
 * the camera, and on a denial the screen closes. Camera and gallery results, and the permission
 * prompt's answer, arrive through the activity callbacks, which pass them to the presenter and to
 * permissionUtils.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qmmfxs.R;
import com.tormedex.AppBaseActivity;
import com.tormedex.utils.PermissionUtils;

import contract.AvatarPickView;
import presenter.AvatarPickPresenter;

/**
 * Picks the avatar's photo: from the camera (after its permissions) or the gallery; the presenter
 * hands the result to CropPhotoActivity.
 */
public class SelectPhotoActivity extends AppBaseActivity implements AvatarPickView {

    private AvatarPickPresenter presenter;
    /**
     * This is kept in a field so the answer in onRequestPermissionsResult reaches the same object
     * that was given the listener.
     */
    private final PermissionUtils permissionUtils = new PermissionUtils();

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SelectPhotoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        presenter = new AvatarPickPresenter(this);
        findViewById(R.id.select_photo_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestPermission(permissionUtils, new PermissionUtils.PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // initPhotoPath runs before openCamera on each grant.
                        presenter.initPhotoPath();
                        presenter.openCamera();
                    }

                    @Override
                    public void onPermissionDenied() {
                        // Denying the permission closes the whole screen, gallery choice included.
                        finish();
                    }
                });
            }
        });
        findViewById(R.id.select_photo_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openGallery();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, from the camera or the gallery, goes to the presenter along with its
        // requestCode.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results go to the same permissionUtils that holds the listener set by the
        // camera click.
        permissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void hideDialog() {
        // The view's hideDialog is the base class's dissMissDialog.
        dissMissDialog();
    }
}
