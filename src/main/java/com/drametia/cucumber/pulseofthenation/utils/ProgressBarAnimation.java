/*
 * Animates a ProgressBar's value rather than transforming a view. setProgress records the start
 * and target values, then starts this animation on the bar.
 */
package com.drametia.cucumber.pulseofthenation.utils;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Moves a progress bar from its current value to a new one over the given time.
 */
public class ProgressBarAnimation extends Animation {

    private final ProgressBar progressBar;
    private float from;
    private float to;

    public ProgressBarAnimation(ProgressBar progressBar, long duration) {
        this.progressBar = progressBar;
        setDuration(duration);
    }

    public void setProgress(int progress) {
        // Starting from the bar's current value means a second call mid-run carries on from
        // wherever the bar is.
        from = progressBar.getProgress();
        to = progress;
        progressBar.startAnimation(this);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Linear blend truncated to int; for example, going from 20 to 80 at time 0.5 sets 50.
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}
