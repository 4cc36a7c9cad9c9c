/*
 * Static helpers for margins, view sizes and resource lookups, plus a tile height estimate built
 * from measured text lines. Resources come from the application held by ContextHolder, so it must
 * be set before any of these run.
 */
package com.lanvedex.base.helpers;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.utils.FontsOverride;
import com.lanvedex.base.utils.ScreenUtil;
import com.lanvedex.base.views.FontTextView;

public class LayoutHelper {
  /**
   * Every margin setter needs the view's params to be MarginLayoutParams, otherwise the cast
   * throws ClassCastException. Reassigning the params afterwards makes the view lay out again.
   */
  public static void setMarginsForView(View view, int left, int top, int right, int bottom) {
    android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
    layoutParams.setMargins(left, top, right, bottom);
    view.setLayoutParams(layoutParams);
  }

  public static void setLeftMarginForView(View view, int left){
    android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
    // The other three margins are copied from the current params so only the left one changes; the
    // next three methods do the same for their own side.
    layoutParams.setMargins(left, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
    view.setLayoutParams(layoutParams);
  }

  public static void setRightMarginForView(View view, int right){
    android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, right, layoutParams.bottomMargin);
    view.setLayoutParams(layoutParams);
  }

  public static void setTopMarginForView(View view, int top){
    android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
    layoutParams.setMargins(layoutParams.leftMargin, top, layoutParams.rightMargin, layoutParams.bottomMargin);
    view.setLayoutParams(layoutParams);
  }

  public static void setBottomMarginForView(View view, int bottom){
    android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, bottom);
    view.setLayoutParams(layoutParams);
  }

  /**
   * Sums the cover area, padding above and below, one title line, spacing, one author line,
   * spacing and the rating row. With an aligned width of 300, padding 16, title 40, spacing 8,
   * author 30 and rating 20 px, the result is 300 + 32 + 40 + 8 + 30 + 8 + 20 = 438.
   */
  public static int getTileHeight(int tileWidth) {
    int tileHeight = 0;
    tileHeight += GridSystemHelper.getAlignedWidth(tileWidth);
    tileHeight += LayoutHelper.getPixels(R.dimen.list_padding) * 2;
    tileHeight += getHeightForTextSize(R.dimen.list_title_text_size, FontsOverride.semiBoldTypeFace);
    tileHeight += LayoutHelper.getPixels(R.dimen.list_internal_content_spacing);
    tileHeight += getHeightForTextSize(R.dimen.list_author_text_size, FontsOverride.lightTypeFace);
    tileHeight += LayoutHelper.getPixels(R.dimen.list_internal_content_spacing);
    tileHeight += LayoutHelper.getPixels(R.dimen.list_rating_height);
    return tileHeight;
  }

  /**
   * Measures a throwaway text view instead of working from the font size alone, so the height
   * includes the typeface's line spacing and padding.
   */
  public static int getHeightForTextSize(int resId, Typeface typeface) {
    FontTextView textView = new FontTextView(ContextHolder.getApplication());
    textView.setTypeface(typeface);
    // The sample mixes a tall capital with letters that reach below the baseline, so the full
    // height of one line is measured.
    textView.setText("MgY", TextView.BufferType.SPANNABLE);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutHelper.getFontSize(resId));
    // Width is capped at the screen width and height is left unconstrained, so the measured height
    // is that of one unwrapped line.
    textView.measure(
        View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(), View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    L.iT("TJUNLIMITED", "textHeight = " + textView.getMeasuredHeight());
    return textView.getMeasuredHeight();
  }

  public static int getPixels(int resId) {
    return ContextHolder.getApplication().getResources().getDimensionPixelSize(resId);
  }

  public static float getFontSize(int resId) {
    // Returns the rounded pixel size as a float, the same number getPixels gives, and callers then
    // use it in pixel units for text size.
    return ContextHolder.getApplication().getResources().getDimensionPixelSize(resId);
  }

  public static int getColor(int color) {
    return ContextHolder.getApplication().getResources().getColor(color);
  }

  public static void setViewSize(View view, int width, int height) {
    // The view must already have layout params; a view that was never attached to a parent has
    // none, and this line throws NullPointerException.
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    lp.width = width;
    lp.height = height;
    view.setLayoutParams(lp);
  }

}
