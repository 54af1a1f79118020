/*
 * Checks when detectors copy the classifier files into the app's Classifiers directory. The first
 * detector installs them and stores the installed version in shared preferences under
 * installedClassifiersVersion. Later detectors reinstall only when that stored version differs
 * from the classifiers_version resource. A marker file dropped into the directory shows whether a
 * reinstall ran, since a reinstall is expected to remove it.
 */
package com.ixmelix.android.affdex.sdk.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ClassifierInstallTest {

    @Test
    public void firstDetectorInstallsLaterOnesOnlyOnAVersionChange() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(Prefs.PREFS_FILE_NAME, 0);
        File classifiers = new File(context.getFilesDir(), "Classifiers");

        new PhotoDetector(context, 1, Detector.FaceDetectorMode.LARGE_FACES);
        assertTrue(new File(classifiers, "facedet_0.1").isFile());
        assertTrue(new File(classifiers, "facedet_0.1_emoto").isFile());
        assertEquals(context.getString(com.ixmelix.android.affdex.sdk.R.string.classifiers_version),
                prefs.getString("installedClassifiersVersion", null));

        // The marker is not a classifier file, so it should survive only while nothing rewrites
        // the directory.
        File marker = new File(classifiers, "marker");
        assertTrue(marker.createNewFile());
        new FrameDetector(context, 1, Detector.FaceDetectorMode.LARGE_FACES);
        assertTrue(marker.exists());

        // A stale stored version must make the next detector reinstall. commit writes
        // synchronously, so the constructor below already reads "0".
        prefs.edit().putString("installedClassifiersVersion", "0").commit();
        new FrameDetector(context, 1, Detector.FaceDetectorMode.LARGE_FACES);
        // The missing marker shows the directory was cleared, while the face detector file is back
        // in place.
        assertFalse(marker.exists());
        assertTrue(new File(classifiers, "facedet_0.1").isFile());
        assertEquals("1", prefs.getString("installedClassifiersVersion", null));
    }
}
