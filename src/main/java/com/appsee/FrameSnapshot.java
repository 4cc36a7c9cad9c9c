/*
 * Mutable holder for one captured frame: its CanvasBuffer source, timestamp and ConfigState, plus
 * a list of rectangles taken from a view-to-rect map.
 */
package com.appsee;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class FrameSnapshot {
    private List<Rect> rects;
    private CanvasBuffer source;
    private long timestamp;
    private ConfigState viewState;
    
    public void setViewState(final ConfigState viewState) {
        this.viewState = viewState;
    }
    
    public ConfigState getViewState() {
        return this.viewState;
    }
    
    public FrameSnapshot() {
    }
    
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }
    
    public List<Rect> getRects() {
        return this.rects;
    }
    
    public void setRects(final HashMap<View, Rect> hashMap) {
        // A null or empty map leaves rects unchanged, so getRects returns null until a non-empty
        // map is set. The list is a new copy of the map's values, in the map's iteration order.
        if (hashMap != null && !hashMap.isEmpty()) {
            this.rects = new ArrayList<Rect>(hashMap.values());
        }
    }
    
    public void setSource(final CanvasBuffer source) {
        this.source = source;
    }
    
    public long getTimestamp() {
        return this.timestamp;
    }
    
    public CanvasBuffer getSource() {
        return this.source;
    }
}
