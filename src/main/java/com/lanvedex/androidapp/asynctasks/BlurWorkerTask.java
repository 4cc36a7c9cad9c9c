/*
 * Makes a blurred, quarter-size copy of a bitmap off the UI thread and shows it in an ImageView.
 * doInBackground first tries the shared RenderScript from getRenderScript. When that cannot be
 * created, it falls back to the pure-Java blur, and both paths blur with radius 10. onPostExecute
 * then hands the result to CoilHelper.loadWithFade on the UI thread, but only if the ImageView is
 * still reachable. The source bitmap and the view are held only weakly, so either one may be gone
 * before the task runs or finishes.
 */
package com.lanvedex.androidapp.asynctasks;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.utils.CoilHelper;
import com.lanvedex.log.Logger;

import java.lang.ref.WeakReference;

public class BlurWorkerTask extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Shared by every task and created lazily by getRenderScript; after a failed create it stays
     * null, so the next call tries again.
     */
    private static RenderScript rs;
    private final WeakReference<Bitmap> bitmapReference;
    private final WeakReference<ImageView> imageViewReference;
    private final Activity activity;

    public BlurWorkerTask(ImageView imageView, Bitmap bitmap, Activity activity) {
        this.bitmapReference = new WeakReference<>(bitmap);
        this.imageViewReference = new WeakReference<>(imageView);
        this.activity = activity;
    }

    private static Application getAppInstance() {
        return ContextHolder.getApplication();
    }

    /**
     * Returns null when creation throws, which doInBackground treats as the signal to use the
     * software blur; the exception is logged.
     */
    public static RenderScript getRenderScript() {
        if (rs == null) {
            try {
                rs = RenderScript.create(getAppInstance());
            } catch(Exception e) {
                Logger.e(e);
                rs = null;
            }
        }
        return rs;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The path is chosen once per task, and a null here sends the whole task to blur().
        boolean needFallback = getRenderScript() == null;

        // If the source bitmap has been collected, a blank 10x10 ARGB bitmap is returned so that
        // onPostExecute still gets a non-null result.
        final Bitmap source = bitmapReference.get();
        if (source == null) {
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }

        if (!needFallback) {
            Bitmap out;
            // A 400x200 source becomes 100x50. If either side is under 4, for example 3x200,
            // integer division gives 0, so a full-size mutable copy is used instead.
            if (source.getWidth() / 4 >= 1 && source.getHeight() / 4 >= 1) {
                out = Bitmap.createScaledBitmap(source, source.getWidth() / 4, source.getHeight() / 4, false);
            } else {
                out = source.copy(source.getConfig(), true);
            }

            // tmpOut has the same type as tmpIn. The intrinsic reads tmpIn and writes tmpOut,
            // which is copied back into out so out can be returned.
            Allocation tmpIn = Allocation.createFromBitmap(getRenderScript(), out);
            Allocation tmpOut = Allocation.createTyped(getRenderScript(), tmpIn.getType());

            ScriptIntrinsicBlur theIntrinsic;
            theIntrinsic = ScriptIntrinsicBlur.create(getRenderScript(), Element.U8_4(getRenderScript()));
            theIntrinsic.setRadius(10f); // 0 < radius <= 25
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(out);
            theIntrinsic.destroy();
            tmpOut.destroy();
            tmpIn.destroy();
            return out;
        } else {
            return blur(source);
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // Of the shown paths, a null result comes only from blur() when the bitmap config is null;
        // in that case nothing is shown.
        if (result != null) {
            final ImageView imageView = imageViewReference.get();
            if (imageView != null) {
                CoilHelper.INSTANCE.loadWithFade(imageView, result);
            }
        }
    }

    // Software stack blur (radius 10) on a quarter-size copy, used when RenderScript is unavailable.
    public Bitmap blur(Bitmap bitmap) {
        // When getConfig reports no config, no copy is made and the task ends without updating the
        // view.
        if (bitmap.getConfig() == null) {
            return null;
        } else {
            Bitmap out;
            if (bitmap.getWidth() / 4 >= 1 && bitmap.getHeight() / 4 >= 1) {
                out = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, false);
            } else {
                out = bitmap.copy(bitmap.getConfig(), true);
            }

            int w = out.getWidth();
            int h = out.getHeight();
            // pix holds packed ARGB ints in row-major order, so pixel (x, y) is at index y*w + x.
            int[] pix = new int[w * h];
            out.getPixels(pix, 0, w, 0, 0, w, h);

            int wm = w - 1;
            int hm = h - 1;
            int wh = w * h;
            // These hold the per-channel output of the horizontal pass, and the vertical pass
            // reads from them.
            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            // Caches the clamped index of the sample that enters the window, per column in the
            // first pass and per row in the second; it is sized max(w, h) so it can serve both.
            int[] vmin = new int[Math.max(w, h)];
            // dv divides by 121, the sum of the triangle weights 11-|i| for i from -10 to 10 (11 +
            // 2*55). The largest weighted sum, 255*121, stays below 256*121, so every lookup is in
            // range; a uniform channel of 200 sums to 24200 and maps back to 200.
            int[] dv = new int[256 * 121];
            int i;

            for (i = 0; i < dv.length; ++i) {
                dv[i] = i / 121;
            }

            // A ring buffer of 21 RGB samples, 10 on each side plus the centre; stackpointer marks
            // the slot of the centre sample.
            int[][] stack = new int[21][3];
            int yi = 0;
            int yw = 0;

            int temp;
            for (int y = 0; y < h; ++y) {
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int rbsum = 0;
                int gbsum = 0;
                int bbsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;

                // Primes the window for this row. Offsets are clamped to [0, wm], so the left edge
                // repeats pixel 0. The out-sums collect the left half including the centre, whose
                // weights fall as the window moves right; the in-sums collect the right half.
                for (i = -10; i <= 10; ++i) {
                    temp = pix[yi + Math.min(wm, Math.max(i, 0))];
                    int[] sir = stack[i + 10];
                    // Takes the red byte from bits 16-23; the next two lines take green and blue.
                    // Alpha is dropped in this pass.
                    sir[0] = (temp & 16711680) >> 16;
                    sir[1] = (temp & '\uff00') >> 8;
                    sir[2] = temp & 0xFF;
                    int rbs = 11 - Math.abs(i);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += sir[2] * rbs;
                    if (i > 0) {
                        rbsum += sir[0];
                        gbsum += sir[1];
                        bbsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                }

                int stackpointer = 10;

                for (int x = 0; x < w; ++x) {
                    // Writes the current average, then slides the window one pixel. Subtracting
                    // the out-sum lowers each left sample's weight by one, the oldest sample is
                    // removed, and the entering sample is added.
                    r[yi] = dv[rsum];
                    g[yi] = dv[gsum];
                    b[yi] = dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    // Adding 21 keeps the modulo non-negative, and the result is the slot of the
                    // leftmost sample; for example, stackpointer 3 gives slot 14.
                    int stackstart = stackpointer - 10 + 21;
                    int[] sir = stack[stackstart % 21];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    if (y == 0) {
                        // x + 11 is the right edge of the next window (x-9 to x+11), clamped to
                        // the last column; with w = 50 and x = 45 it is 49. The value is the same
                        // for every row, so it is filled only on row 0.
                        vmin[x] = Math.min(x + 11, wm);
                    }

                    temp = pix[yw + vmin[x]];
                    sir[0] = (temp & 16711680) >> 16;
                    sir[1] = (temp & '\uff00') >> 8;
                    sir[2] = temp & 255;
                    rbsum += sir[0];
                    gbsum += sir[1];
                    bbsum += sir[2];
                    // Adding the in-sum raises the weight of every right-half sample by one. Then
                    // the centre advances, and the new centre sample moves from the in-sums to the
                    // out-sums.
                    rsum += rbsum;
                    gsum += gbsum;
                    bsum += bbsum;
                    stackpointer = (stackpointer + 1) % 21;
                    sir = stack[stackpointer % 21];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rbsum -= sir[0];
                    gbsum -= sir[1];
                    bbsum -= sir[2];
                    ++yi;
                }

                yw += w;
            }

            // The vertical pass runs over each column of the horizontal result, so the two passes
            // together give a separable 2D blur.
            for (int x = 0; x < w; ++x) {
                int rbsum = 0;
                int gbsum = 0;
                int bbsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                // yi starts 10 rows above the top, and max(0, yi) clamps those rows to row 0.
                yi = -10 * w;

                for (i = -10; i <= 10; ++i) {
                    int yp = Math.max(0, yi) + x;
                    int[] sir = stack[i + 10];
                    sir[0] = r[yp];
                    sir[1] = g[yp];
                    sir[2] = b[yp];
                    int rbs = 11 - Math.abs(i);
                    rsum += r[yp] * rbs;
                    gsum += g[yp] * rbs;
                    bsum += b[yp] * rbs;
                    if (i > 0) {
                        rbsum += sir[0];
                        gbsum += sir[1];
                        bbsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }

                    // yi stops advancing at the last row, so short images repeat row hm. With h =
                    // 5, yi moves from -10w to 4w and then stays there for offsets 4 to 10.
                    if (i < hm) {
                        yi += w;
                    }
                }

                yi = x;
                int stackpointer = 10;

                for (int y = 0; y < h; ++y) {
                    // Keeps the original alpha from pix and replaces only the RGB bytes with the
                    // averaged values.
                    pix[yi] = pix[yi] & 0xff000000
                            | dv[rsum] << 16
                            | dv[gsum] << 8
                            | dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    int stackstart = stackpointer - 10 + 21;
                    int[] sir = stack[stackstart % 21];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    if (x == 0) {
                        // vmin now holds the row offset, already multiplied by w, of the sample
                        // that enters below. It is computed on the first column only, and it
                        // overwrites pass-one values that are no longer needed.
                        vmin[y] = Math.min(y + 11, hm) * w;
                    }

                    int p = x + vmin[y];
                    sir[0] = r[p];
                    sir[1] = g[p];
                    sir[2] = b[p];
                    rbsum += sir[0];
                    gbsum += sir[1];
                    bbsum += sir[2];
                    rsum += rbsum;
                    gsum += gbsum;
                    bsum += bbsum;
                    stackpointer = (stackpointer + 1) % 21;
                    sir = stack[stackpointer];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rbsum -= sir[0];
                    gbsum -= sir[1];
                    bbsum -= sir[2];
                    yi += w;
                }
            }

            // Writes the blurred pixels back into the quarter-size bitmap, which is what gets
            // shown.
            out.setPixels(pix, 0, w, 0, 0, w, h);
            return out;
        }
    }
}
