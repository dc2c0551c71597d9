/*
 * Stand-in for the charting library's Easing (MPAndroidChart, not served): the easing that
 * SpeedLiftingActivity names, as a function of the animation's progress.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        /**
         * The library's enum lists many more easings.
         */
        EaseInOutQuad;

        /** Eased progress for t from 0 to 1. */
        public float apply(float t) {
            return t < 0.5f ? 2 * t * t : -1 + (4 - 2 * t) * t;
        }
    }
}
