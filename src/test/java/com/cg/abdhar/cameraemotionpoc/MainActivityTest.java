/*
 * Runs MainActivity under Robolectric with a fake front camera. After the activity is built and
 * resumed, the test fires the preview surface callback so the preview starts. It pushes synthetic
 * NV21 frames through the shadow camera's preview callback and checks the text, then pauses the
 * activity to check that the camera is released.
 */
package com.cg.abdhar.cameraemotionpoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static void addFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // With display rotation 0 this gives fromDegrees(270), which is BY_90_CCW.
        info.orientation = 270;
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * Lets the preview's surface appear, as a device does once the screen shows.
     */
    static void createSurface(MainActivity activity) {
        // The fake holder never creates a surface by itself; calling surfaceCreated on its
        // callbacks makes the detector attach the preview and start it. The callbacks exist only
        // after setup() has resumed the activity.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.cameraPreview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    static Camera camera(MainActivity activity) {
        // Reads the private fields detector and camera by reflection, so renaming either breaks
        // the test.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "detector"), "camera");
    }

    /**
     * A 640x480 NV21 preview frame: blank, or with a lighter patch in its luma plane.
     */
    static byte[] previewFrame(boolean withFace, int shade) {
        // 640 * 480 * 3 / 2 = 460800 bytes: the luma plane of 307200 bytes, then the chroma, all
        // left zero.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int i = 0; withFace && i < 640 * 480; i++) {
            // i % 640 is the column and i / 640 the row, so columns 201 to 439 and rows 121 to 359
            // get shade and the rest of the luma gets 60.
            frame[i] = (byte) (i % 640 > 200 && i % 640 < 440 && i / 640 > 120 && i / 640 < 360 ? shade : 60);
        }
        return frame;
    }

    @Test
    public void previewFramesShowEmotionScoresOrThatNoFaceIsFound() {
        addFrontCamera();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        createSurface(activity);
        ShadowCamera camera = shadowOf(camera(activity));
        assertTrue(camera.isPreviewing());
        TextView text = activity.findViewById(R.id.emotionText);

        camera.invokePreviewCallback(previewFrame(true, 200));
        // (?s) lets .* cross the line break that %n puts between the two rows of scores.
        assertTrue(text.getText().toString(), text.getText().toString().matches("(?s)Joy \\d+ .*Valence \\d+"));
        camera.invokePreviewCallback(previewFrame(false, 0));
        assertEquals("No face found", text.getText().toString());

        controller.pause();
        // controller.pause() runs onPause, and CameraDetector.stop releases the camera.
        assertTrue(camera.isReleased());
    }
}
