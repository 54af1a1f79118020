/*
 * Checks the analytics records that detectors queue through the Kinesis Firehose recorder.
 * records() reads them back from the queue or delivered file under the cache directory, one JSON
 * object per line, and returns an empty list when the file is absent. A FrameDetector session
 * queues a start event listing the enabled classifiers, then one record per processed frame. The
 * queue is expected to be submitted once 100 frames have been processed, and stop queues a stop
 * event with the same session id. With analytics disabled only start and stop are kept, and a
 * session without frames queues nothing.
 */
package com.ixmelix.android.affdex.sdk.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirehoseAgentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private List<JSONObject> records(String folder) throws Exception {
        List<JSONObject> records = new ArrayList<>();
        File file = new File(context.getCacheDir(), folder + "/ixmelixDataEventsProd");
        for (String line : file.exists() ? Files.readAllLines(file.toPath()) : List.<String>of()) {
            records.add(new JSONObject(line));
        }
        return records;
    }

    @Test
    public void sessionIsQueuedAndDeliveredEvery100Frames() throws Exception {
        // Runs any AsyncTask the detector starts on the calling thread, so records are on disk
        // before process or stop returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FrameDetector detector = new FrameDetector(context, 1, Detector.FaceDetectorMode.LARGE_FACES);
        detector.setDetectJoy(true);
        detector.start();
        detector.process(FrameDetectorTest.frame(true), 2);
        // The first frame holds a face and the second is blank, so the queue holds three records:
        // start, a face record and a faceless record.
        detector.process(FrameDetectorTest.frame(false), 3);

        List<JSONObject> queued = records("firehose_queue");
        assertEquals(3, queued.size());
        JSONObject start = queued.get(0);
        assertEquals("start", start.getString("event"));
        assertEquals("[\"joy_emotion_linear_causal\"]", start.getJSONArray("emotions").toString());
        assertEquals(0, start.getJSONArray("expressions").length());
        assertEquals(4, start.getJSONArray("orientation").length());
        JSONObject face = queued.get(1);
        // Record times count from the first processed frame, so the frame at 2 reads 0 and the
        // frame at 3 reads 1.
        assertEquals(0, face.getDouble("time"), 0);
        assertEquals(1, face.getJSONArray("emo").length());
        assertEquals(4, face.getJSONArray("ori").length());
        // Only joy is enabled, so the face record has a one-entry emo array and no exp key at all.
        assertFalse(face.has("exp"));
        assertEquals(1, queued.get(2).getDouble("time"), 0);
        // The faceless frame's record is smaller, with three fields in all.
        assertEquals(3, queued.get(2).length());

        // Frames 4 to 101 bring the session to 100 frames. The start record plus 100 frame records
        // give 101 delivered, and the submit leaves the queue empty.
        for (int t = 4; t < 102; t++) {
            detector.process(FrameDetectorTest.frame(true), t);
        }
        assertEquals(101, records("firehose_delivered").size());
        assertEquals(0, records("firehose_queue").size());

        detector.stop();
        // The submit emptied the queue, so the stop event is now its first record, and its count
        // is the session's 100 frames.
        JSONObject stop = records("firehose_queue").get(0);
        assertEquals("stop", stop.getString("event"));
        assertEquals(100, stop.getInt("count"));
        assertEquals(start.getString("sessionId"), stop.getString("sessionId"));
    }

    @Test
    public void disabledAnalyticsKeepOnlyStartAndStopAndAnEmptySessionNothing() throws Exception {
        PhotoDetector detector = new PhotoDetector(context, 1, Detector.FaceDetectorMode.LARGE_FACES);
        detector.disableAnalytics();
        detector.start();
        detector.stop();
        // A session that processed no frame queues neither start nor stop.
        assertTrue(records("firehose_queue").isEmpty());

        detector.start();
        detector.process(FrameDetectorTest.frame(true));
        detector.stop();
        List<JSONObject> queued = records("firehose_queue");
        // With analytics disabled, the processed frame adds no record of its own, which leaves
        // just start and stop.
        assertEquals(2, queued.size());
        assertEquals("start", queued.get(0).getString("event"));
        assertEquals("image", queued.get(0).getString("detector"));
        assertEquals("stop", queued.get(1).getString("event"));
    }
}
