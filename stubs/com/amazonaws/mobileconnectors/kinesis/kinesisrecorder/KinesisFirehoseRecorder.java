package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stand-in for the Kinesis Firehose recorder of aws-android-sdk-kinesis, which no registry here
 * serves. Records queue on disk in one file a stream under the given directory; submitting
 * delivers them, in order, to the stream's delivery file beside the queue (standing in for the
 * Firehose service, which concatenates records the same way) and empties the queue. Nothing
 * contacts AWS.
 */
public class KinesisFirehoseRecorder {
    private final File queueDirectory;
    private final File deliveryDirectory;

    /**
     * In this stub, region and credentials are ignored and nothing is sent; the real recorder uses
     * them to reach Firehose.
     */
    public KinesisFirehoseRecorder(File directory, Regions region, AWSCredentialsProvider credentialsProvider) {
        this.queueDirectory = new File(directory, "firehose_queue");
        this.deliveryDirectory = new File(directory, "firehose_delivered");
    }

    public synchronized void saveRecord(String data, String streamName) {
        queueDirectory.mkdirs();
        append(new File(queueDirectory, streamName), data.getBytes());
    }

    public synchronized void submitAllRecords() {
        File[] queues = queueDirectory.listFiles();
        if (queues == null) {
            return;
        }
        deliveryDirectory.mkdirs();
        for (File queue : queues) {
            try {
                append(new File(deliveryDirectory, queue.getName()), Files.readAllBytes(queue.toPath()));
            } catch (IOException e) {
                throw new RuntimeException("failed to read queued records " + queue, e);
            }
            queue.delete();
        }
    }

    private static void append(File file, byte[] data) {
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(data);
        } catch (IOException e) {
            throw new RuntimeException("failed to write " + file, e);
        }
    }
}
