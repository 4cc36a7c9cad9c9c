/*
 * Item decoration that sets every RecyclerView item's offsets to zero on all four sides, so items
 * get no added gaps from it.
 */
package com.lanvedex.base.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BookListItemBubbleDecoration extends RecyclerView.ItemDecoration {
	
	private int space;
	
	public BookListItemBubbleDecoration(int space) {
		this.space = space;
	}
	
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right =  0;
        outRect.bottom = 0;
        outRect.top = 0;
        outRect.left = 0;
        
    }
}
