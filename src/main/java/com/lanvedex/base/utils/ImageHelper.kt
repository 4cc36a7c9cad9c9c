/*
 * Loads network images into views: with Coil for plain ImageViews, and through one shared Volley
 * ImageLoader (memory-cached) for Volley's NetworkImageViews.
 */
package com.lanvedex.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.LruCache
import android.widget.ImageView
import androidx.core.graphics.drawable.DrawableCompat
import coil.Coil
import coil.annotation.ExperimentalCoilApi
import coil.request.ImageRequest
import com.android.volley.toolbox.ImageLoader
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.network.APIVolleyRequest

object ImageHelper {

    private var classicImageLoader: ImageLoader? = null

    /** Loads url into imageView; a null or blank url leaves the view as it is. */
    @JvmStatic
    fun loadIntoImageViewNew(url: String?, imageView: ImageView) {
        if (url.isNullOrBlank()) return
        Coil.imageLoader(imageView.context).enqueue(
            ImageRequest.Builder(imageView.context).data(url).target(imageView).build()
        )
    }

    /** As loadIntoImageViewNew, with the image fading in over the old one. */
    @JvmStatic
    fun loadIntoImageViewNewFade(url: String?, imageView: ImageView) {
        if (url.isNullOrBlank()) return
        Coil.imageLoader(imageView.context).enqueue(
            ImageRequest.Builder(imageView.context).data(url).crossfade(true).target(imageView).build()
        )
    }

    /** Shows bitmap in imageView, fading the view in from transparent; a null bitmap changes nothing. */
    @JvmStatic
    fun setImageSrcWithFade(imageView: ImageView, bitmap: Bitmap?) {
        if (bitmap == null) return
        imageView.alpha = 0f
        imageView.setImageBitmap(bitmap)
        imageView.animate().alpha(1f).start()
    }

    /** The Volley image loader, caching up to 40 decoded images in memory. */
    @JvmStatic
    @Synchronized
    fun getClassicImageLoader(): ImageLoader =
        classicImageLoader ?: ImageLoader(APIVolleyRequest.getRequestQueue(), object : ImageLoader.ImageCache {
            private val cache = LruCache<String, Bitmap>(40)
            override fun getBitmap(url: String): Bitmap? = cache.get(url)
            override fun putBitmap(url: String, bitmap: Bitmap) {
                cache.put(url, bitmap)
            }
        }).also { classicImageLoader = it }

    /**
     * The middle generation's background loader: the cover at url into the (blurred-cover)
     * background view. The flags told the older renderer how to treat the image; the loader here
     * draws it as it comes, and the blur is the view's own.
     */
    @JvmStatic
    @JvmOverloads
    @Suppress("UNUSED_PARAMETER")
    fun displayBackground(url: String?, imageView: ImageView?, blurImage: Boolean, narratedImage: Boolean,
                          largeImage: Boolean = false, activity: Activity?) {
        if (imageView != null) loadIntoImageViewNew(url, imageView)
    }

    /** Loads url into the activity's ImageView of that id; an activity without the view loads nothing. */
    @JvmStatic
    fun loadIntoImageView(activity: Activity, url: String?, viewId: Int) {
        activity.findViewById<ImageView>(viewId)?.let { loadIntoImageViewNew(url, it) }
    }

    /** Tints the drawable (mutated, so other users of the same resource keep their colour). */
    @JvmStatic
    fun tintDrawable(drawable: Drawable?, color: Int) {
        drawable?.mutate()?.let { DrawableCompat.setTint(it, color) }
    }

    /** dp in pixels on the app's screen. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = convertDptoPixelNew(dp, ContextHolder.getApplication())

    /** Empties the image loader's disk cache (the settings screen's "clear cache"). */
    @JvmStatic
    @OptIn(ExperimentalCoilApi::class)
    fun clearDiskBasedCache() {
        Coil.imageLoader(ContextHolder.getApplication()).diskCache?.clear()
    }

    /**
     * The image at url as this device keeps it (the image loader's disk cache, which holds the
     * images shown before), or null when there is none.
     */
    @JvmStatic
    @OptIn(ExperimentalCoilApi::class)
    fun getLocalBitmap(url: String?): Bitmap? {
        if (url.isNullOrBlank()) return null
        val snapshot = Coil.imageLoader(ContextHolder.getApplication()).diskCache?.openSnapshot(url) ?: return null
        return snapshot.use { BitmapFactory.decodeFile(it.data.toFile().path) }
    }

    /** bm scaled to newWidth x newHeight (each axis on its own, so the aspect ratio may change). */
    @JvmStatic
    fun getResizedBitmap(bm: Bitmap, newHeight: Int, newWidth: Int): Bitmap {
        val matrix = Matrix()
        matrix.postScale(newWidth.toFloat() / bm.width, newHeight.toFloat() / bm.height)
        return Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, false)
    }

    /** bm inside the circle that fills its width (a profile picture); outside it is transparent. */
    @JvmStatic
    fun getCircleCroppedBitmap(bm: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(bm.width, bm.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint().apply { isAntiAlias = true }
        canvas.drawCircle(bm.width / 2f, bm.height / 2f, bm.width / 2f, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bm, 0f, 0f, paint)
        return output
    }

    /** dp in pixels on the given context's screen, rounded to the nearest pixel. */
    @JvmStatic
    fun convertDptoPixelNew(dp: Int, context: Context): Int =
        Math.round(dp * context.resources.displayMetrics.density)
}
