/*
 * Prints one line per frame from the image listener, either the first face's emotions, smile and
 * brightness or "no face". It relies on start processing the whole file before it returns, as
 * VideoFileDetectorTest also expects, so stop follows right away.
 */
package com.ixmelix.android.affdex.sdk.detector;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * The library example of the README: analyses a video file, registered with Robolectric's
 * extractor and codecs, with VideoFileDetector and prints each frame's results.
 * Run: mvn -B -q test -Dtest=VideoExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoFileDetectorTest.TimedExtractor.class)
public class VideoExample {

    @Test
    public void analyseVideo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The four frames are face, face, blank, face, and TimedExtractor spaces them half a
        // second apart, so the lines read 0.0, 0.5, 1.0 and 1.5 s.
        VideoFileDetector detector = new VideoFileDetector(context, VideoFileDetectorTest.registerVideo(context, true, true, false, true));
        detector.setDetectAllEmotions(true);
        detector.setDetectSmile(true);
        detector.setImageListener((faces, image, timestamp) -> {
            // A frame without a face still gets its own line, so every timestamp appears in the
            // output.
            if (faces.isEmpty()) {
                System.out.printf(Locale.US, "%.1f s: no face%n", timestamp);
                return;
            }
            Face face = faces.get(0);
            // Locale.US keeps the decimal separator a dot whatever the default locale is.
            System.out.printf(Locale.US, "%.1f s: face %d  joy %.0f  surprise %.0f  valence %.0f  smile %.0f  brightness %.0f%n",
                    timestamp, face.getId(), face.emotions.getJoy(), face.emotions.getSurprise(), face.emotions.getValence(),
                    face.expressions.getSmile(), face.qualities.getBrightness());
        });
        detector.start();
        detector.stop();
    }
}
