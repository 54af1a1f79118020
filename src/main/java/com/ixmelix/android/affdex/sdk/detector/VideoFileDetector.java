/*
 * Runs face detection over frames decoded from an MP4 file. The constructor uses the injected
 * processor right after super(...), so processor must already be set when the base constructor
 * returns. start creates a decoder through decoderFactory and registers this object as its frame
 * and finished listener. It then begins extraction, and each decoded frame reaches frameReady,
 * which wraps it and pushes it into the processor. stop dereferences decoder, which is only
 * assigned in startDecoding, so start must run before stop.
 */
package com.ixmelix.android.affdex.sdk.detector;

import android.content.Context;

import com.ixmelix.android.affdex.sdk.AffdexException;
import com.ixmelix.android.affdex.sdk.Frame;
import com.ixmelix.android.affdex.sdk.decoder.FrameDecoder;

import java.io.IOException;

import javax.inject.Inject;

public class VideoFileDetector extends Detector implements FrameDecoder.DecoderFinishedListener, FrameDecoder.DecoderFrameListener{

    private String filePath;
    private FrameDecoder decoder;
    @Inject
    FrameDecoder.FrameDecoderFactory decoderFactory;

    @Inject
    FrameProcessor processor;

    /**
     * Constructs a VideoFileDetector
     * @param context Execution context.
     * @param filePath File path of MP4 video file to process
     * @param maxNumFaces Maximum number of faces to detect.
     * @param faceDetectorMode Face detection mode.
     */
    public VideoFileDetector(Context context, String filePath, int maxNumFaces, FaceDetectorMode faceDetectorMode) {
        super(context, faceDetectorMode, maxNumFaces);
        // Rejects a null path at construction rather than when start later opens the file.
        if (filePath == null){
            throw new NullPointerException("filePath must not be null");
        }
        this.filePath = filePath;

        processor.setDetectorType(DetectorType.VIDEO);
        setProcessor(processor);
    }

    /**
     * Constructs a VideoFileDetector
     * @param context Execution context.
     * @param filePath File path of MP4 video file to process
     */
    public VideoFileDetector(Context context, String filePath) {
        // Defaults to at most one face in SMALL_FACES mode.
        this(context, filePath, 1, FaceDetectorMode.SMALL_FACES);
    }

    @Override
    public void start() {
        super.start();
        try {
            startDecoding(filePath);
        } catch (Exception e){
            // Any failure, including the IOException from startDecoding, is rethrown as
            // AffdexException, which start can throw without declaring it.
            throw new AffdexException("failed to process video", e);
        }
    }

    /**
     * Reaching the end of the file triggers nothing here; the detector stays started until stop is
     * called.
     */
    @Override
    public void onProcessingFinished() {

    }

    @Override
    public void frameReady(byte[] frame, int width, int height, Frame.COLOR_FORMAT format, long timeStamp, Frame.ROTATE rotation) {
        Frame.ByteArrayFrame byteArrayFrame = new Frame.ByteArrayFrame(frame, width, height, format);
        byteArrayFrame.setTargetRotation(rotation);
        // Divides the decoder timestamp by one million as a float, so 2,500,000 becomes 2.5.
        processor.pushFrame(byteArrayFrame, timeStamp/1000000.f);
    }

    @Override
    public void stop() {
        // The decoder is halted before the base detector stops.
        decoder.stop();
        super.stop();
    }

    @Override
    public void reset() {
        super.reset();
    }

    private void startDecoding(String filepath) throws IOException {
        decoder = decoderFactory.create(filepath, 1);
        // Both listeners are attached before extractMpegFrames begins, so frames from the start of
        // extraction reach frameReady.
        decoder.addFrameListener(this);
        decoder.addFinishedListener(this);
        decoder.extractMpegFrames();
    }
}
