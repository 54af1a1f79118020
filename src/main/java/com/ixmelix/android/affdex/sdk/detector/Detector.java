package com.ixmelix.android.affdex.sdk.detector;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Debug;
import android.util.Log;

import com.ixmelix.android.affdex.sdk.Frame;
import com.ixmelix.android.affdex.sdk.R;

import dagger.ObjectGraph;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.security.auth.x500.X500Principal;

/**
 * A {@link Detector} provides an interface to activate and query the detectors.
 */
public abstract class Detector {
    /**
     * These three fields are filled by objectGraph.inject in the constructor. They are null until
     * that call returns.
     */
    @Inject Prefs prefs;
    @Inject AssetsHelper assetsHelper;
    @Inject FirehoseAgent firehoseAgent;

    /**
     * This always holds the application context, never the context the caller passed in.
     */
    private final Context context;
    private ObjectGraph objectGraph;
    private FaceDetectorMode faceDetectorMode;
    private int maxNumFaces;

    /**
     * The processor stays null until a subclass calls setProcessor. Almost every public method
     * dereferences it without a check, so it must be set before any of them is called.
     */
    private BaseProcessor processor;
    private boolean running;
    private boolean traced;

    /**
     * The size of faces to be detected by the SDK.
     */
    public static enum FaceDetectorMode {

        /**
         * Mode for detecting large faces.
         */
        LARGE_FACES {
            @Override
            AffdexFaceParams createParams(File assetsPath, int maxNumFaces) {
                return new AffdexFaceParams(assetsPath, "facedet_0.1", maxNumFaces);
            }
        },

        /**
         * Mode for detecting small faces.
         */
        SMALL_FACES {
            @Override
            AffdexFaceParams createParams(File assetsPath, int maxNumFaces) {
                return new AffdexFaceParams(assetsPath, "facedet_0.1_emoto", maxNumFaces);
            }
        },

        /**
         * Unknown mode; uses the same face detector as {@link #LARGE_FACES}.
         */
        UNKNOWN {
            @Override
            AffdexFaceParams createParams(File assetsPath, int maxNumFaces) {
                return new AffdexFaceParams(assetsPath, "facedet_0.1", maxNumFaces);
            }
        };

        /**
         * Used to create an AffdexFaceParams object of each enum member.
         * @return the AffdexFaceParams associated with the enum member
         *
         */
        abstract AffdexFaceParams createParams(File assetsPath, int maxNumFaces);
    }
    /**
     * A {@link Detector} provides an interface to activate and query the detectors.
     */
    Detector(Context context, FaceDetectorMode mode, int maxNumFaces) {
        // A null context is rejected before it is dereferenced by getApplicationContext.
        if (context == null) {
            throw new NullPointerException("null context argument provided");
        }
        // Keeping the application context means the detector does not hold a reference to a
        // shorter-lived Activity.
        this.context = context.getApplicationContext();

        // Injection must happen before enableAnalytics and installClassifiersIfNeeded, because
        // those calls use firehoseAgent, prefs and assetsHelper.
        objectGraph = ObjectGraph.create(createModules().toArray());
        // This call fills the @Inject fields through the generated adapter.
        objectGraph.inject(this);

        faceDetectorMode = mode;
        this.maxNumFaces = maxNumFaces;

        // enable analytics
        enableAnalytics();

        // check if classifiers need to be installed
        installClassifiersIfNeeded();
    }

    /**
     * This returns the dependency modules as a list, which the constructor turns into an array for
     * ObjectGraph.create. It is package-private and is called from the constructor, so an override
     * runs before subclass fields are initialised.
     */
    List<Object> createModules() {
        List<Object> modules = new ArrayList<>();
        modules.add(new DetectorModule(context));
        return modules;
    }

    /**
     * Get the {@link Context} used by the detector.
     * @return The {@link Context} used by the detector.
     */
    Context getContext() {
        return context;
    }

    /**
     * Gets the processor for this detector.  The processor may be null.
     * @return the BaseProcessor set for this detector.
     */
    BaseProcessor getProcessor() {
        return processor;
    }

    /**
     * Sets the processor for this detector.  Must be set to a non-null value before calling start().
     * @param processor BaseProcessor used to process the frames.
     */
    void setProcessor(BaseProcessor processor) {
        this.processor = processor;
    }

    /**
     * Start detection.
     * @throws IllegalStateException if the face detection mode is null.
     */
    public void start() {
        // Tracing is attempted before the mode check. If the mode is null and start throws, a
        // trace that was started is left running, because stop then refuses to run when running is
        // false.
        traced = DebugTools.startTracingIfDebug(context);

        // The mode check is the only validation here. A null processor fails with a
        // NullPointerException on the next line.
        if (faceDetectorMode == null) {
            throw new IllegalStateException("Unable to start detector with null face detection mode.");
        }

        // The mode and face limit are pushed to the processor on every start, so changes take
        // effect when detection restarts.
        processor.setFaceDetectionMode(faceDetectorMode);
        processor.setMaxNumFaces(maxNumFaces);
        processor.start();
        // The running flag is set only after processor.start returns normally.
        running = true;
    }

    /**
     * Disable analytics.
     */
    public void disableAnalytics() {
        firehoseAgent.disable();
    }

    /**
     * Enable analytics. The default state should be enabled.
     */
    public void enableAnalytics() {
        firehoseAgent.enable();
    }

    /**
     * Stop detection and clean up. A full cycle of detection can be restarted after this is called.
     */
    public void stop() {
        // Calling stop twice, or without a successful start, throws rather than stopping the
        // processor again.
        if (!running) {
            throw new IllegalStateException("must call start() before stop()");
        }
        // Only a trace that start() began is stopped.
        if (traced) {
            DebugTools.stopTracing();
        }

        // The flag is cleared before processor.stop. If processor.stop throws, isRunning already
        // reports false.
        running = false;
        processor.stop();
    }

    /**
     * Reset the processor if detection is running.
     */
    protected void reset() {
        // Unlike the other methods, this one tolerates a null processor. It does nothing when
        // detection is not running.
        if(running && processor!=null)
            processor.reset();
    }

    /**
     * Determine if detection is on and happily chugging detection data.
     *
     * @return true if detection is on, false otherwise
     */
    public boolean isRunning() {
        return running;
    }

    /**
     *
     * Get the percent of frames in which a face was detected
     *
     * @return The percent of frames in which a face was detected
     */
    public float getPercentFaceDetected() {
        // This delegates to the processor without a null check.
        return processor.getPercentFaceDetected();
    }

    @Deprecated
    public void setLicensePath(String licensePath) {
    }

    @Deprecated
    public void setLicenseStream(Reader reader) {
    }

    /**
     * The listener goes straight to the processor, so setProcessor must be called first.
     */
    public void setFaceListener(FaceListener listener) {
        processor.setFaceListener(listener);
    }

    public void setImageListener(ImageListener listener) {
        processor.setImageListener(listener);
    }

    /**
     * Set all expression detectors to {@code detect}.
     * If {@code detect} is true, this is equivalent to calling setDetect(...) on all the expression
     * metrics with true.
     * @param detect true to detect, false otherwise
     */
    public void setDetectAllExpressions(boolean detect) {
        // This covers every constant in Expressions, including ATTENTION.
        for (Classifiers.Expressions expression : Classifiers.Expressions.values()) {
            processor.setDetectClassifier(expression, detect);
        }
    }

    /**
     *  Get whether or not attention is currently being detected.
     *
     *  @return true if detecting attention, false if not
     */
    public boolean getDetectAttention(){
        return processor.getDetectClassifier(Classifiers.Expressions.ATTENTION);
    }

    /**
     * Set whether or not to detect Attention.
     * @param detect true to detect attention, false otherwise
     */
    public void setDetectAttention(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.ATTENTION, detect);
    }


    /**
     *  Get whether or not brow furrow is currently being detected.
     *
     *  @return true if detecting brow furrow, false if not
     */
    public boolean getDetectBrowFurrow(){
        return processor.getDetectClassifier(Classifiers.Expressions.BROW_FURROW);
    }

    /**
     * Set whether or not to detect Brow Furrow.
     * @param detect true to detect brow furrow, false otherwise
     */
    public void setDetectBrowFurrow(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.BROW_FURROW, detect);
    }

    /**
     *  Get whether or not brow raise is currently being detected.
     *
     *  @return true if detecting brow raise, false if not
     */
    public boolean getDetectBrowRaise() {
        return processor.getDetectClassifier(Classifiers.Expressions.BROW_RAISE);
    }


    /**
     * Set whether or not to detect Brow Raise.
     * @param detect true to detect brow raise, false otherwise
     */
    public void setDetectBrowRaise(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.BROW_RAISE, detect);
    }

    /**
     *  Get whether or not cheek raise is currently being detected.
     *
     *  @return true if detecting cheek raise, false if not
     */
    public boolean getDetectCheekRaise(){
        return processor.getDetectClassifier(Classifiers.Expressions.CHEEK_RAISE);
    }

    /**
     * Set whether or not to detect cheek raise.
     * @param detect true to detect cheek raise, false otherwise
     */
    public void setDetectCheekRaise(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.CHEEK_RAISE, detect);
    }

    /**
     *  Get whether or not chin raise is currently being detected.
     *
     *  @return true if detecting chin raise, false if not
     */
    public boolean getDetectChinRaise() {
        return processor.getDetectClassifier(Classifiers.Expressions.CHIN_RAISE);
    }

    /**
     * Set whether or not to detect chin raise.
     * @param detect true to detect chin raise, false otherwise
     */
    public void setDetectChinRaise(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.CHIN_RAISE, detect);
    }

    /**
     *  Get whether or not eye closure is currently being detected.
     *
     *  @return true if detecting eye closure, false if not
     */
    public boolean getDetectEyeClosure() {
        return processor.getDetectClassifier(Classifiers.Expressions.EYE_CLOSURE);
    }

    /**
     * Set whether or not to detect eye closure.
     * @param detect true to detect eye closure, false otherwise
     */
    public void setDetectEyeClosure(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.EYE_CLOSURE, detect);
    }

    /**
     *  Get whether or not eye widen is currently being detected.
     *
     *  @return true if detecting eye widen, false if not
     */
    public boolean getDetectEyeWiden(){
        return processor.getDetectClassifier(Classifiers.Expressions.EYE_WIDEN);
    }

    /**
     * Set whether or not to detect eye widen.
     * @param detect true to detect eye widen, false otherwise
     */
    public void setDetectEyeWiden(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.EYE_WIDEN, detect);
    }

    /**
     *  Get whether or not inner brow raise is currently being detected.
     *
     *  @return true if detecting inner brow raise, false if not
     */
    public boolean getDetectInnerBrowRaise(){
        return processor.getDetectClassifier(Classifiers.Expressions.INNER_BROW_RAISE);
    }

    /**
     *  Get whether or not dimpler is currently being detected.
     *
     *  @return true if detecting dimpler, false if not
     */
    public boolean getDetectDimpler(){
        return processor.getDetectClassifier(Classifiers.Expressions.DIMPLER);
    }

    /**
     * Set whether or not to detect dimpler.
     * @param detect true to detect dimpler, false otherwise
     */
    public void setDetectDimpler(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.DIMPLER, detect);
    }

    /**
     * Set whether or not to detect inner brow raise.
     * @param detect true to detect inner brow raise, false otherwise
     */
    public void setDetectInnerBrowRaise(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.INNER_BROW_RAISE, detect);
    }

    /**
     * Set whether or not to detect Jaw Drop.
     * @param detect true to detect jaw drop, false otherwise
     * @see #getDetectJawDrop()
     */
    public void setDetectJawDrop(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.JAW_DROP, detect);
    }

    /**
     *  Get whether or not jaw drop is currently being detected.
     *
     *  @return true if detecting jaw drop, false if not
     */
    public boolean getDetectJawDrop() {
        return processor.getDetectClassifier(Classifiers.Expressions.JAW_DROP);
    }

    /**
     *  Get whether or not lid tighten is currently being detected.
     *
     *  @return true if detecting lid tighten, false if not
     */
    public boolean getDetectLidTighten(){
        return processor.getDetectClassifier(Classifiers.Expressions.LID_TIGHTEN);
    }

    /**
     * Set whether or not to detect lid tighten.
     * @param detect true to detect lid tighten, false otherwise
     */
    public void setDetectLidTighten(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.LID_TIGHTEN, detect);
    }

    /**
     *  Get whether or not lip corner depressor is currently being detected.
     *
     *  @return true if detecting lip corner depressor, false if not
     */
    public boolean getDetectLipCornerDepressor() {
        return processor.getDetectClassifier(Classifiers.Expressions.LIP_CORNER_DEPRESSOR);
    }

    /**
     * Set whether or not to detect lip corner depressor.
     * @param detect true to detect lip corner depressor, false otherwise
     */
    public void setDetectLipCornerDepressor(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.LIP_CORNER_DEPRESSOR, detect);
    }

    /**
     * Get whether Lip Press is currently being detected.
     *
     * @return true if Lip Press is being detected, false if not
     * @see #setDetectLipPress(boolean)
     */
    public boolean getDetectLipPress() {
        return processor.getDetectClassifier(Classifiers.Expressions.LIP_PRESS);
    }

    /**
     * Set whether or not to detect Lip Press.
     * @param detect true to detect lip press, false otherwise
     */
    public void setDetectLipPress(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.LIP_PRESS, detect);
    }

    /**
     * Get whether Lip Pucker is currently being detected.
     *
     * @return true if Lip Pucker is being detected, false if not
     * @see #setDetectLipPucker(boolean)
     */
    public boolean getDetectLipPucker() {
        return processor.getDetectClassifier(Classifiers.Expressions.LIP_PUCKER);
    }

    /**
     * Set whether or not to detect Lip Pucker.
     * @param detect true to detect lip pucker, false otherwise
     */
    public void setDetectLipPucker(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.LIP_PUCKER, detect);
    }

    /**
     * Get whether Lip Stretch is currently being detected.
     *
     * @return true if Lip Stretch is being detected, false if not
     * @see #setDetectLipStretch(boolean)
     */
    public boolean getDetectLipStretch() {
        return processor.getDetectClassifier(Classifiers.Expressions.LIP_STRETCH);
    }

    /**
     * Set whether or not to detect Lip Stretch.
     * @param detect true to detect lip stretch, false otherwise
     */
    public void setDetectLipStretch(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.LIP_STRETCH, detect);
    }

    /**
     * Get whether Lip Suck is currently being detected.
     *
     * @return true if Lip Suck is being detected, false if not
     * @see #setDetectLipSuck(boolean)
     */
    public boolean getDetectLipSuck() {
        return processor.getDetectClassifier(Classifiers.Expressions.LIP_SUCK);
    }

    /**
     * Set whether or not to detect Lip Suck.
     * @param detect true to detect lip suck, false otherwise
     */
    public void setDetectLipSuck(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.LIP_SUCK, detect);
    }

    /**
     * Get whether Mouth Open is currently being detected.
     *
     * @return true if Mouth Open is being detected, false if not
     * @see #setDetectMouthOpen(boolean)
     */
    public boolean getDetectMouthOpen() {
        return processor.getDetectClassifier(Classifiers.Expressions.MOUTH_OPEN);
    }

    /**
     * Set whether or not to detect Mouth Open.
     * @param detect true to detect mouth open, false otherwise
     */
    public void setDetectMouthOpen(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.MOUTH_OPEN, detect);
    }

    /**
     *  Get whether or not nose wrinkle is currently being detected.
     *
     *  @return true if detecting nose wrinkle, false if not
     */
    public boolean getDetectNoseWrinkle(){
        return processor.getDetectClassifier(Classifiers.Expressions.NOSE_WRINKLE);
    }

    /**
     * Set whether or not to detect nose wrinkle.
     * @param detect true to detect nose wrinkle, false otherwise
     */
    public void setDetectNoseWrinkle(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.NOSE_WRINKLE, detect);
    }

    /**
     *  Get whether or not smile is currently being detected.
     *
     *  @return true if detecting smile, false if not
     */
    public boolean getDetectSmile() {
        return processor.getDetectClassifier(Classifiers.Expressions.SMILE);
    }

    /**
     * Set whether or not to detect smile.
     * @param detect true to detect smile, false otherwise
     */
    public void setDetectSmile(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.SMILE, detect);
    }

    /**
     *  Get whether or not smirk is currently being detected.
     *
     *  @return true if detecting smirk, false if not
     */
    public boolean getDetectSmirk() {
        return processor.getDetectClassifier(Classifiers.Expressions.SMIRK);
    }

    /**
     * Set whether or not to detect smirk.
     * @param detect true to detect smirk, false otherwise
     */
    public void setDetectSmirk(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.SMIRK, detect);
    }

    /**
     *  Get whether or not upper lip raise is currently being detected.
     *
     *  @return true if detecting upper lip raise, false if not
     */
    public boolean getDetectUpperLipRaise(){
        return processor.getDetectClassifier(Classifiers.Expressions.UPPER_LIP_RAISE);
    }

    /**
     * Set whether or not to detect upper lip raise.
     * @param detect true to detect upper lip raise, false otherwise
     */
    public void setDetectUpperLipRaise(boolean detect) {
        processor.setDetectClassifier(Classifiers.Expressions.UPPER_LIP_RAISE, detect);
    }

    /**
     * Set all emotion detectors to {@code detect}.
     * If {@code detect} is true, this is equivalent to calling setDetect(...) on all the emotions
     * metrics with true.
     * @param detect true to detect, false otherwise
     */
    public void setDetectAllEmotions(boolean detect) {
        // This covers every Emotions constant, including ENGAGEMENT and VALENCE.
        for (Classifiers.Emotions emotion : Classifiers.Emotions.values()) {
            processor.setDetectClassifier(emotion, detect);
        }
    }

    /**
     * Determine if Anger is being detected.
     * @return true if Anger is being detected, false otherwise
     */
    public boolean getDetectAnger() {
        return processor.getDetectClassifier(Classifiers.Emotions.ANGER);
    }

    /**
     * Set whether or not to detect Anger.
     * @param detect true to detect anger, false otherwise
     */
    public void setDetectAnger(boolean detect) {
        processor.setDetectClassifier(Classifiers.Emotions.ANGER, detect);
    }

    /**
     * Determine if Contempt is being detected.
     * @return true if Contempt is being detected, false otherwise
     */
    public boolean getDetectContempt() {
        return processor.getDetectClassifier(Classifiers.Emotions.CONTEMPT);
    }

    /**
     * Set whether or not to detect Contempt.
     * @param detect true to detect contempt, false otherwise
     */
    public void setDetectContempt(boolean detect) {
        processor.setDetectClassifier(Classifiers.Emotions.CONTEMPT, detect);
    }

    /**
     * Get whether Disgust is currently being detected.
     *
     * @return true if Disgust is being detected, false if not
     * @see #setDetectDisgust(boolean)
     */
    public boolean getDetectDisgust() {
        return processor.getDetectClassifier(Classifiers.Emotions.DISGUST);
    }

    /**
     * Set whether or not to detect Disgust.
     * @param detect true to detect disgust, false otherwise
     */
    public void setDetectDisgust(boolean detect) {
        processor.setDetectClassifier(Classifiers.Emotions.DISGUST, detect);
    }

    /**
     * Get whether Engagement is currently being detected.
     *
     * @return true if Engagement is being detected, false if not
     * @see #setDetectEngagement(boolean)
     */
    public boolean getDetectEngagement() {
        return processor.getDetectClassifier(Classifiers.Emotions.ENGAGEMENT);
    }

    /**
     * Set whether or not to detect Engagement.
     * @param detect true to detect engagement, false otherwise
     */
    public void setDetectEngagement(boolean detect) {
        processor.setDetectClassifier(Classifiers.Emotions.ENGAGEMENT, detect);
    }

    /**
     * Get whether Fear is currently being detected.
     *
     * @return true if Fear is being detected, false if not
     * @see #setDetectFear(boolean)
     */
    public boolean getDetectFear() {
        return processor.getDetectClassifier(Classifiers.Emotions.FEAR);
    }

    /**
     * Set whether or not to detect Fear.
     * @param detect true to detect fear, false otherwise
     */
    public void setDetectFear(boolean detect) {
        processor.setDetectClassifier(Classifiers.Emotions.FEAR, detect);
    }

    /**
     * Get whether Joy is currently being detected.
     *
     * @return true if Joy is being detected, false if not
     * @see #setDetectJoy(boolean)
     */
    public boolean getDetectJoy() {
        return processor.getDetectClassifier(Classifiers.Emotions.JOY);
    }

    /**
     * Set whether or not to detect Joy.
     * @param detect true to detect joy, false otherwise
     */
    public void setDetectJoy(boolean detect) {
        processor.setDetectClassifier(Classifiers.Emotions.JOY, detect);
    }

    /**
     * Get whether Sadness is currently being detected.
     *
     * @return true if Sadness is being detected, false if not
     * @see #setDetectSadness(boolean)
     */
    public boolean getDetectSadness() {
        return processor.getDetectClassifier(Classifiers.Emotions.SADNESS);
    }

    /**
     * Set whether or not to detect Sadness.
     * @param detect true to detect sadness, false otherwise
     */
    public void setDetectSadness(boolean detect) {
        processor.setDetectClassifier(Classifiers.Emotions.SADNESS, detect);
    }

    /**
     * Get whether Surprise is currently being detected.
     *
     * @return true if Surprise is being detected, false if not
     * @see #setDetectSurprise(boolean)
     */
    public boolean getDetectSurprise() {
        return processor.getDetectClassifier(Classifiers.Emotions.SURPRISE);
    }

    /**
     * Set whether or not to detect Surprise.
     * @param detect true to detect surprise, false otherwise
     */
    public void setDetectSurprise(boolean detect) {
        processor.setDetectClassifier(Classifiers.Emotions.SURPRISE, detect);
    }

    /**
     * Get whether Valence is currently being detected.
     *
     * @return true if Valence is being detected, false if not
     * @see #setDetectValence(boolean)
     */
    public boolean getDetectValence() {
        return processor.getDetectClassifier(Classifiers.Emotions.VALENCE);
    }

    /**
     * Set whether or not to detect Valence.
     * @param detect true to detect valence, false otherwise
     */
    public void setDetectValence(boolean detect) {
        processor.setDetectClassifier(Classifiers.Emotions.VALENCE, detect);
    }


    /**
     * Set all emoji detectors to {@code detect}.
     * If {@code detect} is true, this is equivalent to calling setDetect(...) on all the emoji
     * metrics with true.
     * @param detect true to detect, false otherwise
     */
    public void setDetectAllEmojis(boolean detect) {
        // This toggles all Emojis constants, including DOMINANT. There are no single-emoji
        // setters.
        for (Classifiers.Emojis emoji : Classifiers.Emojis.values()) {
            processor.setDetectClassifier(emoji, detect);
        }
    }

    /**
     * Get whether the Age detector is currently active.
     *
     * @return true if the Age detector is active, false if not
     * @see #setDetectAge(boolean)
     */
    public boolean getDetectAge() {
        return processor.getDetectClassifier(Classifiers.Appearance.AGE);
    }

    /**
     * Set whether or not to detect Age.
     * @param detect true to detect age, false otherwise
     */
    public void setDetectAge(boolean detect) {
        processor.setDetectClassifier(Classifiers.Appearance.AGE, detect);
    }

    /**
     * Set all appearance detectors to {@code detect}.
     * If {@code detect} is true, this is equivalent to calling setDetect(...) on all the appearance
     * metrics with true.
     * @param detect true to detect, false otherwise
     */
    @Deprecated
    public void setDetectAllAppearance(boolean detect) {
        // This only forwards to setDetectAllAppearances, so both names behave the same.
        setDetectAllAppearances(detect);
    }

    /**
     * Set all appearance detectors to {@code detect}.
     * If {@code detect} is true, this is equivalent to calling setDetect(...) on all the appearance
     * metrics with true.
     * @param detect true to detect, false otherwise
     */
    public void setDetectAllAppearances(boolean detect) {
        // This covers GENDER, GLASSES, AGE and ETHNICITY.
        for (Classifiers.Appearance appearance : Classifiers.Appearance.values()) {
            processor.setDetectClassifier(appearance, detect);
        }
    }

    /**
     * Get whether the Gender Estimator is currently active.
     *
     * @return true if the Gender Estimator is active, false if not
     * @see #setDetectGender(boolean)
     */
    public boolean getDetectGender() {
        return processor.getDetectClassifier(Classifiers.Appearance.GENDER);
    }

    /**
     * Get whether the Glasses Estimator is currently active.
     *
     * @return true if the Glasses Estimator is active, false if not
     * @see #setDetectGlasses(boolean)
     */
    public boolean getDetectGlasses() {
        return processor.getDetectClassifier(Classifiers.Appearance.GLASSES);
    }

    /**
     * Set whether or not to detect Gender.
     * @param detect true to detect gender, false otherwise
     */
    public void setDetectGender(boolean detect) {
        processor.setDetectClassifier(Classifiers.Appearance.GENDER, detect);
    }

    /**
     * Set whether or not to detect Glasses.
     * @param detect true to detect glasses, false otherwise
     */
    public void setDetectGlasses(boolean detect) {
        processor.setDetectClassifier(Classifiers.Appearance.GLASSES, detect);
    }

    /**
     * Get whether the Ethnicity detector is currently active.
     *
     * @return true if the Ethnicity detector is active, false if not
     * @see #setDetectEthnicity(boolean)
     */
    public boolean getDetectEthnicity() {
        return processor.getDetectClassifier(Classifiers.Appearance.ETHNICITY);
    }

    /**
     * Set whether or not to detect Ethnicity.
     * @param detect true to detect ethnicity, false otherwise
     */
    public void setDetectEthnicity(boolean detect) {
        processor.setDetectClassifier(Classifiers.Appearance.ETHNICITY, detect);
    }



    /**
     * Method tracing runs only when tracing is enabled and the app is signed with the standard
     * Android debug certificate.
     */
    private static class DebugTools {

        /**
         * This is the subject name that the Android SDK build tools put on the debug keystore
         * certificate.
         */
        private static final X500Principal debugCertificatePrincipal = new X500Principal("CN=Android Debug,O=Android,C=US");

        private static boolean hasDebugSignature(Context context) {
            boolean debugSignature = false;
            try {
                // GET_SIGNATURES returns the certificates the package was signed with. Each one is
                // parsed below as X.509.
                Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

                // compute x509 for our certificate
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                for (Signature signature : signatures) {

                    byte[] rawCert = signature.toByteArray();
                    InputStream certStream = new ByteArrayInputStream(rawCert);
                    X509Certificate x509Cert = (X509Certificate) cf.generateCertificate(certStream);
                    // The loop ends at the first debug-signed certificate. Otherwise the result
                    // reflects the last certificate checked.
                    debugSignature = x509Cert.getSubjectX500Principal().equals(debugCertificatePrincipal);
                    if (debugSignature)
                        break;
                }
            } catch (PackageManager.NameNotFoundException e) {
            } catch (CertificateException e) {
            }

            return debugSignature;
        }


        private static boolean startTracingIfDebug(Context context) {

            boolean isTraced = false;
            // Because of the short-circuit, the signature check runs only when tracing is enabled,
            // and isTracingEnabled always returns false here.
            if (isTracingEnabled() && hasDebugSignature(context)) {
                Debug.startMethodTracing("affdex-sdk");
                isTraced = true;
            }

            return isTraced;

        }

        private static boolean isTracingEnabled() {
            return false;
        }

        private static void stopTracing() {
            // stop calls this only when start began a trace.
            Debug.stopMethodTracing();
        }

    }
    
    public interface FaceListener {
        void onFaceDetectionStarted();
        void onFaceDetectionStopped();
    }

    public interface ImageListener {
        void onImageResults(List<Face> faces, Frame image, float timestamp);
    }

    private interface VideoListener {
    }

    private void installClassifiersIfNeeded() {
        // An empty default means a first install never matches the packaged version, so the
        // classifiers are always copied on first run.
        String installedClassifiersVersion = prefs.getString("installedClassifiersVersion", "");
        String packagedClassifiersVersion = getContext().getString(R.string.classifiers_version);
        // Any difference in the version string triggers a reinstall, including a downgrade.
        if (!packagedClassifiersVersion.equals(installedClassifiersVersion)) {
            Log.d("Affdex", "installed classifiers version = " + installedClassifiersVersion
                    + ", packaged version = " + packagedClassifiersVersion + "; installing new classifiers");

            // delete old ones if needed
            File classifiersDst = assetsHelper.getAssetsDestination("Classifiers");
            // The old directory is removed before copying, so files from an earlier version do not
            // stay mixed with the new ones.
            if (classifiersDst.exists())
                assetsHelper.deleteDirectory(classifiersDst);

            // install the new ones
            assetsHelper.copyAssetsDir("Classifiers");

            // update version string
            prefs.setString("installedClassifiersVersion", packagedClassifiersVersion);
        }
    }
}
