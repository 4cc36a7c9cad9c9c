/*
 * Computes pixel widths for tiles from a grid of 8 columns separated and bordered by 9
 * margin-sized gaps across the screen width. The screen width, margin and column width are read
 * once, when the object is first initialised, and getAlignedWidth then adds up whole columns and
 * margins for each tile type, with different spans on tablets.
 */
package com.lanvedex.base.helpers

import com.lanvedex.androidapp.R
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.utils.ScreenUtil

import kotlin.jvm.JvmStatic

object GridSystemHelper {
    const val GRID_2x1 = 0

    const val GENERAL_HORIZONTAL_TILE = 1

    const val GRID_4x3 = 2

    const val BIG_SINGLE_TILE = 3

    const val GRID_2x3 = 6

    private var screenWidth = ScreenUtil.screenWidth

    @JvmStatic
    var oneMargin: Int = 0

    /**
     * The also call records the margin, and the times-9 applies to the margin alone: a 1080 px
     * screen with a 24 px margin leaves 1080 - 216 = 864 px, so oneColumn is 108.
     */
    private var spaceWithoutMarginAndGutters =
        screenWidth - ContextHolder.getApplication().resources.getDimensionPixelSize(R.dimen.general_margin)
            .also { oneMargin = it } * 9

    @JvmStatic
    var oneColumn: Int = spaceWithoutMarginAndGutters / 8

    /**
     * Unknown tile types return a width of 0.
     */
    @JvmStatic
    fun getAlignedWidth(tileType: Int): Int =
        when (tileType) {
            //if we have a 2x1 grid pattern (2 columns and 1 row)
            GRID_2x1 -> oneColumn * 2 + oneMargin //we use 2 columns with one gutter

            //if we have a horizontal tile that we should align with the previous or the next tile
            GENERAL_HORIZONTAL_TILE -> {
                if (ContextHolder.isTablet()) oneColumn * 2 + oneMargin * 2 //on tablet we use 2 columns
                else oneColumn * 3 + oneMargin * 3 //on mobile we use 3 columns
            }

            //if we have a grid pattern with 4 cols and 3 rows
            GRID_4x3 -> oneColumn * 4 + oneMargin * 3

            //if we have a big single tile
            BIG_SINGLE_TILE -> {
                if (ContextHolder.isTablet()) oneColumn * 5 + oneMargin * 4 //around 2/3 of screen width on tablet
                else oneColumn * 6 + oneMargin * 5
            }

            //if we have a grid pattern with 2 cols and 3 rows
            GRID_2x3 -> oneColumn * 2 + oneMargin * 3

            else -> 0
        }
}
