package com.ixmelix.android.affdex.sdk.detector;

import android.graphics.PointF;

import java.io.File;

/**
 * Stand-in for the vendor's native face engine, which cannot be had here. It needs the installed
 * face detector model file, and computes everything from the frame's luma: a uniform (blank)
 * frame holds no face, any other frame one face centred on the pixels that stand out; scores
 * follow the brightness and contrast, and categorical outputs stay within the codes Face decodes.
 */
class AffdexFaceEngine {
    private final int maxNumFaces;
    private int faceId = -1;
    private boolean tracking;
    private int width, height;
    private float mean, contrast, centreX, centreY;

    AffdexFaceEngine(File classifierPath, String faceDetector, int maxNumFaces) {
        if (!new File(classifierPath, faceDetector).isFile()) {
            throw new IllegalStateException("face detector " + faceDetector + " is not installed in " + classifierPath);
        }
        this.maxNumFaces = maxNumFaces;
    }

    /**
     * @param pixelStride 4 for RGBA bytes, 1 where the frame starts with a luma plane
     * @return the number of faces found
     */
    int detect(byte[] data, int width, int height, int pixelStride) {
        int count = width * height;
        int[] luma = new int[count];
        long sum = 0;
        for (int i = 0; i < count; i++) {
            int p = i * pixelStride;
            luma[i] = pixelStride == 4 ? ((data[p] & 0xff) + (data[p + 1] & 0xff) + (data[p + 2] & 0xff)) / 3 : data[p] & 0xff;
            sum += luma[i];
        }
        mean = (float) sum / count;
        double variance = 0, weight = 0, x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            float deviation = Math.abs(luma[i] - mean);
            variance += deviation * deviation;
            weight += deviation;
            x += deviation * (i % width);
            y += deviation * (i / width);
        }
        contrast = (float) Math.sqrt(variance / count);
        if (weight == 0 || maxNumFaces < 1) {
            tracking = false;
            return 0;
        }
        // A face that appears after a frame without one is a new face.
        if (!tracking) {
            faceId++;
        }
        tracking = true;
        this.width = width;
        this.height = height;
        centreX = (float) (x / weight);
        centreY = (float) (y / weight);
        return 1;
    }

    int faceId(int face) {
        return faceId;
    }

    /**
     * Eyes, nose tip and mouth around the centre of the face.
     */
    PointF[] facePoints(int face) {
        float d = interocularDistance();
        return new PointF[] {new PointF(centreX - d / 2, centreY - d / 3), new PointF(centreX + d / 2, centreY - d / 3),
                new PointF(centreX, centreY), new PointF(centreX, centreY + d / 2)};
    }

    private float interocularDistance() {
        return width / 4f;
    }

    /**
     * The value of one classifier model for the face.
     */
    float value(int face, String modelId) {
        int level = (int) mean;
        if (modelId.equals("brightness")) return mean * 100 / 255;
        if (modelId.equals("InterOcularDistance")) return interocularDistance();
        if (modelId.equals("HeadAngleLeftRight")) return (centreX / width - 0.5f) * 60;
        if (modelId.equals("HeadAngleUpDown")) return (centreY / height - 0.5f) * 60;
        if (modelId.equals("HeadAngleRoll")) return (mean - 128) / 128 * 10;
        if (modelId.startsWith("gender")) return level % 3;
        if (modelId.startsWith("age")) return level % 8;
        if (modelId.startsWith("ethnicity")) return level % 7;
        if (modelId.startsWith("glasses")) return Math.min(100, contrast * 100 / 128);
        if (modelId.startsWith("dominant_emoji")) return Face.EMOJI.values()[level % Face.EMOJI.values().length].getValue();
        return (Math.abs(modelId.hashCode()) % 50 + mean + contrast) % 101;
    }
}
