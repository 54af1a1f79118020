package com.ixmelix.android.affdex.sdk.detector;

import com.ixmelix.android.affdex.sdk.Frame;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The Java side of the face engine: it keeps which classifiers are switched on, starts the engine
 * and turns what the engine finds into {@link Face} objects.
 */
@Singleton
class AffdexFaceJNIWrapper {
    private ClassifierConfig classifierConfig;
    /**
     * Classifiers the caller switched on. Measurements and qualities ignore this set.
     */
    private final Set<Classifiers.Classifier> detectedClassifiers = new HashSet<>();
    private AffdexFaceEngine engine;
    private List<Face> faces = new ArrayList<>();

    @Inject
    AffdexFaceJNIWrapper() {
    }

    void setClassifierConfig(ClassifierConfig classifierConfig) {
        this.classifierConfig = classifierConfig;
    }

    /**
     * setClassifierConfig must run first; this reads it.
     */
    boolean isStatic() {
        return classifierConfig.isStatic();
    }

    void setDetectClassifier(Classifiers.Classifier classifier, boolean detect) {
        if (detect) {
            detectedClassifiers.add(classifier);
        } else {
            detectedClassifiers.remove(classifier);
        }
    }

    /**
     * Measurements and qualities have no switch, so they are always computed.
     */
    boolean getDetectClassifier(Classifiers.Classifier classifier) {
        return classifier instanceof Classifiers.Measurements || classifier instanceof Classifiers.Qualities
                || detectedClassifiers.contains(classifier);
    }

    void init(AffdexFaceParams params) {
        // Must run before any frame is analysed; the engine is null until then.
        engine = new AffdexFaceEngine(params.classifierPath, params.faceDetector, params.maxNumFaces);
    }

    /**
     * @return whether a face was found in the frame
     */
    boolean pushFrame(Frame.ByteArrayFrame frame, float timeStamp) {
        return analyse(frame);
    }

    /**
     * @return whether a face was found in the image
     */
    boolean processImage(Frame.ByteArrayFrame frame) {
        return analyse(frame);
    }

    /**
     * @return the faces found in the last frame analysed
     */
    List<Face> getFaces() {
        // Each analysis builds a new list, so a list returned earlier is not changed by later
        // frames.
        return faces;
    }

    private boolean analyse(Frame.ByteArrayFrame frame) {
        // RGBA has 4 bytes a pixel. The YUV formats get stride 1, since their first width * height
        // bytes are the one-byte luma plane.
        int pixelStride = frame.getColorFormat() == Frame.COLOR_FORMAT.RGBA ? 4 : 1;
        int found = engine.detect(frame.getByteArray(), frame.getWidth(), frame.getHeight(), pixelStride);
        faces = new ArrayList<>();
        for (int i = 0; i < found; i++) {
            faces.add(createFace(i));
        }
        // Zero faces leaves an empty list and returns false.
        return found > 0;
    }

    private Face createFace(int index) {
        Face face = new Face();
        face.setId(engine.faceId(index));
        face.setFacePoints(engine.facePoints(index));
        // Every category is filled, and switched-off classifiers hold 0.
        for (Classifiers.Emotions emotion : Classifiers.Emotions.values()) {
            face.emotions.setEmotion(emotion, value(index, emotion));
        }
        for (Classifiers.Expressions expression : Classifiers.Expressions.values()) {
            face.expressions.setExpression(expression, value(index, expression));
        }
        for (Classifiers.Emojis emoji : Classifiers.Emojis.values()) {
            face.emojis.setEmojiScore(emoji, value(index, emoji));
        }
        for (Classifiers.Appearance appearance : Classifiers.Appearance.values()) {
            face.appearance.setAppearance(appearance, value(index, appearance));
        }
        for (Classifiers.Measurements measurement : Classifiers.Measurements.values()) {
            face.measurements.setMeasurement(measurement, value(index, measurement));
        }
        for (Classifiers.Qualities quality : Classifiers.Qualities.values()) {
            face.qualities.setQuality(quality, value(index, quality));
        }
        return face;
    }

    /**
     * @return the engine's value for a switched-on classifier, 0 for one that is off
     */
    private float value(int face, Classifiers.Classifier classifier) {
        // The model is picked by isStatic: static for still images, causal for frame sequences.
        return getDetectClassifier(classifier) ? engine.value(face, classifier.selectModelId(isStatic())) : 0;
    }
}
