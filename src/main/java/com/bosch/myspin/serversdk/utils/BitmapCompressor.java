/*
 * Compresses bitmaps through a native JNI routine, timing each call with a stopwatch registered at
 * construction and passing the stored mode, quality and flags. Every thousandth call logs the
 * returned size.
 */
package com.bosch.myspin.serversdk.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.bosch.myspin.serversdk.service.capture.ImageSize;

import java.io.IOException;

public class BitmapCompressor {

    private Stopwatch timer = new Stopwatch("Compression", 1000);

    private int quality;

    private int mode;

    private int flags;
    int compressCount = 0;

    static {
        // Runs once when the class loads, before any call to the native method can reach it.
        System.loadLibrary("fastbitmapcompression");
    }

    private static native int compressAndShare(Bitmap bitmap, int width, int height, int scaleOption, int mode, int durationSec, int flags);

    public BitmapCompressor(int width, int height, int durationSec, int mode, int flag) {
        this.quality = durationSec;
        this.mode = mode;
        this.flags = flag;

        TimerRegistry.getInstance().register(timer);
    }

    public void setQuality(int durationSec) {
        this.quality = durationSec;
    }

    public int compress(Bitmap sourceBitmap, ImageSize size) throws IOException {

        //        Start time measurement
        timer.start();
        // Scale option is always 0; the stored quality goes into the native durationSec slot.
        int size1 = BitmapCompressor.compressAndShare(sourceBitmap, size.getWidth(), size.getHeight(), 0, mode, quality, flags);

        timer.stop();

        compressCount++;
        // Counting to 1000 then resetting logs once per thousand calls, e.g. on calls 1000 and
        // 2000.
        if (compressCount >= 1000) {
            Log.i("MySpin:BitmapCompressor", "compressed size [" + size1 + "]");
            compressCount = 0;
        }

        return size1;
    }
}
