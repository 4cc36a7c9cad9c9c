/*
 * Holds one touch sample's x, y and timestamp in public mutable fields, together with the
 * TapGestureDetector passed in.
 */
package com.appsee;

class TouchPoint {
    final TapGestureDetector detector;
    public long timestamp;
    public float x;
    public float y;
    
    public TouchPoint(final TapGestureDetector detector, final float x, final float y, final long timestamp) {
        this.detector = detector;
        this.x = x;
        this.y = y;
        this.timestamp = timestamp;
    }
}
