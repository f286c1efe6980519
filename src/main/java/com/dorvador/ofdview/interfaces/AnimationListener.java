package com.dorvador.ofdview.interfaces;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * Callbacks of the view's animations.
 */
public interface AnimationListener {
    void onAnimationStart(Animator animation);

    void onAnimationEnd(Animator animation);

    void onAnimationCancel(Animator animation);

    void onAnimationRepeat(Animator animation);

    void onAnimationUpdate(ValueAnimator animation);
}
