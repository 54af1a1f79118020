/*
 * Checks PhotoDetector on two separate images, a picture with content and a blank RGBA frame, with
 * every emotion and expression enabled. The image listener collects each image's face list in call
 * order. The test expects one face for the picture and none for the blank frame. Enabled
 * classifiers should score nonzero, and emojis and appearance, left disabled, should stay at zero.
 */
package com.ixmelix.android.affdex.sdk.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixmelix.android.affdex.sdk.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetectorTest {

    /**
     * Builds a 32x24 bitmap in the background colour with a skin-toned 10x12 block at x 10 to 19
     * and y 6 to 17, so its luma is not uniform and the engine finds a face.
     */
    static Bitmap picture(int background) {
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(background);
        for (int x = 10; x < 20; x++) {
            for (int y = 6; y < 18; y++) {
                bitmap.setPixel(x, y, Color.rgb(230, 190, 160));
            }
        }
        return bitmap;
    }

    @Test
    public void pictureWithContentHasAFaceAndABlankOneNone() {
        PhotoDetector detector = new PhotoDetector(RuntimeEnvironment.getApplication(), 1, Detector.FaceDetectorMode.LARGE_FACES);
        detector.setDetectAllEmotions(true);
        detector.setDetectAllExpressions(true);
        List<List<Face>> results = new ArrayList<>();
        detector.setImageListener((faces, image, timestamp) -> results.add(faces));
        detector.start();

        detector.process(new Frame.BitmapFrame(picture(Color.DKGRAY)));
        // Every byte is zero, so the luma is uniform and no face is found.
        detector.process(new Frame.ByteArrayFrame(new byte[8 * 8 * 4], 8, 8, Frame.COLOR_FORMAT.RGBA));

        assertEquals(1, results.get(0).size());
        assertEquals(0, results.get(1).size());
        Face face = results.get(0).get(0);
        for (float score : face.emotions.emotionScores) {
            assertNotEquals(0, score, 0);
        }
        for (float score : face.expressions.expressionScores) {
            assertNotEquals(0, score, 0);
        }
        // Emojis and appearance were never enabled, so every one of their scores is expected to
        // stay at zero.
        for (float score : face.emojis.emojiScores) {
            assertEquals(0, score, 0);
        }
        for (float score : face.appearance.appearanceScores) {
            assertEquals(0, score, 0);
        }
        // One of the two processed images held a face, which gives 50 percent.
        assertEquals(50, detector.getPercentFaceDetected(), 0.001);
        detector.stop();
    }
}
