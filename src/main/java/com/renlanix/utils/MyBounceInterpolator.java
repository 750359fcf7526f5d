/*
 * Maps animation progress to a damped cosine, 1 − e^(−t/amplitude)·cos(frequency·t). It is 0 at t
 * = 0 and swings around 1 with shrinking overshoot; a larger amplitude makes the swings die out
 * more slowly.
 */
package com.renlanix.utils;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {

    private double amplitude, frequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
