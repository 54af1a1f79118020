/*
 * Holds what the frame and image processors share: the engine wrapper, the detection settings, the
 * listeners, a face-present flag and a count of frames. The setters store values that init and
 * start read later, so the mode and face count must be set before init. start resets the count and
 * opens a firehoseAgent session, processResults runs once per analysed frame, and stop reports the
 * total.
 */
package com.ixmelix.android.affdex.sdk.detector;

import com.ixmelix.android.affdex.sdk.Frame;

import java.util.List;

import javax.inject.Inject;

/**
 * What the frame and image processors share: the engine wrapper, the detection settings, the
 * listeners, face found / lost tracking and the analytics session.
 */
abstract class BaseProcessor {
    /**
     * Field-injected, so it stays null until the injector runs; start, processResults and stop all
     * use it.
     */
    @Inject FirehoseAgent firehoseAgent;

    private final AssetsHelper assetsHelper;
    private final AffdexFaceJNIWrapper affdexFaceJNIWrapper;
    private Detector.FaceDetectorMode faceDetectionMode;
    private int maxNumFaces;
    private Detector.FaceListener faceListener;
    private Detector.ImageListener imageListener;
    private DetectorType detectorType;
    private boolean lastFrameDetectedFace;
    /**
     * Counts the frames since start, and stop reports this number.
     */
    private int framesProcessed;

    BaseProcessor(AssetsHelper assetsHelper, AffdexFaceJNIWrapper affdexFaceJNIWrapper) {
        this.assetsHelper = assetsHelper;
        this.affdexFaceJNIWrapper = affdexFaceJNIWrapper;
    }

    AffdexFaceJNIWrapper getAffdexFaceObj() {
        return affdexFaceJNIWrapper;
    }

    void setFaceDetectionMode(Detector.FaceDetectorMode faceDetectionMode) {
        this.faceDetectionMode = faceDetectionMode;
    }

    void setMaxNumFaces(int maxNumFaces) {
        this.maxNumFaces = maxNumFaces;
    }

    void setFaceListener(Detector.FaceListener faceListener) {
        this.faceListener = faceListener;
    }

    void setImageListener(Detector.ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    void setDetectorType(DetectorType detectorType) {
        this.detectorType = detectorType;
    }

    void setDetectClassifier(Classifiers.Classifier classifier, boolean detect) {
        affdexFaceJNIWrapper.setDetectClassifier(classifier, detect);
    }

    boolean getDetectClassifier(Classifiers.Classifier classifier) {
        return affdexFaceJNIWrapper.getDetectClassifier(classifier);
    }

    boolean getLastFrameDetectedFace() {
        return lastFrameDetectedFace;
    }

    /**
     * Opens an analytics session and clears the counts of the last one.
     */
    void start() {
        framesProcessed = 0;
        lastFrameDetectedFace = false;
        firehoseAgent.startSession(affdexFaceJNIWrapper, detectorType);
    }

    /**
     * Starts the face engine on the installed classifiers.
     */
    void init() {
        // Throws NullPointerException if no detection mode was set; classifiers are read from the
        // Classifiers folder under app storage.
        affdexFaceJNIWrapper.init(faceDetectionMode.createParams(assetsHelper.getAssetsDestination("Classifiers"), maxNumFaces));
    }

    /**
     * Counts the frame, updates face tracking and hands the faces found on.
     */
    void processResults(float timeStamp, boolean faceDetected, Frame frame) {
        // Counted first, so the first frame is reported as frame 1.
        ++framesProcessed;
        processFaceDetection(timeStamp, faceDetected);
        // The wrapper keeps only the faces of the frame it last analysed, so this call must follow
        // that frame's analysis.
        List<Face> faces = affdexFaceJNIWrapper.getFaces();
        if (imageListener != null) {
            imageListener.onImageResults(faces, frame, timeStamp);
        }
        firehoseAgent.frameProcessed(timeStamp, framesProcessed, faces);
    }

    /**
     * Tells the face listener when a face appears or is lost.
     */
    void processFaceDetection(float timeStamp, boolean faceDetected) {
        // Only changes notify: found, found, lost gives one started and one stopped call.
        if (faceDetected == lastFrameDetectedFace) {
            return;
        }
        // Updated even with no listener, so a listener added later does not hear about a face that
        // is already present.
        lastFrameDetectedFace = faceDetected;
        if (faceListener == null) {
            return;
        }
        if (faceDetected) {
            faceListener.onFaceDetectionStarted();
        } else {
            faceListener.onFaceDetectionStopped();
        }
    }

    void stop() {
        firehoseAgent.stopSession(framesProcessed);
    }

    void reset() {
        // Clears the flag without notifying, so the next face found fires onFaceDetectionStarted
        // again.
        lastFrameDetectedFace = false;
    }

    abstract float getPercentFaceDetected();
}
