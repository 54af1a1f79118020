/*
 * Finds the color format a decoder produces for the first video track of a file by running a short
 * decode until the decoder reports its output format. detectColorFormat opens a MediaExtractor
 * through openExtractor, which selects the first track whose MIME type starts with "video/". It
 * reads that track's MIME type and passes a decoder and the extractor to probeColorFormat. If that
 * probe throws IllegalStateException, a second decoder named by findDecoderName probes the same
 * extractor, which may already have advanced past the samples the first probe consumed. The
 * extractor is released in finally either way, and each decoder is released inside
 * probeColorFormat.
 */
package com.ixmelix.android.affdex.sdk.decoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

class DecoderUtils {


    /**
     * Detects the output color format of a decoder for the video at the given path.
     * @return a color format defined in MediaCodecInfo.CodecCapabilities
     */
    static int detectColorFormat(String path) throws IOException {
        // openExtractor throws FileNotFoundException for an unreadable path and RuntimeException
        // when the file has no video track, both before any decoder is created.
        final MediaExtractor extractor = openExtractor(path);
        try {
            final String mimeType = getSampleMimeType(extractor);
            MediaCodec decoder = MediaCodec.createDecoderByType(mimeType);
            int format;

            try {
                format = probeColorFormat(decoder, extractor);
            } catch (IllegalStateException exception) {
                // If probing with the decoder chosen by type throws, retry with the decoder named by
                // findDecoderName: one whose name contains "google" for the same type, or the fixed
                // fallback name.
                decoder = MediaCodec.createByCodecName(findDecoderName(mimeType));
                format = probeColorFormat(decoder, extractor);
            }

            return format;
        } finally {
            extractor.release();
        }
    }

    /**
     * Scans every codec in MediaCodecList, skipping encoders, and returns the first decoder whose
     * supported types contain mimeType exactly and whose name contains "google"; both comparisons
     * are case-sensitive. With no match it returns the fixed H.264 decoder name whatever mimeType
     * was.
     */
    static String findDecoderName(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (type.equals(mimeType) && codecInfo.getName().contains("google")) {
                    return codecInfo.getName();
                }
            }
        }
        return "OMX.google.h264.decoder";
    }

    private static MediaExtractor openExtractor(String path) throws IOException {
        final File sourceFile = new File(path);
        // Checked before setDataSource so that an unreadable path surfaces as
        // FileNotFoundException.
        if (!sourceFile.canRead()) {
            throw new FileNotFoundException("Unable to read " + sourceFile);
        }
        final MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(sourceFile.toString());

        int trackIndex = findVideoTrack(extractor);
        if (trackIndex < 0) {
            // Released here because the caller never receives this extractor on the failure path.
            extractor.release();
            throw new RuntimeException("No video track found in " + sourceFile);
        }

        // Selecting the track makes readSampleData and getSampleTrackIndex refer to it;
        // getSampleMimeType and probeColorFormat both depend on getSampleTrackIndex returning this
        // index.
        extractor.selectTrack(trackIndex);

        return extractor;
    }

    private static String getSampleMimeType(MediaExtractor extractor) throws IOException {
        final int sampleTrackIndex = extractor.getSampleTrackIndex();
        final MediaFormat format = extractor.getTrackFormat(sampleTrackIndex);

        return format.getString(MediaFormat.KEY_MIME);
    }

    /**
     * Each loop pass queues at most one input sample, then polls once for output. The loop stops
     * at the first INFO_OUTPUT_FORMAT_CHANGED, when KEY_COLOR_FORMAT is read from the new output
     * format, or when an output end-of-stream flag appears.
     */
    private static int probeColorFormat(MediaCodec decoder, MediaExtractor extractor) {
        final MediaFormat format = extractor.getTrackFormat(extractor.getSampleTrackIndex());

        // -1 means not found. If end of stream arrives before any format change, the value stays
        // -1 and the method throws, but only after the decoder has been released.
        int colorFormat = -1;
        try {
            decoder.configure(format, null, null, 0);
            decoder.start();
            int targetTrackIndex = extractor.getSampleTrackIndex();
            boolean isInputDone = false;
            boolean isOutputDone = false;
            final ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();
            final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            while (!isOutputDone) {
                if (!isInputDone) {
                    // Waits up to TIMEOUT_US (10 ms); a negative index means no buffer is free
                    // yet and the next pass tries again.
                    int inputBufIndex = decoder.dequeueInputBuffer(FrameDecoder.TIMEOUT_US);
                    if (inputBufIndex >= 0) {
                        ByteBuffer inputBuf = decoderInputBuffers[inputBufIndex];
                        int chunkSize = extractor.readSampleData(inputBuf, 0);
                        // A negative size means the track is exhausted. An empty buffer flagged
                        // END_OF_STREAM tells the decoder that no more input follows, so it can
                        // flush and later set that flag on its output.
                        if (chunkSize < 0) {
                            decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            isInputDone = true;
                        } else {
                            if (extractor.getSampleTrackIndex() != targetTrackIndex) {
                                Log.w("DecoderUtil", "WEIRD: got sample from track " +
                                        extractor.getSampleTrackIndex() + ", expected " + targetTrackIndex);
                            }
                            long presentationTimeUs = extractor.getSampleTime();
                            decoder.queueInputBuffer(inputBufIndex, 0, chunkSize, presentationTimeUs, 0);
                            extractor.advance();
                        }
                    }
                }
                if (!isOutputDone) {
                    int decoderStatus = decoder.dequeueOutputBuffer(info, FrameDecoder.TIMEOUT_US);
                    if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        colorFormat = decoder.getOutputFormat().getInteger(MediaFormat.KEY_COLOR_FORMAT);
                        isOutputDone = true;
                    } else {
                        // No need to bother reading video sample buffer if we only want the color format
                        isOutputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    }
                }
            }

            // stop runs only on the normal path. The release in finally also runs when configure,
            // start or a dequeue call throws, so detectColorFormat can then try a second decoder.
            decoder.stop();
        } finally {
            decoder.release();
        }

        if (colorFormat == -1) {
            throw new RuntimeException("color format not found");
        }

        return colorFormat;
    }

    /**
     * Returns the index of the first track whose MIME type begins with "video/"; for example,
     * tracks [audio/mp4a-latm, video/avc] give 1. Returns -1 when no track matches, including when
     * there are zero tracks.
     */
    public static int findVideoTrack(MediaExtractor extractor) {
        int trackCount = extractor.getTrackCount();
        for (int index = 0; index < trackCount; ++index) {
            final MediaFormat format = extractor.getTrackFormat(index);
            String mimeType = format.getString(MediaFormat.KEY_MIME);
            if (mimeType.startsWith("video/")) {
                return index;
            }
        }
        return -1;
    }
}
