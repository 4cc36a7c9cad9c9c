/*
 * Holds contributor badges parsed from a JSON preference and draws them onto image views. sync
 * fills an in-memory map at construction and again whenever it is called. The lookups only read
 * that map, so a badge added to the preference appears only after sync runs. attachBadge loads the
 * badge image with Coil and rewrites the view's PercentRelativeLayout parameters to place it in
 * one of five positions.
 */
package com.lanvedex.base.helpers

import com.lanvedex.base.modules.LegacySingletons
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.percentlayout.widget.PercentRelativeLayout
import coil.Coil
import coil.request.ImageRequest
import com.lanvedex.base.model.Badge
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.usecase.GetFormattedMediaUrlUseCase
import com.lanvedex.log.Logger
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BadgeHelper @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val getFormattedMediaUrlUseCase: GetFormattedMediaUrlUseCase
){

    /**
     * Keys are contributor ids as decimal text, matching the toString lookup in getBadgeById.
     */
    private val badgesMap = HashMap<String, Badge>()

    init {
        sync()
    }

    /**
     * A null or blank preference leaves the current map untouched. Otherwise the map is cleared
     * first, so entries dropped from the JSON disappear. Malformed JSON is logged and leaves the
     * map empty.
     */
    fun sync() {
        (preferencesManager.getGlobalStringPreference(PreferenceConstants.PREFERENCE_BADGES_JSON))
            ?.takeIf(String::isNotBlank)
            ?.let(String::toString)
            ?.let {
                badgesMap.clear()
                val map = try {
                    Gson().fromJson<HashMap<String, Badge>>(
                        it,
                        object : TypeToken<HashMap<String, Badge>>() {}.type
                    )
                } catch (e: JsonParseException) {
                    Logger.e(e)
                    hashMapOf()
                }
                badgesMap.putAll(map)
            }
    }

    private fun getBadgeById(contributorId: Int): Badge? {
        return badgesMap[contributorId.toString()]
    }

    /**
     * True only for a badge whose position is exactly "bottom". An unknown id gives false.
     */
    fun shouldResize(contributorId: Int): Boolean {
        return getBadgeById(contributorId)?.position == "bottom"
    }

    /**
     * Hides the view when the id has no badge, or on a details page when the badge lacks a
     * secondary image URL. The view's parent must be a PercentRelativeLayout, because its layout
     * params are cast to that type.
     */
    fun attachBadge(contributorId: Int, badgeImageView: ImageView, isDetailsPage: Boolean = false) {
        getBadgeById(contributorId)?.let { foundBadge ->
            if (isDetailsPage && getBadgeUrl(contributorId).isEmpty()) {
                badgeImageView.isVisible = false
                return
            }
            badgeImageView.isVisible = true
            // The image is requested only when the formatted URL is non-null. The layout changes
            // below happen either way.
            getFormattedMediaUrlUseCase(getBadgeById(contributorId)?.imageURL, -1)?.let { url ->
                Coil.imageLoader(badgeImageView.context).enqueue(
                    ImageRequest.Builder(badgeImageView.context)
                        .data(url)
                        .target(badgeImageView)
                        .build()
                )
            }
            val params = badgeImageView.layoutParams as PercentRelativeLayout.LayoutParams
            val layoutInfo = params.percentLayoutInfo

            // Every alignment rule and size is reset first, so rules left by an earlier call on
            // the same view do not combine with the new ones.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
            params.width = 0
            params.height = 0
            layoutInfo.widthPercent = 0.3f
            layoutInfo.heightPercent = 0.3f

            when (foundBadge.position) {
                "topRight" -> {
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                    badgeImageView.scaleType = ImageView.ScaleType.FIT_START
                    badgeImageView.adjustViewBounds = false
                }
                "topLeft" -> {
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
                    badgeImageView.adjustViewBounds = false
                    badgeImageView.scaleType = ImageView.ScaleType.FIT_START
                }
                "bottomLeft" -> {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
                    badgeImageView.scaleType = ImageView.ScaleType.FIT_START
                    badgeImageView.adjustViewBounds = false
                }
                "bottomRight" -> {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                    badgeImageView.scaleType = ImageView.ScaleType.FIT_END
                    badgeImageView.adjustViewBounds = false
                }
                "bottom" -> {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    badgeImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    badgeImageView.adjustViewBounds = true
                    // Full width. A height percent of -1 leaves the height to WRAP_CONTENT, and
                    // adjustViewBounds keeps the image's aspect ratio.
                    layoutInfo.widthPercent = 1f
                    layoutInfo.heightPercent = -1f
                }
                else -> {
                    // An unknown position falls back to top-right but leaves scaleType and
                    // adjustViewBounds as an earlier call set them.
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                }
            }
            badgeImageView.layoutParams = params
            badgeImageView.requestLayout()
        }
            ?: kotlin.run {
                badgeImageView.isVisible = false
            }
    }

    /**
     * Uses the secondary image, not the one attachBadge loads. Returns an empty string when the
     * badge or URL is missing.
     */
    fun getBadgeUrl(contributorId: Int): String {
        return getFormattedMediaUrlUseCase(getBadgeById(contributorId)?.secondaryImageURL, -1).orEmpty()
    }

    /** Whether the badge has a secondary image (the one a details page shows beside the cover). */
    fun hasSecondaryBadge(contributorId: Int): Boolean = getBadgeUrl(contributorId).isNotEmpty()

    /** Loads the badge's secondary image into the view, or hides the view when there is none. */
    fun attachSecondaryBadge(contributorId: Int, imageView: ImageView) {
        val url = getBadgeUrl(contributorId)
        imageView.isVisible = url.isNotEmpty()
        if (url.isNotEmpty()) {
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context).data(url).target(imageView).build()
            )
        }
    }

    /**
     * Same as the three-argument call with isDetailsPage set to false.
     */
    fun attachBadge(contributorId: Int, badgeImageView: ImageView) {
        return attachBadge(contributorId, badgeImageView, false)
    }

    companion object {
        /** The app's one BadgeHelper, for callers written against the older static BadgeHelper. */
        @JvmStatic
        fun getInstance(): BadgeHelper =
            LegacySingletons.get().badgeHelper()
    }
}
