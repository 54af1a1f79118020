/*
 * Decodes the video track of a file with MediaExtractor and MediaCodec, all on the calling thread.
 * extractMpegFrames finds the track, size and rotation, configures a codec with no output surface
 * and runs decode, which feeds compressed samples in and copies decoded buffers out. It hands
 * every frameStep-th non-empty buffer to each frame listener. stop() may be called from another
 * thread and only raises a flag the loop checks. The codec and extractor are released in a finally
 * block, and the finished listeners run afterwards unless an exception escaped.
 */
package com.ixmelix.android.affdex.sdk.decoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.ixmelix.android.affdex.sdk.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Decodes the video track of a file into raw frames on the calling thread and hands each one to
 * the frame listeners.
 */
public class FrameDecoder {

    public interface DecoderFrameListener {
        void frameReady(byte[] frame, int width, int height, Frame.COLOR_FORMAT format, long timeStamp, Frame.ROTATE rotation);
    }

    public interface DecoderFinishedListener {
        void onProcessingFinished();
    }

    public static class FrameDecoderFactory {
        @Inject
        public FrameDecoderFactory() {
        }

        /**
         * @param frameStep hand on every frameStep-th frame; 1 hands on every frame
         */
        public FrameDecoder create(String path, int frameStep) {
            // frameStep must be at least 1, since decode takes the frame index modulo it and 0
            // throws ArithmeticException.
            return new FrameDecoder(path, frameStep);
        }
    }

    /**
     * Each dequeue waits up to 10 ms, so one loop pass blocks for at most about 20 ms before
     * stopped is checked again.
     */
    static final long TIMEOUT_US = 10000;

    private final String path;
    private final int frameStep;
    private final List<DecoderFrameListener> frameListeners = new ArrayList<>();
    private final List<DecoderFinishedListener> finishedListeners = new ArrayList<>();
    private MediaExtractor extractor;
    private MediaCodec decoder;
    /**
     * Volatile because stop() writes it from another thread while decode reads it.
     */
    private volatile boolean stopped;

    FrameDecoder(String path, int frameStep) {
        this.path = path;
        this.frameStep = frameStep;
    }

    public void addFrameListener(DecoderFrameListener listener) {
        frameListeners.add(listener);
    }

    public void addFinishedListener(DecoderFinishedListener listener) {
        finishedListeners.add(listener);
    }

    /**
     * Decodes the whole video, or until {@link #stop()}, then tells the finished listeners.
     */
    public void extractMpegFrames() throws IOException {
        // Runs before the try, so an unsupported color format throws before anything needs
        // releasing.
        Frame.COLOR_FORMAT colorFormat = toFrameFormat(DecoderUtils.detectColorFormat(path));
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            int track = DecoderUtils.findVideoTrack(extractor);
            extractor.selectTrack(track);
            MediaFormat format = extractor.getTrackFormat(track);
            int width = format.getInteger(MediaFormat.KEY_WIDTH);
            int height = format.getInteger(MediaFormat.KEY_HEIGHT);
            // A track with no rotation key counts as 0; 90 gives BY_90_CW, and -90 gives ((-1 % 4)
            // + 4) % 4 = 3, BY_90_CCW.
            Frame.ROTATE rotation = Frame.ROTATE.fromDegrees(format.containsKey(MediaFormat.KEY_ROTATION) ? format.getInteger(MediaFormat.KEY_ROTATION) : 0);
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            // A null surface makes the codec deliver decoded pixels in ByteBuffers that
            // getOutputBuffer can read.
            decoder.configure(format, null, null, 0);
            decoder.start();
            decode(width, height, colorFormat, rotation);
        } finally {
            release();
        }
        // Also reached after stop(), so listeners cannot tell a finished video from one that was
        // stopped.
        for (DecoderFinishedListener listener : finishedListeners) {
            listener.onProcessingFinished();
        }
    }

    private void decode(int width, int height, Frame.COLOR_FORMAT colorFormat, Frame.ROTATE rotation) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean outputDone = false;
        int frameIndex = 0;
        while (!outputDone && !stopped) {
            if (!inputDone) {
                // A negative index means no input buffer came free in time; the loop goes on to
                // drain output and tries again.
                int inputIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (inputIndex >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(inputIndex), 0);
                    // A negative size marks the end of the track; an empty buffer flagged
                    // end-of-stream makes the codec flush its queued frames and later flag its
                    // last output.
                    if (size < 0) {
                        decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        decoder.queueInputBuffer(inputIndex, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            // Negative results, such as a timeout or a format change, are skipped; the size used
            // stays the one read from the track.
            int outputIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (outputIndex >= 0) {
                // frameIndex counts only non-empty buffers, and only when size > 0; with frameStep
                // 3, buffers 0, 3, 6 and so on are handed on.
                if (info.size > 0 && frameIndex++ % frameStep == 0) {
                    ByteBuffer output = decoder.getOutputBuffer(outputIndex);
                    // A fresh array is needed because the buffer returns to the codec below; every
                    // listener receives this same array.
                    byte[] frame = new byte[info.size];
                    output.position(info.offset);
                    output.get(frame);
                    for (DecoderFrameListener listener : frameListeners) {
                        listener.frameReady(frame, width, height, colorFormat, info.presentationTimeUs, rotation);
                    }
                }
                decoder.releaseOutputBuffer(outputIndex, false);
                outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            }
        }
    }

    /**
     * Planar YUV420 is I420 and semi-planar YUV420 is NV12; any other codec format is rejected.
     */
    private static Frame.COLOR_FORMAT toFrameFormat(int colorFormat) {
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                return Frame.COLOR_FORMAT.YUV_I420;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                return Frame.COLOR_FORMAT.YUV_NV12;
            default:
                throw new IllegalArgumentException("unsupported decoder color format " + colorFormat);
        }
    }

    /**
     * Ends decoding; the codec and extractor are released as it ends.
     */
    public void stop() {
        stopped = true;
    }

    private void release() {
        // Either field may be null if setup failed part way, and setting them to null makes a
        // second call do nothing.
        if (decoder != null) {
            decoder.stop();
            decoder.release();
            decoder = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }
}
