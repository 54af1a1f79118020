/*
 * Opens MainActivity only once both the camera and external-storage-write permissions are held,
 * and asks for them otherwise. Each onResume first clears the proceededFromResult flag if it is
 * set. If the flag was not set, it calls checkPermission, then either proceeds or calls
 * requestPermission to show the system dialog. The user's answer arrives in
 * onRequestPermissionsResult, which proceeds only when both entries are granted. It sets the flag
 * first, so the resume that follows the dialog does not launch MainActivity a second time.
 */
package com.cg.abdhar.cameraemotionpoc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.Toast;

public class MultiplePermissionsActivity extends Activity {

    Button button;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; answers carrying any
     * other code fall through the switch untouched.
     */
    public static  final int RequestPermissionCode  = 1 ;
    public static String RESULT_KEY = "result";
    // Set when the permission answer has opened MainActivity, so the resume that follows it does
    // not open it again.
    private boolean proceededFromResult;

    /**
     * Checking in onResume repeats the check every time the screen returns, including after the
     * system permission dialog closes; a dialog answer that already opened MainActivity is not
     * followed by a second opening.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (proceededFromResult) {
            proceededFromResult = false;
        } else if (checkPermission()) {
            Toast.makeText(MultiplePermissionsActivity.this,"All Permissions Granted Successfully",Toast.LENGTH_LONG).show();
            proceedAfterPermission();

        } else {
            requestPermission();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_permissions);

    }

    /**
     * Both permissions go in one dialog, and this array order fixes the grantResults indices read
     * later: 0 is CAMERA, 1 is WRITE_EXTERNAL_STORAGE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(MultiplePermissionsActivity.this, new String[]
                {
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case RequestPermissionCode:

                // An empty result array skips both toasts and the launch, so nothing happens until
                // the next resume.
                if (grantResults.length > 0) {

                    boolean CameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean WriteExternalStoragePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;


                    if (WriteExternalStoragePermission && CameraPermission) {
                        Toast.makeText(MultiplePermissionsActivity.this, "Permission Granted", Toast.LENGTH_LONG).show();
                        // Must be set before proceeding, because starting MainActivity pauses this
                        // screen and the later onResume reads the flag.
                        proceededFromResult = true;
                        proceedAfterPermission();
                    } else {
                        Toast.makeText(MultiplePermissionsActivity.this, "Permission Denied", Toast.LENGTH_LONG).show();

                    }
                }

                break;
        }
    }

    /**
     * Uses the application context for the check; returns true only when both results equal
     * PERMISSION_GRANTED, so one denial yields false.
     */
    public boolean checkPermission() {
        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts MainActivity without finishing this activity, so it stays on the back stack beneath
     * MainActivity.
     */
    private void proceedAfterPermission() {

        Toast.makeText(getBaseContext(), "We got All Permissions", Toast.LENGTH_LONG).show();

        Intent startSecondActivityIntent = new Intent(MultiplePermissionsActivity.this, MainActivity.class);
        startActivity(startSecondActivityIntent);
    }


}
