package com.ixmelix.android.affdex.sdk.detector;

import java.io.File;

/**
 * What the face engine starts from: the installed classifiers folder, the name of the face
 * detector model in it, and the largest number of faces to report.
 */
class AffdexFaceParams {
    /**
     * Fixed at construction. init reads the fields directly to start the engine.
     */
    final File classifierPath;
    final String faceDetector;
    final int maxNumFaces;

    AffdexFaceParams(File classifierPath, String faceDetector, int maxNumFaces) {
        this.classifierPath = classifierPath;
        this.faceDetector = faceDetector;
        this.maxNumFaces = maxNumFaces;
    }
}
