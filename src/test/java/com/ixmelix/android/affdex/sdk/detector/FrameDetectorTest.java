/*
 * Checks FrameDetector's face listener and its share of time with a face, and supplies the
 * synthetic NV21 frames that other detector tests feed in. The face engine reports one face for
 * any frame whose luma is not uniform. So frame(true) yields a face and frame(false), all zeros,
 * yields none.
 */
package com.ixmelix.android.affdex.sdk.detector;

import static org.junit.Assert.assertEquals;

import com.ixmelix.android.affdex.sdk.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameDetectorTest {

    /**
     * An 8x8 NV21 frame: blank, or with a bright square in its luma plane.
     */
    static Frame.ByteArrayFrame frame(boolean withFace) {
        // An 8x8 NV21 frame takes 96 bytes: 64 of luma and then 32 of chroma, which stay zero.
        byte[] data = new byte[8 * 8 * 3 / 2];
        // Luma bytes with column and row both above 2, the lower-right 5x5 block, get 200 and the
        // rest get 40; the byte cast wraps 200 into a negative value, which the engine reads back
        // unsigned.
        for (int i = 0; withFace && i < 64; i++) {
            data[i] = (byte) (i % 8 > 2 && i / 8 > 2 ? 200 : 40);
        }
        return new Frame.ByteArrayFrame(data, 8, 8, Frame.COLOR_FORMAT.YUV_NV21);
    }

    @Test
    public void faceListenerHearsEachChangeAndShareOfTimeHoldsOnRepeat() {
        FrameDetector detector = new FrameDetector(RuntimeEnvironment.getApplication(), 1, Detector.FaceDetectorMode.SMALL_FACES);
        List<String> events = new ArrayList<>();
        detector.setFaceListener(new Detector.FaceListener() {
            @Override
            public void onFaceDetectionStarted() {
                events.add("started");
            }

            @Override
            public void onFaceDetectionStopped() {
                events.add("stopped");
            }
        });
        detector.start();
        // Each timestamp equals its index, so there is a face from 1 until 3 and from 4 until 5.
        boolean[] faces = {false, true, true, false, true, true};
        for (int t = 0; t < faces.length; t++) {
            detector.process(frame(faces[t]), t);
        }

        // The face at 1 starts detection, the blank frame at 3 stops it, and the face at 4 starts
        // it again; repeated faces add no events.
        assertEquals(List.of("started", "stopped", "started"), events);
        // A face from 1 to 3 and from 4 on, out of 5 seconds.
        assertEquals(60, detector.getPercentFaceDetected(), 0.001);
        // A second read gives the same 60, so reading the share does not reset it.
        assertEquals(60, detector.getPercentFaceDetected(), 0.001);
        detector.stop();
    }
}
