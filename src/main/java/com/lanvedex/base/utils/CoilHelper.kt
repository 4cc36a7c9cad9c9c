/*
 * Wraps Coil's shared ImageLoader. Each method builds an ImageRequest for the given data and
 * enqueues it, so loading is asynchronous and the methods return at once. Coil fills views
 * directly, while loadBitmap delivers a Bitmap through a lambda and can also signal a
 * BitmapDownloadedCallback with an id. The shorter loadBitmap and loadWithFade overloads all
 * forward to the full versions, filling omitted arguments with null, a 0 corner radius and a 200
 * ms fade.
 */
package com.lanvedex.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.Target
import coil.transform.RoundedCornersTransformation
import com.lanvedex.base.interfaces.BitmapDownloadedCallback

/**
 * Convenience class to assist with image loading with Coil
 */
object CoilHelper {

	/**
	 * Load a url into an image view and fade it in in a given duration
	 *
	 * @param imageView The imageview to display the image in
	 * @param data Url
	 * @param duration How long to fade it in for
	 */
	fun loadWithFade(imageView: ImageView, data: Any?, duration: Int = 200) {
		val loader = Coil.imageLoader(imageView.context)
		// Passing the ImageView as the target lets Coil set the drawable itself, so nothing is
		// handed back to the caller.
		val request = ImageRequest.Builder(imageView.context)
			.data(data)
			.target(imageView)
			.apply {
				// Coil reads the duration as milliseconds, so the default fades the image in over
				// 200 ms.
				crossfade(duration)
			}
			.build()
		loader.enqueue(request)
	}

	/**
	 * Use Coil to load an image from a URL
	 * @param context Context to fetch the ImageLoader singleton from
	 * @param callback Callback to handle the image once fetched
	 * @param url Url to fetch the image from. If null, no image will be fetched
	 * @param errorResourceId Drawable to load in if the request fails
	 * @param size The size of the final image to return. Allows use of inSampleSize. If null, defaults to the original size
	 * @param parentId Parent ID that will be passed back to the parent bitmap downloaded callback once called
	 * @param parentCallback Parent callback that will be called (if provided) once the image is properly fetched
	 * @param roundedCornerRadius Corner radius applied to the image when greater than 0
	 */
	fun loadBitmap(
		context: Context,
		url: String?,
		errorResourceId: Int? = null,
		size: Pair<Int, Int>? = null,
		parentId: String? = null,
		parentCallback: BitmapDownloadedCallback? = null,
		roundedCornerRadius: Float = 0f,
		callback: (bitmap: Bitmap) -> Unit
	) {
		val loader = Coil.imageLoader(context)
		// Hardware bitmaps are turned off so the decoded image is a software bitmap whose pixels
		// the lambda's receiver can read or draw into.
		val request = ImageRequest.Builder(context)
			.data(url)
			.allowHardware(false)
			.apply {
				if (size != null)
					// Asks Coil to decode at this width and height (first, second) rather than the
					// source size.
					size(size.first, size.second)

				if (errorResourceId != null)
					// The error drawable reaches onError below, which ignores it, so on failure
					// neither callback runs.
					error(errorResourceId)

				target(object: Target {
					override fun onStart(placeholder: Drawable?) {/*do nothing*/
					}

					override fun onSuccess(result: Drawable) {
						// The lambda runs before the parent is told, and the parent is told only
						// when both parentId and parentCallback are non-null.
						callback.invoke(result.toBitmap())

						if (parentId != null && parentCallback != null)
							parentCallback.onReturn(parentId)
					}

					override fun onError(error: Drawable?) {/*do nothing*/
					}
				})

				// A radius of 0 or less, which every shorter overload passes, leaves the corners
				// unrounded.
				if (roundedCornerRadius > 0)
					transformations(RoundedCornersTransformation(roundedCornerRadius))
			}
			.build()

		loader.enqueue(request)
	}

	/**
	 * Use Coil to load an image from a URL
	 * @param imageView The imageview to call [ImageView.setImageDrawable] against
	 * @param url Url to fetch the image from. If null, no image will be fetched
	 */
	fun load(imageView: ImageView, url: String?) {
		val loader = Coil.imageLoader(imageView.context)
		val request = ImageRequest.Builder(imageView.context)
			.data(url)
			.target(imageView)
			.build()

		loader.enqueue(request)
	}

	//overloads

	/**
	 * Load a Bitmap
	 * @see loadBitmap
	 */
	fun loadBitmap(
		context: Context,
		url: String?,
		errorResourceId: Int?,
		size: Pair<Int, Int>?,
		parentId: String?,
		parentCallback: BitmapDownloadedCallback?,
		callback: (bitmap: Bitmap) -> Unit
	) {
		loadBitmap(context, url, errorResourceId, size, parentId, parentCallback, 0f, callback)
	}

	/**
	 * Load a Bitmap
	 * @see loadBitmap
	 */
	fun loadBitmap(
		context: Context,
		url: String?,
		errorResourceId: Int?,
		size: Pair<Int, Int>?,
		parentId: String?,
		callback: (bitmap: Bitmap) -> Unit
	) {
		loadBitmap(context, url, errorResourceId, size, parentId, null, 0f, callback)
	}

	/**
	 * Load a Bitmap
	 * @see loadBitmap
	 */
	fun loadBitmap(
		context: Context,
		url: String?,
		errorResourceId: Int?,
		size: Pair<Int, Int>?,
		callback: (bitmap: Bitmap) -> Unit
	) {
		loadBitmap(context, url, errorResourceId, size, null, null, 0f, callback)
	}

	/**
	 * Load a Bitmap
	 * @see loadBitmap
	 */
	fun loadBitmap(context: Context, url: String?, errorResourceId: Int?, callback: (bitmap: Bitmap) -> Unit) {
		loadBitmap(context, url, errorResourceId, null, null, null, 0f, callback)
	}

	/**
	 * Load a Bitmap
	 * @see loadBitmap
	 */
	fun loadBitmap(context: Context, url: String?, callback: (bitmap: Bitmap) -> Unit) {
		loadBitmap(context, url, null, null, null, null, 0f, callback)
	}

    /**
     * Load a url into an image view and fade it in in a given duration
     *
     * @param imageView The imageview to display the image in
     * @param data Url
     */
    fun loadWithFade(imageView: ImageView, data: Any?) {
        loadWithFade(imageView, data, 200)
    }
}
