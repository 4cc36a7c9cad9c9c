/*
 * Lists the tile display formats, each paired with a string id; Gson handles this type through
 * EnumByStringIdAdapter.
 */
package com.lanvedex.base.model

import com.lanvedex.base.adapters.EnumByStringIdAdapter
import com.lanvedex.base.interfaces.StringIdentifiable
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(EnumByStringIdAdapter::class)
public enum class BookTileDisplayFormat(override val id: String) : StringIdentifiable {
    /**
     * Cover's id is "small", which differs from its constant name.
     */
    Cover("small"),
    SmallWide("small-wide"),
    Standard("standard"),
    StandardWide("standard-wide"),
    Large("large"),
    LargeWide("large-wide"),
    Featured("featured");

}
