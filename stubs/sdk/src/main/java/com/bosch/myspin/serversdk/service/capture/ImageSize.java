/*
 * A plain stand-in of Bosch's mySPIN server SDK (not served by any registry) that lets the project's code
 * run: the size of a captured frame that BitmapCompressor scales to.
 */
package com.bosch.myspin.serversdk.service.capture;

public class ImageSize {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
