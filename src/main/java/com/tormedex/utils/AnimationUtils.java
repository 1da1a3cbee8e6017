package com.tormedex.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Small view animations.
 */
public class AnimationUtils {

    /**
     * Scales the view about its centre from one size to the other and back, repeat times, each
     * way taking duration ms.
     */
    public static void scaleView(View view, float from, float to, int repeat, int duration) {
        // Pivot 0.5, 0.5 relative to the view itself is its centre.
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        // The count is repeats after the first run. With REVERSE, repeat 1 plays from→to then
        // to→from, 2 × duration in all.
        animation.setRepeatCount(repeat);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
