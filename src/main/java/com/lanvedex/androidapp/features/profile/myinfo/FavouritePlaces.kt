/*
 * Lists favourite places and converts between each entry and a numeric code.
 */
package com.lanvedex.androidapp.features.profile.myinfo

public enum class FavouritePlaces {
  AT_HOME,
  COMMUTING,
  WORKING,
  EXERCISING,
  RELAXING;

  public companion object {
    // Codes are the ordinal shifted by 4.
    public val FavouritePlaces.code: String
      get() = (ordinal + 4).toString()

    /**
     * Code 6 maps to ordinal 2, which is WORKING. A null code, or one with no match such as 3 or
     * 9, returns AT_HOME.
     */
    public fun getByCode(index: Int?): FavouritePlaces =
        index?.let { code -> entries.firstOrNull { it.ordinal == code - 4 } } ?: AT_HOME
  }
}
