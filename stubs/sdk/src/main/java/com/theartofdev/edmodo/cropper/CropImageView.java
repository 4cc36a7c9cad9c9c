/*
 * A small replacement of com.theartofdev.edmodo.cropper.CropImageView of the old edmodo image cropper
 * (Android-Image-Cropper 2.x; no registry serves it): only the two option types the project's code passes to
 * CropImage.activity(...). The crop itself is done in CropImage.ActivityBuilder.
 */
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    /** Shape of the crop window; OVAL keeps the rectangular bitmap, as the original does (the oval is drawn over it). */
    public enum CropShape { RECTANGLE, OVAL }

    /** How the image is laid out while choosing; the crop result does not depend on it. */
    public enum ScaleType { FIT_CENTER, CENTER, CENTER_CROP, CENTER_INSIDE }
}
