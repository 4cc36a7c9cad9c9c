/*
 * Sizes and positions views on an eight-column grid with nine margins. A static initializer reads
 * the screen width and the margin dimension once, at class load, and derives one column width.
 * getAlignedWidth turns a tile-type id into a sum of columns and margins, and some types differ on
 * tablets. The setter methods write that width into a view's existing layout params, and
 * getLeftMarginForTile centres a tile. The application in ContextHolder must be available before
 * this class is first touched.
 */
package com.lanvedex.androidapp.helpers;

import android.view.View;
import android.view.ViewGroup;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.utils.ScreenUtil;

public class GridSystemHelper
{
	
	static int general_margin;
	static int spaceWithoutMarginAndGutters;
	static int columnSize;
	/**
	 * Read once at class load, so columnSize does not follow later changes in screen width.
	 * getLeftMarginForTile, in contrast, reads the width again on each call.
	 */
	static int screenWidth = ScreenUtil.getScreenWidth();

	
	static
	{
		// 8 columns separated and surrounded by 9 margins
		general_margin = ContextHolder.getApplication().getResources().getDimensionPixelSize(R.dimen.general_margin);
		spaceWithoutMarginAndGutters = screenWidth - (general_margin*9);
		// Integer division drops leftover pixels. For example, width 1080 and margin 16 give (1080
		// - 144) / 8 = 117.
		columnSize = spaceWithoutMarginAndGutters/8;
	}
	
	
	/**
	 * These values are only switch keys for getAlignedWidth. Their names do not always match the
	 * column and margin counts used there.
	 */
	public static final int _2x1 = 0;
	public static final int GENERAL_HORIZONTAL_TILE = 1;
	public static final int _3x2 = 7;

	
	public static final int _1x1 = 4;
	public static final int _1x2 = 10;
	public static final int _2x2 = 5;
	public static final int _2x3 = 6;
	public static final int _6x7 = 8;
	
	
	public static final int _4x3 = 2;
	public static final int BIG_SINGLE_TILE = 3;

	public static final int BIG_SINGLE_TILE_WITH_MODAL = 9;
	
	public static final int _5x5 = 14;
	
	public static final int _4x5 = 13;
	
	public static final int _5x6 = 15;
	public static final int _6x5 = 16;
	public static final int _6x6 = 17;
	public static final int _6x7_Ep = 18;


	/**
	 * Gives the width of a tile type in columns and margins of the grid, instead of fixed width values.
	 * @param type
	 * @return The width without the left/right margins or padding
	 */
	public static int getAlignedWidth(int type)
	{
		// Each case returns columns times columnSize plus margins times general_margin. For
		// example, _4x3 with column 117 and margin 16 gives 468 + 48 = 516.
		switch (type)
		{
			case _2x1:
				return (columnSize*2) + (general_margin*1);
			case GENERAL_HORIZONTAL_TILE:
				if (ContextHolder.isTablet())
					return (columnSize*2) + (general_margin*2);
				else
					return (columnSize*3) + (general_margin*3);
			case _4x3:
				return (columnSize*4) + (general_margin*3); 
			case BIG_SINGLE_TILE:
				if (ContextHolder.isTablet())
					return (columnSize*5) + (general_margin*4);
				else
					return (columnSize*6) + (general_margin*5);
			case _2x2:
				return (columnSize*2) + (general_margin*2);
			case _2x3:
				return (columnSize*2) + (general_margin*3);
			case _1x1:
				return columnSize + general_margin;
			case _6x7:
				if (ContextHolder.isTablet())
					return (columnSize*6) + (general_margin*7);
				else
					return (columnSize*7) + (general_margin*7);
			case _1x2:
				return (columnSize*1) +  (general_margin*2);
			case BIG_SINGLE_TILE_WITH_MODAL:
				if (ContextHolder.isTablet())
					return (columnSize*5) + (general_margin*4);
				else
					return (columnSize*6) + (general_margin*2);
			case _3x2:
				return (columnSize*3) +  (general_margin*2);
			case _4x5:
				return (columnSize*4) + (general_margin*5);
			case _5x5:
				return (columnSize*5) + (general_margin*5);
			case _5x6:
				// These two types add column and margin widths together, like the others.
				return (columnSize*5) + (general_margin*6);
			case _6x5:
				return (columnSize*6) + (general_margin*5);
			case _6x6:
				return (columnSize*6) + (general_margin*6);
			case _6x7_Ep:
				return (columnSize*6) + (general_margin*7);
				
			default:
				// An unknown type gives 0, which the setters would apply as the view's width.
				return 0;
		}
	}
	
	public static int getOneColumnOneMargin()
	{
		return columnSize + getOneMargin();
	}

	public static int getOneMargin()
	{
		return general_margin;
	}
	
	public static int getOnePadding()
	{
		// Unlike the margin, padding is looked up again on each call.
		return LayoutHelper.getPixels(R.dimen.general_padding);
	}
	
	public static int getOneColumn()
	{
		return columnSize;
	}

	public static void setAlignedWidthForView(final View view, final int type)
	{
        // The view must already have layout params, or this dereference fails. Calling
        // setLayoutParams again makes the view lay out with the new width.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = GridSystemHelper.getAlignedWidth(type);     
        view.setLayoutParams(layoutParams);
	}

	public static void setAlignedSizeForView(final View view, final int type)
	{
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = GridSystemHelper.getAlignedWidth(type);
        // The height uses the same width value, so the view becomes a square.
        layoutParams.height = GridSystemHelper.getAlignedWidth(type);
        view.setLayoutParams(layoutParams);
	}
	
	
	public static int getLeftMarginForTile(final int type)
	{
		// Centres the tile horizontally. For example, with screen 1080 and tile width 516, the
		// result is 540 - 258 = 282.
		return (ScreenUtil.getScreenWidth()/2) - (getAlignedWidth(type)/2);
	}
}
