/*
 * Loads bitmaps for ImageViews, first from a per-URL file cache and otherwise by downloading into
 * that cache file, then decodes them downsampled to save memory. getBitmap does the fetch and
 * calls decodeFile. The decodeFile pass first reads only the image bounds to pick a power-of-two
 * sample size. The imageViews map records the URL each view last asked for. BitmapDisplayer checks
 * it before applying a result, so a bitmap that arrives late for a recycled view is dropped. The
 * memory cache, file cache, view map and five-thread pool are shared by all work done through one
 * loader.
 */
package com.lanvedex.androidapp.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.lanvedex.androidapp.app.R;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	
    MemoryCache memoryCache = new MemoryCache();
    FileCache fileCache;
    /**
     * Weak keys let views that are no longer in use be collected, and the synchronized wrapper is
     * needed because background loads and the UI thread both read this map.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    ExecutorService executorService;

    /**
     * Shown by BitmapDisplayer whenever the loaded bitmap is null.
     */
    final int stub_id = R.drawable.placeholder;

    public ImageLoader(Context context){
        fileCache = new FileCache(context);
        executorService = Executors.newFixedThreadPool(5);
    }

    public Bitmap getBitmap(String url) {
        // The same file serves as the cache lookup and as the download target.
        File f = fileCache.getFile(url);

        //from SD cache
        Bitmap b = decodeFile(f,url);
        // A cache hit returns without touching the network.
        if(b != null) {
            return b;
        }

        //from web
        try {
            Bitmap bitmap = null;
            URL imageUrl = new URL(url);
            
            // The connection is wrapped by Firebase Performance so that this network request is
            // traced, and 30-second connect and read timeouts bound how long a slow host can block
            // the calling thread.
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(imageUrl.openConnection());
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = null;
            OutputStream os = null;
            try {
                is = conn.getInputStream();
                // The download is written to the cache file first and then decoded from disk, so the
                // same downsampling applies and later calls hit the cache.
                os = new FileOutputStream(f);
                Utils.CopyStream(is, os);
            } finally {
                closeQuietly(os);
                closeQuietly(is);
                conn.disconnect();
            }
            
            bitmap = decodeFile(f,url);
            
            return bitmap;
        } catch (Exception ex){
           ex.printStackTrace();
           return null;
        }
    }

    //decodes image and scales it to reduce memory consumption
    public static Bitmap decodeFile(File f, String url){
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            o.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(f);
            try {
                BitmapFactory.decodeStream(boundsStream,null,o);
            } finally {
                closeQuietly(boundsStream);
            }

            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE;
            // URLs containing "full" aim for at least 256 px on each side, and all others aim for
            // 70 px.
            if(url.contains("full")) {
            	REQUIRED_SIZE = 256;
            } else {
            	REQUIRED_SIZE = 70;
            }
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // Halves the image while both halves stay at or above the target. For example,
            // 1000x600 with a target of 70 gives 500x300 (scale 2), then 250x150 (scale 4), then
            // 125x75 (scale 8); 62 is below 70, so the loop stops and the result decodes at about
            // 125x75.
            while(true){
               if( width_tmp/2 < REQUIRED_SIZE || height_tmp/2 < REQUIRED_SIZE )
                  break;
               width_tmp/=2;
               height_tmp/=2;
               scale*=2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            FileInputStream imageStream = new FileInputStream(f);
            try {
                return BitmapFactory.decodeStream(imageStream, null, o2);
            } finally {
                closeQuietly(imageStream);
            }
        } catch (FileNotFoundException ex){
        }
        return null;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try { c.close(); } catch (IOException ignored) { }
    }

    //Task for the queue
    private class PhotoToLoad
    {
        public String url;
        public ImageView imageView;
        
        public PhotoToLoad(String u, ImageView i){
            url=u;
            imageView=i;
        }
    }
    
    /**
     * Treats the view as reused when it no longer maps to this task's URL, or maps to nothing, so
     * that stale results are never shown.
     */
    boolean imageViewReused(PhotoToLoad photoToLoad){
        String tag=imageViews.get(photoToLoad.imageView);
        if(tag==null || !tag.equals(photoToLoad.url)) {
            return true;
       }
        return false;
    }
    
    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        PhotoToLoad photoToLoad;
        boolean isRoundedCorners;
        private int width = 0;
        private int height = 0;
        
        public BitmapDisplayer(Bitmap b, PhotoToLoad p, boolean pRoundedCorners, int pWidth, int pHeight){
        	bitmap=b;
        	photoToLoad=p;
        	isRoundedCorners = pRoundedCorners;
        	width = pWidth;
        	height = pHeight;
        }
        
        /**
         * Sets the image on the view, so it has to run on the UI thread. Corners are rounded at
         * the bitmap's own size before any center crop is applied.
         */
        public void run() {
            if(imageViewReused(photoToLoad)) {
            	return;
            }
            if(bitmap!=null) {
            	if(isRoundedCorners) {
            		bitmap = getRoundedCornerBitmap(bitmap);
            	}
            	if(width>0 && height>0) {
            		bitmap = scaleCenterCrop(bitmap,width,height);
            	}
            	photoToLoad.imageView.setImageBitmap(bitmap);
            }
            else {
            	photoToLoad.imageView.setImageResource(stub_id);
            }
        }
    }

    /**
     * Scales by the larger of the two factors so the target is fully covered, then centers the
     * result. For example, 200x100 into 100x100 gives scales 0.5 and 1, so 1 is used: the image
     * stays 200x100 with left at -50, and 50 px are clipped on each side.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger 
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth)/2;
        float top = (newHeight - scaledHeight)/2;

        // The target rectangle for the new, scaled version of the source bitmap will now
        // be
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    /**
     * The memory cache is always cleared, and the file cache only when clearDiskCache is true.
     */
    public void clearCache(boolean clearDiskCache) {
        memoryCache.clear();
        if(clearDiskCache)
        	fileCache.clear();
    }

    /**
     * Draws an opaque rounded rectangle with a 32 px radius, then draws the source with SRC_IN so
     * its pixels survive only inside that shape. The ARGB_8888 output keeps the corners
     * transparent.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 32;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        
        return output;
}

}
