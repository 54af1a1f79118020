package com.ixmelix.android.affdex.sdk.detector;

import com.ixmelix.android.affdex.sdk.Frame;

import javax.inject.Inject;

/**
 * The FrameProcessor class serves as an intermediate between the caller and the detector object:
 * frames are passed in with {@link #pushFrame(Frame, float) pushFrame()}.
 * The FrameProcessor object runs the detector and performs some intermediate calculations as part of its
 * overall functionality.
 */
class FrameProcessor extends BaseProcessor {
    /**
     * The percentage of the time thus far in which a face was detected.
     */
    private float percentFaceDetected;

    /**
     * The timestamp of the first frame since start or the last reset, or -1 if none yet.
     */
    float startTime;

    /**
     * The timestamp at which a face was most recently first detected, or -1 if none yet.
     */
    float timeOfLastStartOfFaceDetection;

    /**
    * The duration of time in which a face has been detected.
     * This value does not include time beyond the start time of the last time the detector
     * began detecting a face.
     */
    private float faceDetectionDuration;

    /**
     * the sum of the faceDetectionDuration values from before the last resets.
     */
    private float cumulativeFaceDetectionDuration;

    /**
     * the sum of the elapsed times from before the last resets.
     */
    private float cumulativeTime;

    /**
     * the timestamp of the last frame pushed through the detection pipeline.
     */
    private float timeOfLastFrame;

    /**
     * Configures the shared wrapper for video or stream input by passing false, where
     * ImageProcessor passes true.
     */
    @Inject
    FrameProcessor(AssetsHelper assetsHelper, AffdexFaceJNIWrapper affdexFaceJNIWrapper) {
        super(assetsHelper, affdexFaceJNIWrapper);
        affdexFaceJNIWrapper.setClassifierConfig(new ClassifierConfig(false));
    }

    @Override
    void start() {
        super.start();

        // Clears all accumulated timing; unlike reset(), which folds the current interval into the
        // cumulative totals, start() discards it.
        cumulativeTime = 0;
        cumulativeFaceDetectionDuration = 0;
        percentFaceDetected = 0;
        startTime = -1;
        timeOfLastStartOfFaceDetection = -1;
        faceDetectionDuration = 0;

        init();
    }

    /**
     * Push a frame of video to the detector.
     * <p>
     * if {@link Frame} is a byte array
     * this call runs analysis on the array synchronously.
     * </p>
     * <p>
     * if {@link Frame} is a bitmap
     * it is converted to a byte array, then
     * processed synchronously.
     * </p>
     *
     * @param frame the video frame to be analyzed.
     * @param timeStamp  the timestamp the frame was captured in the video, measured in seconds.
     * @return whether a face was detected
     */
    boolean pushFrame(Frame frame, float timeStamp) {
       // Any frame that is not a ByteArrayFrame is cast to BitmapFrame, so any other Frame subtype
       // throws a ClassCastException.
       boolean faceDetected;
        if (frame instanceof Frame.ByteArrayFrame) {
            Frame.ByteArrayFrame byteArrayFrame = (Frame.ByteArrayFrame) frame;
            faceDetected = getAffdexFaceObj().pushFrame(byteArrayFrame, timeStamp);
        } else {
             Frame.ByteArrayFrame byteArrayFrame = ((Frame.BitmapFrame) frame).toByteArrayFrame();
             faceDetected = getAffdexFaceObj().pushFrame(byteArrayFrame, timeStamp);
        }
        // Bookkeeping runs after detection so the base class sees this frame's result.
        processResults(timeStamp, faceDetected, frame);
        return faceDetected;
    }

    /**
     * Adds the current elapsed time and face detection duration to the cumulative values,
     * then resets the base processor.
     */
    @Override
    void reset() {
        resetPercentFaceDetected();

        super.reset();
    }

    /**
     * Folds the open interval into the cumulative totals; for example, start 2, last frame 5 adds
     * 3 to cumulativeTime. An ongoing face detection is closed at the last frame time.
     */
    void resetPercentFaceDetected(){
        if(-1 != startTime){
            cumulativeTime+= timeOfLastFrame - startTime;
            startTime = -1;
        }

        if(-1 != timeOfLastStartOfFaceDetection){
            if(getLastFrameDetectedFace()){
                faceDetectionDuration += timeOfLastFrame - timeOfLastStartOfFaceDetection;
            }
            cumulativeFaceDetectionDuration+= faceDetectionDuration;
            timeOfLastStartOfFaceDetection = -1;
            faceDetectionDuration = 0;
        }
    }

    @Override
    void processFaceDetection(float timeStamp, boolean faceDetected){
        // Read before the superclass call, which updates the last-frame state, so
        // the transition can be detected.
        boolean lastFrameDetectedFace = getLastFrameDetectedFace();

        super.processFaceDetection(timeStamp, faceDetected);

        //update times and durations
        //means first frame since startTime hasn't been set yet
        if(-1 == startTime){
            startTime = timeStamp;
        }

        timeOfLastFrame = timeStamp;

        //face detection state changed since the last frame
        if(lastFrameDetectedFace != faceDetected){
            //means face detection just began
            if(faceDetected){
                timeOfLastStartOfFaceDetection = timeStamp;
            } else { //means just finished face detection
                // Closes a detection run; for example, detection starting at 4.0 and ending at 6.5
                // adds 2.5.
                faceDetectionDuration += timeStamp - timeOfLastStartOfFaceDetection;
            }
        }
    }

    /**
     * Find the percentage of the time, including the time before resets, in which a face was detected.
     *
     * @return the percentage of the time in which a face was detected,
     * or 0 if no time has elapsed since the first frame.
     */
    @Override
    float getPercentFaceDetected() {
        // Spans only the time since the last reset; time from earlier intervals is in
        // cumulativeTime.
        float elapsedTime = timeOfLastFrame - startTime;
        if(0 == elapsedTime){
            percentFaceDetected = 0;
        } else {

            // Adds the ongoing run into a local copy, so repeated calls give the same answer.
            float duration = faceDetectionDuration;
            if(-1 != timeOfLastStartOfFaceDetection){
                if(getLastFrameDetectedFace()){
                    duration += timeOfLastFrame - timeOfLastStartOfFaceDetection;
                } else if(0 == duration){
                    duration = elapsedTime;
                }
            }

            // Example: 3 s with a face out of 4 s in total gives 75.
            percentFaceDetected = ((duration + cumulativeFaceDetectionDuration) / (elapsedTime + cumulativeTime)) * 100;
        }
        return percentFaceDetected;

    }
}
