/*
 * Plain data holder for one badge's appearance; every field may be null.
 */
package com.lanvedex.base.model

data class Badge(val badgeType: String?,
                 val scale: Float?,
                 val position: String?,
                 val imageURL: String?,
                 val secondaryImageURL: String?)
