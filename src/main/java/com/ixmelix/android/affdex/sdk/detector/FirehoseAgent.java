/*
 * Records analytics about a detection session as newline-terminated JSON records in a Kinesis
 * Firehose recorder and uploads them in the background. A caller is expected to call startSession
 * first, then frameProcessed for each analyzed frame, and stopSession at the end; startSession
 * sets the session id, wrapper, detector type and empty flag that the later calls read. The first
 * processed frame writes a start event. Only while enabled does each frame write frame events, and
 * every hundredth frame trigger an upload. Events are JSONObject subclasses whose toString text is
 * the record handed to the recorder.
 */
package com.ixmelix.android.affdex.sdk.detector;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder;
import com.amazonaws.regions.Regions;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marked singleton, so the injection graph hands out one instance, built by its adapter from the
 * injected Context.
 */
@Singleton
class FirehoseAgent {

    private final static String LOG_TAG = "affdex";
    /**
     * Name of the delivery stream that every saved record is written to.
     */
    private final static String AWS_FH_STREAM = "ixmelixDataEventsProd";
    /**
     * Identity pool passed to the Cognito credentials provider that signs the recorder's uploads.
     */
    private final static String AWS_MA_POOL_ID = "us-east-1:YOUR_IDENTITY_POOL_ID";
    /**
     * Region used by both the credentials provider and the recorder.
     */
    private final static Regions AWS_REGION = Regions.US_EAST_1;

    /**
     * Built once in the constructor and given the context's cache directory as its storage
     * directory.
     */
    private final KinesisFirehoseRecorder firehoseRecorder;
    private final Context cntx;

    /**
     * False until enable() is called; while false, frameProcessed still writes the start event but
     * writes no frame events and starts no uploads.
     */
    private boolean enabled;
    /**
     * A fresh random id per startSession, stamped on every event of that session.
     */
    private UUID sessionId;
    /**
     * Wall-clock seconds taken at startSession; it becomes the start event's time even though that
     * event is saved later, at the first frame.
     */
    private double sessionStartTime;
    /**
     * Timestamp of the session's first frame, subtracted from FRAME-detector timestamps so they
     * begin at 0.
     */
    private float firstFrameTimestamp;
    private AffdexFaceJNIWrapper affdexFaceJNIWrapper;
    private DetectorType detectorType;
    /**
     * True from startSession until the first frame arrives; it decides both whether the start
     * event is still due and whether stopSession writes a stop event.
     */
    private boolean isEmptySession;

    @Inject
    FirehoseAgent(Context cntx){
        // A null context fails here rather than later inside the credentials provider or the
        // recorder.
        if (null == cntx){
            throw new NullPointerException("null cntx argument provided");
        }
        File cacheDir = cntx.getCacheDir();
        CognitoCachingCredentialsProvider cognitoCachingCredentialsProvider = new CognitoCachingCredentialsProvider(cntx, AWS_MA_POOL_ID, AWS_REGION);
        this.cntx = cntx;
        this.firehoseRecorder = new KinesisFirehoseRecorder(cacheDir, AWS_REGION, cognitoCachingCredentialsProvider);
    }

    /**
     * Must precede frameProcessed and stopSession, since they read the id, wrapper and type set
     * here; calling it again starts a new session with a new id.
     */
    void startSession(AffdexFaceJNIWrapper affdexFaceJNIWrapper, DetectorType type){
        this.sessionId = UUID.randomUUID();
        this.affdexFaceJNIWrapper = affdexFaceJNIWrapper;
        this.detectorType = type;
        this.isEmptySession = true;
        this.sessionStartTime = getCurrentTime();
    }

    /**
     * Collects the model id of each given classifier that the wrapper has enabled, choosing the
     * variant from the wrapper's isStatic flag; returns an empty array when none are enabled.
     */
    private String[] getClassifiersId(Classifiers.Classifier[] classifiers, AffdexFaceJNIWrapper affdexFaceJNIWrapper){
        ArrayList<String> retList = new ArrayList<>();
        for (Classifiers.Classifier classifier : classifiers){
            if (affdexFaceJNIWrapper.getDetectClassifier(classifier)) {
                String modelId = classifier.selectModelId(affdexFaceJNIWrapper.isStatic());
                retList.add(modelId);
            }
        }
        String[] retStrings = new String[retList.size()];
        retList.toArray(retStrings);
        return retStrings;
    }

    void stopSession(int totalFramesAnalyzed){
        // When stop is called before any frame was processed the session is
        // empty, so nothing is saved
        if (!isEmptySession){
            // The stop event carries the frame count as given by the caller; nothing is submitted
            // here, so these records go out with the next upload.
            saveEvent(new StopEvent(sessionId, getCurrentTime(), totalFramesAnalyzed));
        }
    }

    void frameProcessed(float timeStamp,
                        int totalFramesAnalyzed,
                        List<Face> results) {
        // The start event is written at the first frame rather than in startSession, so a session
        // stopped without frames leaves no records.
        if (isEmptySession){
            firstFrameTimestamp = timeStamp; // Remember time stamp of the first frame
            // Appearance lists four specific classifiers, while the other three groups take every
            // value of their enum.
            saveEvent(new StartEvent(sessionId,
                    sessionStartTime,
                    getClassifiersId(new Classifiers.Classifier[] {Classifiers.Appearance.GENDER,
                                    Classifiers.Appearance.GLASSES,
                                    Classifiers.Appearance.AGE,
                                    Classifiers.Appearance.ETHNICITY},
                            affdexFaceJNIWrapper),
                    getClassifiersId(Classifiers.Emotions.values(), affdexFaceJNIWrapper),
                    getClassifiersId(Classifiers.Expressions.values(), affdexFaceJNIWrapper),
                    getClassifiersId(Classifiers.Measurements.values(), affdexFaceJNIWrapper),
                    getFrameType(),
                    cntx));
            isEmptySession = false;
        }
        if (enabled) {
            // A frame with no faces still yields one frame event, without face fields, so the
            // stream shows that the frame was analyzed.
            if (results.size() == 0)
                saveEvent(new FrameEvent(sessionId, affdexFaceJNIWrapper, getFrameTimestamp(timeStamp), null));
            // One frame event per detected face, all sharing the frame's timestamp.
            for (Face result : results) {
                saveEvent(new FrameEvent(sessionId, affdexFaceJNIWrapper, getFrameTimestamp(timeStamp), result));
            }
            // Uploads at frame counts 100, 200, 300 and so on; a count of 0 is excluded because 0
            // % 100 is also 0.
            if (totalFramesAnalyzed % 100 == 0 && totalFramesAnalyzed != 0) {
                // send data to AWS every 100 frames
                submitRecords();
            }
        }
    }

    void saveEvent(Event event) {
        // Saves the record through the recorder only; sending happens in submitRecords.
        firehoseRecorder.saveRecord(event.toString(), AWS_FH_STREAM);
    }

    void submitRecords() {
        // Runs the upload off the calling thread in an AsyncTask, because submitting does network
        // work.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return submitAllInBackground(params);
            }

            protected Void submitAllInBackground(Void... params) {
                try {
                    // On failure the submit is tried once more; a second failure is only logged,
                    // so errors never reach the caller.
                    firehoseRecorder.submitAllRecords();
                } catch (Exception e) {
                    // try to submit one more time
                    Log.e(LOG_TAG, "first exception", e);
                    try {
                        firehoseRecorder.submitAllRecords();
                    } catch (Exception ee) {
                        Log.e(LOG_TAG, "second exception", ee);
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Takes effect from the next frameProcessed call; records already saved stay in the recorder.
     */
    void disable() {
        enabled = false;
    }

    void enable() {
        enabled = true;
    }

    private double getCurrentTime(){
        long currentTime = (new Date()).getTime();
        // Milliseconds since the epoch divided by 1000.0 as a double, so 1500 ms gives 1.5 s with
        // the fraction kept.
        return currentTime / (double)1000;
    }

    /**
     * Gives the start event's detector field: VIDEO, CAMERA and FRAME map to "frame", PHOTO to
     * "image", and any other type leaves the empty string.
     */
    private String getFrameType(){
        String ret = "";
        switch (detectorType){
            case VIDEO:
            case CAMERA:
            case FRAME:
                ret = "frame";
                break;
            case PHOTO:
                ret = "image";
                break;
        }
        return ret;
    }

    /**
     * CAMERA and VIDEO timestamps pass through unchanged, PHOTO always reports 0, and FRAME is
     * made relative to the session's first frame.
     */
    private float getFrameTimestamp(float timestamp){
        float ret;
        switch (detectorType){
            case CAMERA:
            case VIDEO:
                ret = timestamp;
                break;
            case PHOTO:
                ret = 0;
                break;
            case FRAME:
                // For example, a first frame at 12.5 and a later frame at 13.0 give 0.5.
                ret = timestamp - firstFrameTimestamp;
                break;
            default:
                ret = 0;
        }
        return ret;
    }

    /**
     * Base of every record: a JSONObject holding time, event name and session id, to which
     * subclasses add their own fields.
     */
    static abstract class Event extends JSONObject {
        Event(String event, UUID sessionId, double time) {
            super();
            // JSON failures are logged rather than thrown, so building an event never fails on
            // them.
            try {
                put("time", time);
                put("event", event);
                put("sessionId", sessionId.toString());
            } catch (JSONException e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            }
        }

        /**
         * Copies the strings, in order, into a JSONArray under the given field.
         */
        JSONObject putStringArray(String field, String[] items) throws JSONException {
            JSONArray json = new JSONArray();
            for (String item : items) {
                json.put(item);
            }
            return put(field, json);
        }

        /**
         * Keeps values[i] only when classifiers[i] is enabled in the wrapper, so the arrays must
         * line up by position and classifiers must be at least as long as values. When nothing is
         * kept, the field is left out and null is returned instead of this object.
         */
        JSONObject putDetectedStrings(String field,
                                      Classifiers.Classifier[] classifiers,
                                      AffdexFaceJNIWrapper affdexFaceJNIWrapper,
                                      String[] values) throws JSONException {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < values.length; ++i) {
                if (affdexFaceJNIWrapper.getDetectClassifier(classifiers[i]))
                    jsonArray.put(values[i]);
            }
            if (jsonArray.length() == 0)
                return null;
            else
                return put(field, jsonArray);
        }

        JSONObject putDetectedValues(String field,
                                     Classifiers.Classifier[] classifiers,
                                     AffdexFaceJNIWrapper affdexFaceJNIWrapper,
                                     float[] values,
                                     boolean round) throws JSONException {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < values.length; ++i) {
                if (affdexFaceJNIWrapper.getDetectClassifier(classifiers[i])) {
                    // Scores are rounded to the nearest integer, e.g. 42.6 becomes 43; values
                    // passed with round false keep their fraction.
                    if (round) {
                        jsonArray.put(Math.round(values[i]));
                    }
                    else
                        jsonArray.put(values[i]);
                }
            }

            if (jsonArray.length() == 0)
                return null;
            else
                return put(field, jsonArray);
        }

        /**
         * @return the JSON text followed by a new line char, so that each record is on its own line
         */
        @Override
        public String toString(){
            return super.toString() + "\n";
        }
    }

    /**
     * Session header listing the active classifier models plus device, detector, SDK and app
     * details.
     */
    static class StartEvent extends Event {
        StartEvent(UUID sessionId,
                   double time,
                   String[] appearanceNames,
                   String[] emotionNames,
                   String[] expressionNames,
                   String[] orientationNames,
                   String detectorType,
                   Context cntx) {
            super("start", sessionId, time);
            try {
                putStringArray("appearance", appearanceNames);
                putStringArray("emotions", emotionNames);
                putStringArray("expressions", expressionNames);
                putStringArray("orientation", orientationNames);
                put("make", Build.MANUFACTURER);
                put("model", Build.MODEL);
                put("detector", detectorType);
                put("platform", "android");
                put("sdk", "android");
                put("sdkVersion", "3.2");
                // Any exception here, such as a missing label resource or package, is logged and
                // leaves this field and the later ones out of the record.
                put("appName", cntx.getString(cntx.getApplicationInfo().labelRes));
                put("appVersion", cntx.getPackageManager().getPackageInfo(cntx.getPackageName(), 0).versionCode);
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * One face on one frame; with a null face only the time, event name and session id are
     * written.
     */
    static class FrameEvent extends Event {
        FrameEvent(UUID sessionId,
                   AffdexFaceJNIWrapper affdexFaceJNIWrapper,
                   float time,
                   Face result) {
            super("frame", sessionId, time);

            try {
                put("time", time);
            } catch (JSONException e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            }
            if (result != null) {
                try {
                    put("fi", result.getId());
                    // Appearance values are sent as enum constant names, and only for the
                    // appearance classifiers that are enabled.
                    putDetectedStrings("app",
                            Classifiers.Appearance.values(),
                            affdexFaceJNIWrapper,
                            new String[]{
                                    result.appearance.getGender().name(),
                                    result.appearance.getGlasses().name(),
                                    result.appearance.getAge().name(),
                                    result.appearance.getEthnicity().name()});
                    putDetectedValues("emo",
                            Classifiers.Emotions.values(),
                            affdexFaceJNIWrapper,
                            result.emotions.emotionScores, true);
                    putDetectedValues("exp",
                            Classifiers.Expressions.values(),
                            affdexFaceJNIWrapper,
                            result.expressions.expressionScores, true);
                    // Measurements are passed with round false, so their raw float values are
                    // kept.
                    putDetectedValues("ori",
                            Classifiers.Measurements.values(),
                            affdexFaceJNIWrapper,
                            result.measurements.measurementValues, false);
                } catch (JSONException e) {
                    Log.e(LOG_TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Closes the session with the total frame count under the count field.
     */
    static class StopEvent extends Event {
        StopEvent(UUID sessionId, double time, int framesAnalyzed) {
            super("stop", sessionId, time);
            try {
                put("count", framesAnalyzed);
            } catch (JSONException e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            }
        }
    }
}
