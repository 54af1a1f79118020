/*
 * Shows the front camera's live preview with a text line of emotion scores for the first face
 * found in each analysed frame. onCreate builds a detector for at most one large face on the
 * preview view and registers this activity as its image listener. The camera runs only between
 * onResume and onPause, and every result the detector delivers rewrites the text.
 */
package com.cg.abdhar.cameraemotionpoc;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.TextView;

import com.ixmelix.android.affdex.sdk.Frame;
import com.ixmelix.android.affdex.sdk.detector.CameraDetector;
import com.ixmelix.android.affdex.sdk.detector.Detector;
import com.ixmelix.android.affdex.sdk.detector.Face;

import java.util.List;
import java.util.Locale;

/**
 * Shows the front camera's preview and the emotion scores of the face in each analysed frame.
 */
public class MainActivity extends Activity implements Detector.ImageListener {

    private CameraDetector detector;
    private TextView emotionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        emotionText = findViewById(R.id.emotionText);
        SurfaceView cameraPreview = findViewById(R.id.cameraPreview);
        // One face at most, so the first entry of each result list is the only one.
        detector = new CameraDetector(this, cameraPreview, 1, Detector.FaceDetectorMode.LARGE_FACES);
        detector.setDetectAllEmotions(true);
        detector.setImageListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CameraDetector.start opens the front camera and throws IllegalStateException if the
        // device has none.
        detector.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera while the screen is hidden; CameraDetector.stop uses the camera that
        // start opened, so the two calls must stay paired.
        detector.stop();
    }

    @Override
    public void onImageResults(List<Face> faces, Frame image, float timestamp) {
        // An empty list returns before get(0), which would otherwise throw.
        if (faces.isEmpty()) {
            emotionText.setText("No face found");
            return;
        }
        Face.Emotions emotions = faces.get(0).emotions;
        // Locale.US keeps the digits and spacing the same on every device; %.0f rounds, so 42.6
        // shows as 43, and %n splits the scores over two lines.
        emotionText.setText(String.format(Locale.US,
                "Joy %.0f  Sadness %.0f  Anger %.0f  Surprise %.0f  Fear %.0f%nDisgust %.0f  Contempt %.0f  Engagement %.0f  Valence %.0f",
                emotions.getJoy(), emotions.getSadness(), emotions.getAnger(), emotions.getSurprise(), emotions.getFear(),
                emotions.getDisgust(), emotions.getContempt(), emotions.getEngagement(), emotions.getValence()));
    }
}
