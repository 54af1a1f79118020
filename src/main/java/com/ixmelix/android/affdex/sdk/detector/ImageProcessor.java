package com.ixmelix.android.affdex.sdk.detector;

import com.ixmelix.android.affdex.sdk.Frame;

import javax.inject.Inject;

class ImageProcessor extends BaseProcessor {
    /**
     * The number of photos pushed to this object
     * using {@link #processImage(Frame)} since the last time {@link #start()} was called.
     */
    private int imagesSinceStart;

    /**
     * The number of pictures passed to this object using {@link #processImage(Frame)},
     * since the last time {@link #start()} was called, in which a face was detected.
     */
    private int faceDetectionsSinceStart;

    @Inject
    ImageProcessor(AssetsHelper assetsHelper, AffdexFaceJNIWrapper affdexFaceJNIWrapper) {
        super(assetsHelper, affdexFaceJNIWrapper);
        // Passes true to configure the shared wrapper for still images, the opposite of
        // FrameProcessor.
        affdexFaceJNIWrapper.setClassifierConfig(new ClassifierConfig(true));
    }

    @Override
    void start() {
        super.start();

        imagesSinceStart = 0;
        faceDetectionsSinceStart = 0;

        init();
    }

    /**
     * Analyze a Frame object using the detector, pass on the results
     * and return whether a face was detected.
     *
     * @param facePicture The Frame object to be analyzed.
     */
    boolean processImage(Frame facePicture) {
        boolean faceDetected;
        if (facePicture instanceof Frame.BitmapFrame) {
            Frame.BitmapFrame bitmapFrame = (Frame.BitmapFrame) facePicture;
            Frame.ByteArrayFrame byteArrayFrame= bitmapFrame.toByteArrayFrame();
            // The converted frame replaces the argument so processResults receives the same byte
            // data that was analysed.
            facePicture = byteArrayFrame;
            faceDetected = getAffdexFaceObj().processImage(byteArrayFrame);
        } else {
            Frame.ByteArrayFrame byteArrayFrame = (Frame.ByteArrayFrame) facePicture;
            faceDetected = getAffdexFaceObj().processImage(byteArrayFrame);
        }
        ++imagesSinceStart;

        if(faceDetected){
            ++faceDetectionsSinceStart;
        }

        // Images have no timeline, so the timestamp is always 0.
        processResults(0, faceDetected, facePicture);
        return faceDetected;
    }

    /**
     * Find the percentage of the images in which a face was detected
     * since the last time the start() method was called.
     *
     * @return the percentage of the images in which a face was detected
     * since the last time the {@link #start() start}() method was called.
     */
    @Override
    protected float getPercentFaceDetected(){
        // Before any image, 0/0 gives NaN, not 0. Example: 3 faces in 4 images gives 75.
        return ((float)faceDetectionsSinceStart/imagesSinceStart)*100;
    }

}
