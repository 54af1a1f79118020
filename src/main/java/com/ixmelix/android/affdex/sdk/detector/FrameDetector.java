package com.ixmelix.android.affdex.sdk.detector;

import android.content.Context;

import com.ixmelix.android.affdex.sdk.Frame;

import javax.inject.Inject;

/**
 * Analyses a sequence of frames that the caller pushes, each with its capture time.
 */
public class FrameDetector extends Detector {

    @Inject
    FrameProcessor processor;

    /**
     * Constructs a FrameDetector
     * @param context Execution context.
     * @param maxNumFaces Maximum number of faces to detect.
     * @param faceDetectorMode Face detection mode.
     */
    public FrameDetector(Context context, int maxNumFaces, FaceDetectorMode faceDetectorMode) {
        super(context, faceDetectorMode, maxNumFaces);
        // Set before start, because opening the analytics session reads the type.
        processor.setDetectorType(DetectorType.FRAME);
        setProcessor(processor);
    }

    /**
     * Analyses a frame; its faces reach the ImageListener.
     * @param frame the frame, as a bitmap or byte-array frame
     * @param timestamp the time the frame was captured, in seconds
     */
    public void process(Frame frame, float timestamp) {
        // The time stamp is passed on unchanged, in seconds. The faces reach the detector's
        // ImageListener.
        processor.pushFrame(frame, timestamp);
    }
}
