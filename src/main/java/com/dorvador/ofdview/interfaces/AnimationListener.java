package com.dorvador.ofdview.interfaces;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * Callbacks of the view's animations: start, end, cancel, repeat and each update.
 */
public interface AnimationListener extends Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
}
