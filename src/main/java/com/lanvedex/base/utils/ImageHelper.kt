/*
 * Loads network images into views: with Coil for plain ImageViews, and through one shared Volley
 * ImageLoader (memory-cached) for Volley's NetworkImageViews.
 */
package com.lanvedex.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache
import android.widget.ImageView
import coil.Coil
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

    /** dp in pixels on the given context's screen, rounded to the nearest pixel. */
    @JvmStatic
    fun convertDptoPixelNew(dp: Int, context: Context): Int =
        Math.round(dp * context.resources.displayMetrics.density)
}
