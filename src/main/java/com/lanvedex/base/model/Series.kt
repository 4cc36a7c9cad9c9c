/*
 * Holds one series entry for a mixed list. The entry is built from a JSON object by fromJson and
 * passed between components as a Parcelable. fromJson requires categoryId, categoryName,
 * categoryAuthor, categoryNumBooks and actionUrl, and gives the other four fields defaults when
 * they are missing. writeToParcel and Creator.createFromParcel must keep the same field order and
 * types, because the parcel is read back by position.
 */
package com.lanvedex.base.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

data class Series(
  var categoryId: Int,
  var iconBackgroundColor: String,
  var categoryName: String,
  var categoryAuthor: String,
  var categoryNumBooks: String,
  var rating: Double,
  var numPrimaryBooks: String,
  var iconUrl: String,
  var actionUrl: String
) : Parcelable, MixedListItem {

  /**
   * Every Series returns the constant 2 as its MixedListItem list type.
   */
  override val listTypeItem: Int
    get() = MixedListItem.TYPE_SERIES

  override fun describeContents(): Int {
    return 0
  }

  /**
   * This order is the contract with createFromParcel: categoryId, four strings, rating, then three
   * strings.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(categoryId)
    dest.writeString(iconBackgroundColor)
    dest.writeString(categoryName)
    dest.writeString(categoryAuthor)
    dest.writeString(categoryNumBooks)
    dest.writeDouble(rating)
    dest.writeString(numPrimaryBooks)
    dest.writeString(iconUrl)
    dest.writeString(actionUrl)
  }

  class Creator : Parcelable.Creator<Series> {
    override fun createFromParcel(source: Parcel): Series {
      // Reads fields back in the exact write order. Each readString is asserted non-null, so a
      // null string at any position throws NullPointerException.
      return Series(
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readDouble(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
      )
    }

    override fun newArray(size: Int): Array<Series?> {
      return arrayOfNulls(size)
    }
  }

  companion object {

    @JvmStatic
    @Throws(JSONException::class)
    fun fromJson(seriesJSON: JSONObject): Series {
      // getInt and getString throw JSONException when a key is absent, so these five fields are
      // mandatory. The optX calls below fall back to defaults instead; for example, a missing
      // rating becomes 0.0.
      val categoryId = seriesJSON.getInt("categoryId")
      val categoryName = seriesJSON.getString("categoryName")
      val categoryAuthor = seriesJSON.getString("categoryAuthor")
      val categoryNumBooks = seriesJSON.getString("categoryNumBooks")
      val actionUrl = seriesJSON.getString("actionUrl")
      val iconBackgroundColor = seriesJSON.optString("iconBackgroundColor", "#777777")
      val iconUrl = seriesJSON.optString("iconUrl", "")
      val numPrimaryBooks = seriesJSON.optString("numPrimaryBooks", "0")
      val rating = seriesJSON.optDouble("rating", 0.0)

      return Series(
        categoryId,
        iconBackgroundColor,
        categoryName,
        categoryAuthor,
        categoryNumBooks,
        rating,
        numPrimaryBooks,
        iconUrl,
        actionUrl
      )
    }

    /**
     * Android's Parcelable mechanism looks up this static field by the name CREATOR to rebuild
     * Series instances.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<Series> = Creator()
  }
}
