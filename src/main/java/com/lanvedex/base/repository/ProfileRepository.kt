/*
 * Loads, updates and clears the user's profile through the service, and turns each reply into a
 * Kotlin Result on the injected IO dispatcher. For image upload, the picture is decoded from a
 * content URI, scaled and masked to a circle, saved through the image manager, read back as a file
 * by the use case and sent as a multipart PNG. The returned image URL becomes the success value.
 */
package com.lanvedex.base.repository

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.net.Uri

import com.lanvedex.base.model.Profile
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.ProfileService
import com.lanvedex.base.network.response.EmptyResponse
import com.lanvedex.base.network.response.ProfileImageUploadResponse
import com.lanvedex.base.network.response.ProfileResponse
import com.lanvedex.base.usecase.GetProfileImageFileUseCase
import com.lanvedex.base.utils.ImageManager
import com.lanvedex.log.Logger

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class ProfileRepository @Inject constructor(
    private val service: ProfileService,
    private val imageManager: ImageManager,
    private val contentResolver: ContentResolver,
    private val logger: Logger,
    private val getProfileImageFileUseCase: GetProfileImageFileUseCase,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * A null customerId is passed straight to the service. The result succeeds only when the
     * response reports success and carries data; otherwise the failure holds the response message,
     * or an empty message.
     */
    suspend fun fetchProfile(customerId: String? = null): Result<ProfileResponse> =
        withContext(ioDispatcher) {
            try {
                val response = service.getUserProfile(customerId)
                if (response.isSuccess() && response.data != null) {
                    Result.success(response.data)
                } else {
                    Result.failure(Exception(response.data?.message ?: ""))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * Missing privacy flags are sent as "1" and missing visibility levels as "Private", so unset
     * fields go to the server as private values rather than being left out.
     */
    suspend fun updateProfile(profile: Profile): Result<EmptyResponse> = withContext(ioDispatcher) {
        try {
            val response = service.updateUserProfile(
                birthday = profile.birthDate.orEmpty(),
                gender = profile.genderOptionId.toString(),
                favouritePlaceOptionId = profile.favouritePlaceOptionId ?: "",
                displayName = profile.displayName.orEmpty(),
                birthdayIsPrivate = profile.birthdayIsPrivate ?: "1",
                genderIsPrivate = profile.genderIsPrivate ?: "1",
                visibilityLevel = profile.visibilityLevel ?: "Private",
                myBooksVisibilityLevel = profile.myBooksVisibilityLevel ?: "Private",
                myBooklistVisibilityLevel = profile.myBooklistVisibilityLevel ?: "Private",
                myWishlistVisibilityLevel = profile.myWishlistVisibilityLevel ?: "Private"
            )
            if (response.isSuccess() && response.data != null) {
                Result.success(response.data)
            } else {
                Result.failure(Exception(response.data?.message ?: ""))
            }
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    suspend fun clearProfileImage(): Result<EmptyResponse> = withContext(ioDispatcher) {
        try {
            val response = service.clearProfileImage()
            // Unlike the other calls, only the success flag is checked here, and a new
            // EmptyResponse(null) is returned instead of the response data.
            if (response.isSuccess()) {
                Result.success(EmptyResponse(null))
            } else {
                Result.failure(Exception(response.data?.message ?: ""))
            }
        } catch (exception: Exception) {
            Result.failure(exception)
        }

    }

    suspend fun uploadProfileImage(uri: Uri): Result<String> =
        withContext(ioDispatcher) {
            // The bitmap ends up null when the stream cannot be opened, when decoding fails, or
            // when an IOException is logged.
            val profileImage: Bitmap? = try {
                contentResolver.openInputStream(uri)?.use { inputStream ->
                    BitmapFactory.decodeStream(inputStream)
                }
            } catch (ioError: IOException) {
                logger.e(ioError)
                null
            }
            // Without a bitmap, the call returns a failure with no message before anything is
            // saved or sent.
            val croppedBitmap = getCircleCroppedBitmap(profileImage ?: return@withContext Result.failure(Throwable()))
            // Saving runs before the use case supplies the file, and that file is what gets
            // uploaded. Errors from saving or reading the file are thrown before the try block, so
            // they propagate instead of becoming a Result.
            imageManager.saveToInternalStorage(croppedBitmap)
            val savedImage = getProfileImageFileUseCase.invoke()
            val requestFile: RequestBody = savedImage.asRequestBody("image/png".toMediaTypeOrNull())
            val body = MultipartBody.Part.createFormData("profileImage", "_858.png", requestFile)
            try {
                val imageResponse: ProfileImageUploadResponse = service.setProfileImage(body)
                // Success needs a "success" status and at least one data entry, whose first
                // element is taken as the image URL. Any other reply gives a failure with no
                // message.
                imageResponse
                    .takeIf { it.status == "success" }
                    ?.data
                    ?.firstOrNull()
                    ?.let { imageUrl ->
                        Result.success(imageUrl)
                    } ?: Result.failure(Throwable())
            } catch (error: Exception) {
                logger.e(error)

                Result.failure(error)
            }
        }
    // Scales the image to 858x858 and masks it to a circle
    private fun getCircleCroppedBitmap(bitmap: Bitmap): Bitmap {
        val szWidth = bitmap.width
        val szHeight = bitmap.height

        val scaledWidth = 858
        // The two axes are scaled independently. For example, a 1716x1287 image gets ratios 0.5
        // and about 0.667, and both sides come out near 858, so the aspect ratio is not kept.
        val scaleRatiox = scaledWidth.toFloat() / szWidth
        val scaleRatioy = scaledWidth.toFloat() / szHeight

        val matrix = Matrix()
        matrix.postScale(scaleRatiox, scaleRatioy)

        val x = 0
        val y = 0
        val resizedImage: Bitmap =
            Bitmap.createBitmap(bitmap, x, y, szWidth, szHeight, matrix, false)

        val output = Bitmap.createBitmap(
            resizedImage.width,
            resizedImage.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)

        val paint = Paint()
        val rect = Rect(0, 0, resizedImage.width, resizedImage.height)

        paint.isAntiAlias = true

        // The canvas starts fully transparent. The circle centred on the image with radius width/2
        // acts as an opaque mask.
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = -12434878
        canvas.drawCircle(
            (resizedImage.width / 2).toFloat(),
            (resizedImage.height / 2).toFloat(),
            (resizedImage.width / 2).toFloat(), paint
        )
        // SRC_IN keeps the image's pixels only where the circle was painted, so the corners stay
        // transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // The same rect is used as source and destination, so the image is drawn at its resized
        // size without further scaling.
        canvas.drawBitmap(resizedImage, rect, rect, paint)

        return output
    }
}
