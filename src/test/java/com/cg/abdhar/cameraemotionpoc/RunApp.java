package com.cg.abdhar.cameraemotionpoc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric, its host here (README): the launcher with both permissions
 * granted, then the screen it opens, fed a few frames by Robolectric's front camera.
 * Run: mvn -B -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void startApp() {
        // Granted up front so the launcher has nothing to ask for and starts MainActivity at once;
        // that intent is then taken from the launcher.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered before MainActivity is set up, so the screen finds a front camera when it
        // starts.
        MainActivityTest.addFrontCamera();
        MultiplePermissionsActivity launcher = Robolectric.buildActivity(MultiplePermissionsActivity.class).setup().get();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        MainActivity activity = controller.get();
        MainActivityTest.createSurface(activity);
        TextView text = activity.findViewById(R.id.emotionText);
        // Brightness of each preview frame; 0 makes a blank frame, so the third frame holds no
        // face.
        int[] shades = {200, 150, 0, 230};
        for (int i = 0; i < shades.length; i++) {
            shadowOf(MainActivityTest.camera(activity)).invokePreviewCallback(MainActivityTest.previewFrame(shades[i] > 0, shades[i]));
            System.out.println("frame " + (i + 1) + ": " + text.getText());
        }
        controller.pause().stop().destroy();
    }
}
