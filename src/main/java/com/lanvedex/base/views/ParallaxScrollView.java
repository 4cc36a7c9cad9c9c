/*
 * The scroll view of the book details, reviews and carousel screens: a CustomScrollView (its
 * ScrollListener is told when the user scrolls to the bottom edge) that also holds the
 * hasProcessedEdgeHit latch those screens page with: a screen asks for the next page only while
 * the latch is set, clears it when it sends the request and sets it again when the reply is in,
 * so repeated edge events do not send overlapping requests. It starts set.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.util.AttributeSet;

public class ParallaxScrollView extends CustomScrollView {

    private boolean hasProcessedEdgeHit = true;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getHasProcessedEdgeHit() {
        return hasProcessedEdgeHit;
    }

    public void setHasProcessedEdgeHit(boolean hasProcessedEdgeHit) {
        this.hasProcessedEdgeHit = hasProcessedEdgeHit;
    }
}
