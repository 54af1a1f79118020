/*
 * Checks VideoFileDetector on videos registered with Robolectric's extractor and codecs. Each
 * decoded frame should reach the image listener with its sample time in seconds, and face changes
 * should reach the face listener. A decoder that fails its first configure should give way to one
 * looked up by name, and unreadable files should raise AffdexException. TimedExtractor supplies
 * sample times, and TypedCodec refuses a type lacking a slash. registerVideo builds each video
 * from FrameDetectorTest frames, and its decoder copies input to output, so the detector receives
 * raw NV21.
 */
package com.ixmelix.android.affdex.sdk.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.ixmelix.android.affdex.sdk.AffdexException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VideoFileDetectorTest.TimedExtractor.class, VideoFileDetectorTest.TypedCodec.class})
public class VideoFileDetectorTest {

    /**
     * Robolectric's extractor, reporting its samples half a second apart.
     */
    @Implements(MediaExtractor.class)
    public static class TimedExtractor extends ShadowMediaExtractor {
        /**
         * Counts advances, which makes it the index of the current sample, 0 for the first.
         */
        private int sample;

        @Implementation
        protected boolean advance() {
            // Counts before delegating, so getSampleTime reports the sample the extractor has just
            // moved to.
            sample++;
            return super.advance();
        }

        @Implementation
        protected long getSampleTime() {
            // Sample n sits at n times half a second in microseconds: sample 3 gives 1500000,
            // which the listener sees as 1.5.
            return sample * 500000L;
        }
    }

    /**
     * Robolectric's codecs, refusing a codec by type when the type is not a MIME type, as a device does.
     */
    @Implements(MediaCodec.class)
    public static class TypedCodec extends ShadowMediaCodec {
        @Implementation
        protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
            // A name passed as a type must look like a MIME type such as video/avc. A codec name
            // such as OMX.google.h264.decoder has no slash, so it is refused when asked for by
            // type but still accepted when created by name.
            if (nameIsType && !name.contains("/")) {
                throw new IllegalArgumentException("no codec for type " + name);
            }
            super.__constructor__(name, nameIsType, encoder);
        }
    }

    /**
     * Registers with Robolectric's extractor and codecs an 8x8 video of the given frames, with or
     * without a face, in an existing file.
     */
    static String registerVideo(Context context, boolean... faces) throws Exception {
        // The file is created empty because the frames live in the extractor registration. The
        // path only has to exist, since a missing path fails with FileNotFoundException.
        File file = new File(context.getCacheDir(), "video.mp4");
        file.createNewFile();
        // Each sample slot holds one whole 96-byte NV21 frame, laid end to end in frame order.
        byte[] samples = new byte[faces.length * 96];
        for (int i = 0; i < faces.length; i++) {
            System.arraycopy(FrameDetectorTest.frame(faces[i]).getByteArray(), 0, samples, i * 96, 96);
        }
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 8, 8);
        // Declares the semi-planar YUV layout that the copied frames already have.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, samples);
        // The decoder copies each 96-byte input buffer to its output unchanged, so the detector
        // sees the original frames.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(96, 96, (in, out) -> out.put(in)));
        return file.getPath();
    }

    @Test
    public void everyFrameReachesTheListenersWithItsTime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VideoFileDetector detector = new VideoFileDetector(context, registerVideo(context, true, true, false, true));
        List<String> results = new ArrayList<>();
        detector.setImageListener((faces, image, timestamp) -> results.add(timestamp + ":" + faces.size()));
        List<Boolean> faceEvents = new ArrayList<>();
        detector.setFaceListener(new Detector.FaceListener() {
            @Override
            public void onFaceDetectionStarted() {
                faceEvents.add(true);
            }

            @Override
            public void onFaceDetectionStopped() {
                faceEvents.add(false);
            }
        });

        detector.start();

        // Four frames half a second apart, with the third blank, so three of them carry one face.
        assertEquals(List.of("0.0:1", "0.5:1", "1.0:0", "1.5:1"), results);
        // The face starts at 0.0, stops at 1.0 and starts again at 1.5.
        assertEquals(List.of(true, false, true), faceEvents);
        detector.stop();
        assertFalse(detector.isRunning());
    }

    @Test
    public void aDecoderThatFailsTheColorProbeIsReplacedByTheFallbackByName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VideoFileDetector detector = new VideoFileDetector(context, registerVideo(context, true, false));
        int[] configured = {0};
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(96, 96, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                out.put(in);
            }

            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                // Only the first configure of this codec throws, and any later configure passes.
                if (configured[0]++ == 0) {
                    throw new IllegalStateException("probe failed");
                }
            }
        }));
        // Registered under a codec name, which TypedCodec accepts only when the codec is created
        // by name.
        ShadowMediaCodec.addDecoder("OMX.google.h264.decoder", new ShadowMediaCodec.CodecConfig(96, 96, (in, out) -> out.put(in)));
        List<String> results = new ArrayList<>();
        detector.setImageListener((faces, image, timestamp) -> results.add(timestamp + ":" + faces.size()));

        detector.start();

        // Both frames still arrive: the first with a face and the second without.
        assertEquals(List.of("0.0:1", "0.5:0"), results);
    }

    @Test
    public void unreadableFilesFailToProcess() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VideoFileDetector missing = new VideoFileDetector(context, new File(context.getCacheDir(), "missing.mp4").getPath());
        // A missing file fails at start, with a FileNotFoundException as the cause.
        AffdexException error = assertThrows(AffdexException.class, missing::start);
        assertEquals("failed to process video", error.getMessage());
        assertTrue(error.getCause() instanceof FileNotFoundException);

        File audio = new File(context.getCacheDir(), "audio.mp4");
        audio.createNewFile();
        // An existing file whose only track is audio, so the file opens but holds no video.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(audio.getPath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), new byte[8]);
        VideoFileDetector noVideo = new VideoFileDetector(context, audio.getPath());
        error = assertThrows(AffdexException.class, noVideo::start);
        // The wrapped cause states that no video track was found.
        assertTrue(error.getCause().getMessage().startsWith("No video track found"));
    }
}
