package com.auto.speed.clean.inside.pb.bean;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks; callers override only the ones they need.
 */
public class AnimationEndListener extends AnimatorListenerAdapter {
}
