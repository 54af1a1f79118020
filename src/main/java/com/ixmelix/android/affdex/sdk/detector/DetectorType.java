package com.ixmelix.android.affdex.sdk.detector;

/**
 * The kind of input a detector analyses; it decides how analytics label and time its frames.
 */
enum DetectorType {
    /**
     * Passed to the analytics session when a processor starts.
     */
    CAMERA,
    VIDEO,
    FRAME,
    PHOTO
}
