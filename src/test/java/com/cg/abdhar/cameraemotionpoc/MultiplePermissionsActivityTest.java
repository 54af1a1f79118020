/*
 * Checks how MultiplePermissionsActivity handles CAMERA and WRITE_EXTERNAL_STORAGE. When both are
 * already granted, starting it opens MainActivity once. Without them it requests both under
 * RequestPermissionCode, and when one is denied it shows a "Permission Denied" toast and opens
 * nothing. Once both are granted and it resumes, it opens the main screen exactly once.
 * mainScreenOpenings drains the started intents and counts those aimed at MainActivity.
 */
package com.cg.abdhar.cameraemotionpoc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MultiplePermissionsActivityTest {
    /**
     * Order matters: assertArrayEquals compares the requested array with this one element by
     * element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * How many of the activities started since the last call are the main screen.
     */
    private static int mainScreenOpenings(ShadowActivity activity) {
        ComponentName mainScreen = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        int openings = 0;
        // getNextStartedActivity removes each intent it returns, so each call counts only the
        // activities started since the previous call.
        for (Intent intent; (intent = activity.getNextStartedActivity()) != null; ) {
            if (mainScreen.equals(intent.getComponent())) {
                openings++;
            }
        }
        return openings;
    }

    @Test
    public void heldPermissionsOpenTheMainScreen() {
        // Granted before the activity is built, so its first lifecycle steps already see both
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MultiplePermissionsActivity activity = Robolectric.buildActivity(MultiplePermissionsActivity.class).setup().get();
        assertEquals(1, mainScreenOpenings(shadowOf(activity)));
    }

    @Test
    public void missingPermissionsAreAskedForAndOnlyBothGrantedOpenTheMainScreen() {
        ActivityController<MultiplePermissionsActivity> controller = Robolectric.buildActivity(MultiplePermissionsActivity.class).setup();
        MultiplePermissionsActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(MultiplePermissionsActivity.RequestPermissionCode, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Nothing opens while the answer is pending.
        assertEquals(0, mainScreenOpenings(shadow));

        // One grant out of two is not enough: a toast is expected and no main screen.
        activity.onRequestPermissionsResult(request.requestCode, PERMISSIONS,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertEquals(0, mainScreenOpenings(shadow));

        // The system dialog pauses the screen; it resumes after the answer.
        controller.pause();
        // Granting on the application makes later permission checks agree with the all-granted
        // result passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(request.requestCode, PERMISSIONS,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        controller.resume();
        // Exactly one opening is expected across both the result callback and the resume, so the
        // activity must not open the main screen twice.
        assertEquals(1, mainScreenOpenings(shadow));
    }
}
