package com.lanvedex.base.model

import com.squareup.moshi.JsonClass

 @JsonClass(generateAdapter = true)
data class FollowItemResponse(
    val followName: String?,
    val action: String?,
    val uniqueId: String?,
    val name: String?
) {
    /**
     * Nulls from the wire are turned into empty strings here, matching what fromJson on FollowItem
     * yields for absent keys.
     */
    fun toDomainModel(type: FollowType): FollowItem {
        return FollowItem(
            followName = followName.orEmpty(),
            action = action.orEmpty(),
            uniqueId = uniqueId.orEmpty(),
            name = name.orEmpty(),
            type = type
        )
    }
}
