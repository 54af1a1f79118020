package com.ixmelix.android.affdex.sdk.detector;

import android.content.Context;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixmelix.android.affdex.sdk.AffdexException;
import com.ixmelix.android.affdex.sdk.Frame;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Analyses the front camera's preview frames while showing the preview on a SurfaceView.
 */
public class CameraDetector extends Detector implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Must be injected by the time super returns, since the constructor uses it next.
     */
    @Inject
    FrameProcessor processor;

    @Inject
    @DetectorModule.Default
    Display display;

    private final SurfaceView cameraPreviewView;
    private Camera camera;
    private Camera.Size previewSize;
    private Frame.ROTATE rotation;
    private long startTime;

    /**
     * Constructs a CameraDetector
     * @param context Execution context.
     * @param cameraPreviewView The view that shows the camera preview.
     * @param maxNumFaces Maximum number of faces to detect.
     * @param faceDetectorMode Face detection mode.
     */
    public CameraDetector(Context context, SurfaceView cameraPreviewView, int maxNumFaces, FaceDetectorMode faceDetectorMode) {
        super(context, faceDetectorMode, maxNumFaces);
        this.cameraPreviewView = cameraPreviewView;
        processor.setDetectorType(DetectorType.CAMERA);
        setProcessor(processor);
    }

    /**
     * Opens the front camera and starts analysing its preview frames.
     */
    @Override
    public void start() {
        super.start();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Scans from the highest id down and takes the first front camera. If there is none, it
        // throws.
        int cameraId = Camera.getNumberOfCameras() - 1;
        for (; cameraId >= 0; cameraId--) {
            Camera.getCameraInfo(cameraId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                break;
            }
        }
        if (cameraId < 0) {
            throw new IllegalStateException("no front camera");
        }
        camera = Camera.open(cameraId);
        // Read once, so every frame until the next start is taken to have this size.
        previewSize = camera.getParameters().getPreviewSize();
        // The front camera's sensor turns the other way from the display.
        rotation = Frame.ROTATE.fromDegrees(info.orientation + display.getRotation() * 90);
        // Frame times are seconds since start. For example, 1500 ms later gives 1.5.
        startTime = SystemClock.elapsedRealtime();
        camera.setPreviewCallback(this);
        SurfaceHolder holder = cameraPreviewView.getHolder();
        holder.addCallback(this);
        // A surface that already exists gets no surfaceCreated for a newly added callback, so the
        // preview starts here. Otherwise it starts when the surface appears.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Labelled NV21, the preview format the camera delivers when none is set.
        Frame.ByteArrayFrame frame = new Frame.ByteArrayFrame(data, previewSize.width, previewSize.height, Frame.COLOR_FORMAT.YUV_NV21);
        frame.setTargetRotation(rotation);
        processor.pushFrame(frame, (SystemClock.elapsedRealtime() - startTime) / 1000f);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The preview display must be set before startPreview.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            throw new AffdexException("failed to show the camera preview", e);
        }
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Stops the preview and releases the camera.
     */
    @Override
    public void stop() {
        // Unhooked first, so no later surface event or frame reaches the nulled camera. The base
        // stop runs last.
        cameraPreviewView.getHolder().removeCallback(this);
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        super.stop();
    }
}
