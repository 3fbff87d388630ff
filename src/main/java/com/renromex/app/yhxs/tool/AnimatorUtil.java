package com.renromex.app.yhxs.tool;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class AnimatorUtil {
    /**
     * Shows the view, fading it in from transparent.
     */
    public static void fadeIn(View view, int duration) {
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration);
    }

    /**
     * Fades the view out, then hides it.
     */
    public static void fadeOut(View view, int duration) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> view.setVisibility(View.GONE));
    }

    /**
     * Scales the view from one size to another with a springy overshoot.
     */
    public static void elasticScale(View view, float from, float to, int duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, from, to), ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to));
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(duration);
        set.start();
    }
}
