/*
 * Holds an image id and a Lottie animation resource id that defaults to zero.
 */
package com.lanvedex.base.model

data class SwipePopupPagerModel(val imageId: Int, val LottieAnimRes: Int = 0)
