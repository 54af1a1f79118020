package com.ixmelix.android.affdex.sdk.detector;

/**
 * Tells the face engine whether it analyses independent still images (static models) or a
 * sequence of frames (causal models).
 */
class ClassifierConfig {
    /**
     * Fixed at construction; the wrapper picks each classifier's model from it.
     */
    private final boolean isStatic;

    ClassifierConfig(boolean isStatic) {
        this.isStatic = isStatic;
    }

    boolean isStatic() {
        return isStatic;
    }
}
