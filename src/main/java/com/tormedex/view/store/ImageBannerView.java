/*
 * A BannerView built on the image banner layout; click handling and cover loading come unchanged
 * from BannerView.
 */
package com.tormedex.view.store;

import android.content.Context;

import com.qmmfxs.R;

import presenter.TempletPresenter;

/**
 * A banner of the image alone.
 */
public class ImageBannerView extends BannerView {

    public ImageBannerView(Context context, TempletPresenter presenter) {
        super(context, presenter, R.layout.view_store_image_banner);
    }
}
