/*
 * Shrinks and fades each pager page by its distance from the current one.
 */
package com.tormedex.view.shelf.shelfrcb;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the recommendation pages beside the current one smaller and fainter.
 */
public class ShelfPageTransformer implements ViewPager.PageTransformer {

    public ShelfPageTransformer(Context context) {
    }

    @Override
    public void transformPage(View page, float position) {
        // Distance is capped at one page, so pages at ±1 or further all get scale 0.85 and alpha
        // 0.6, while one at ±0.5 gets 0.925 and 0.8.
        float away = Math.min(Math.abs(position), 1f);
        page.setScaleX(1f - 0.15f * away);
        page.setScaleY(1f - 0.15f * away);
        page.setAlpha(1f - 0.4f * away);
    }
}
