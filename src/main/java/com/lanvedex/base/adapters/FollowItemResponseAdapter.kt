/*
 * Moshi adapter that reads a JSON object keyed by strings as a list of only its values, in map
 * order.
 */
package com.lanvedex.base.adapters

import com.lanvedex.base.model.FollowItemResponse
import com.squareup.moshi.FromJson

class FollowItemResponseAdapter {
    @FromJson fun fromJson(json: Map<String, FollowItemResponse>): List<FollowItemResponse> =
        json.values.toList()
}
