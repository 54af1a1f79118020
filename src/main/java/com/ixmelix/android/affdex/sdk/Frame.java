package com.ixmelix.android.affdex.sdk;

import android.graphics.Bitmap;

/**
 * An image handed to a detector: raw bytes in a known color format, or a Bitmap.
 */
public abstract class Frame {

    /**
     * Byte layouts of a ByteArrayFrame: 4 bytes a pixel for RGBA; for the YUV formats the first
     * width * height bytes are the luma plane.
     */
    public enum COLOR_FORMAT {
        RGBA,
        YUV_NV21,
        YUV_NV12,
        YUV_I420
    }

    /**
     * The clockwise rotation that turns the frame upright.
     */
    public enum ROTATE {
        /**
         * Order matters: fromDegrees picks by ordinal, one step per quarter turn clockwise.
         */
        NO_ROTATION,
        BY_90_CW,
        BY_180,
        BY_90_CCW;

        /**
         * @param degrees a clockwise rotation, a multiple of 90
         */
        public static ROTATE fromDegrees(int degrees) {
            // Division truncates toward zero and the double modulus folds negatives. For example,
            // -90 gives -1, then 3, which is BY_90_CCW. 450 gives 5, then 1, which is BY_90_CW.
            // 100 is taken as 90.
            return values()[((degrees / 90) % 4 + 4) % 4];
        }
    }

    private ROTATE targetRotation = ROTATE.NO_ROTATION;

    public void setTargetRotation(ROTATE targetRotation) {
        this.targetRotation = targetRotation;
    }

    public ROTATE getTargetRotation() {
        return targetRotation;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public static class ByteArrayFrame extends Frame {
        private final byte[] frameData;
        private final int width;
        private final int height;
        private final COLOR_FORMAT colorFormat;

        public ByteArrayFrame(byte[] frameData, int width, int height, COLOR_FORMAT colorFormat) {
            // The array is kept, not copied, so writing to it later changes this frame.
            this.frameData = frameData;
            this.width = width;
            this.height = height;
            this.colorFormat = colorFormat;
        }

        public byte[] getByteArray() {
            return frameData;
        }

        public COLOR_FORMAT getColorFormat() {
            return colorFormat;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }
    }

    public static class BitmapFrame extends Frame {
        private final Bitmap bitmap;

        public BitmapFrame(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public int getWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getHeight() {
            return bitmap.getHeight();
        }

        /**
         * Copies the bitmap's pixels into an RGBA frame with the same rotation.
         */
        public ByteArrayFrame toByteArrayFrame() {
            int width = getWidth();
            int height = getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            byte[] rgba = new byte[pixels.length * 4];
            for (int i = 0; i < pixels.length; i++) {
                // getPixels gives ARGB ints, and each byte cast keeps the low 8 bits. For example,
                // 0x80FF4020 gives R 0xFF, G 0x40, B 0x20 and A 0x80.
                rgba[4 * i] = (byte) (pixels[i] >> 16);
                rgba[4 * i + 1] = (byte) (pixels[i] >> 8);
                rgba[4 * i + 2] = (byte) pixels[i];
                rgba[4 * i + 3] = (byte) (pixels[i] >>> 24);
            }
            ByteArrayFrame frame = new ByteArrayFrame(rgba, width, height, COLOR_FORMAT.RGBA);
            // The rotation is carried over so the copy is analysed upright, like the bitmap.
            frame.setTargetRotation(getTargetRotation());
            return frame;
        }
    }
}
