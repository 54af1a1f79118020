package com.ixmelix.android.affdex.sdk.detector;

import android.content.Context;

import com.ixmelix.android.affdex.sdk.Frame;

import javax.inject.Inject;

/**
 * Analyses still pictures, each on its own.
 */
public class PhotoDetector extends Detector {

    @Inject
    ImageProcessor processor;

    /**
     * Constructs a PhotoDetector
     * @param context Execution context.
     * @param maxNumFaces Maximum number of faces to detect.
     * @param faceDetectorMode Face detection mode.
     */
    public PhotoDetector(Context context, int maxNumFaces, FaceDetectorMode faceDetectorMode) {
        super(context, faceDetectorMode, maxNumFaces);
        // Set before start, which hands the type to the analytics session.
        processor.setDetectorType(DetectorType.PHOTO);
        setProcessor(processor);
    }

    /**
     * Analyses a picture; its faces reach the ImageListener.
     * @param frame the picture, as a bitmap or byte-array frame
     */
    public void process(Frame frame) {
        // Pictures go to processImage, not pushFrame.
        processor.processImage(frame);
    }
}
