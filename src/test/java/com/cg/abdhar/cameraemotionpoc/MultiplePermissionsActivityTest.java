package com.cg.abdhar.cameraemotionpoc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MultiplePermissionsActivityTest {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Whether any activity started since the last call is the main screen.
     */
    private static boolean openedMainScreen(ShadowActivity activity) {
        ComponentName mainScreen = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        for (Intent intent; (intent = activity.getNextStartedActivity()) != null; ) {
            if (mainScreen.equals(intent.getComponent())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void heldPermissionsOpenTheMainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MultiplePermissionsActivity activity = Robolectric.buildActivity(MultiplePermissionsActivity.class).setup().get();
        assertTrue(openedMainScreen(shadowOf(activity)));
    }

    @Test
    public void missingPermissionsAreAskedForAndOnlyBothGrantedOpenTheMainScreen() {
        MultiplePermissionsActivity activity = Robolectric.buildActivity(MultiplePermissionsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(MultiplePermissionsActivity.RequestPermissionCode, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertFalse(openedMainScreen(shadow));

        activity.onRequestPermissionsResult(request.requestCode, PERMISSIONS,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertFalse(openedMainScreen(shadow));

        activity.onRequestPermissionsResult(request.requestCode, PERMISSIONS,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(openedMainScreen(shadow));
    }
}
