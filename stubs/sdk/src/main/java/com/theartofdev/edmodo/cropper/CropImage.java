/*
 * A small replacement of com.theartofdev.edmodo.cropper.CropImage of the old edmodo image cropper
 * (Android-Image-Cropper 2.x; no registry serves it, and the served CanHub cropper lacks this API): only the
 * members the project's code calls (views/ImageUploadView, activities/ParentActivity), written from those
 * callers. The image picker is the system one (ACTION_GET_CONTENT); the crop has no window to drag: it takes
 * the largest centred rectangle of the fixed aspect ratio (or the whole image), writes it as a JPEG into the
 * cache folder and hands its Uri back to the caller's onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
 */
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class CropImage {
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int PICK_IMAGE_PERMISSIONS_REQUEST_CODE = 201;
    public static final int CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE = 2011;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";

    private CropImage() {
    }

    /** True when the app declares the camera permission but does not hold it (the picker may offer the camera). */
    public static boolean isExplicitCameraPermissionRequired(Context context) {
        return Build.VERSION.SDK_INT >= 23 && declares(context, Manifest.permission.CAMERA)
                && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    private static boolean declares(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (p.equalsIgnoreCase(permission)) return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /** Opens the system image picker; its answer comes to onActivityResult under PICK_IMAGE_CHOOSER_REQUEST_CODE. */
    public static void startPickImageActivity(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(pick, "Select source"), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /** The picked image's Uri, null when the picker returned none. */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        return data != null ? data.getData() : null;
    }

    /** True when the image cannot be read yet because READ_EXTERNAL_STORAGE is missing. */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) return false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null;
        } catch (Exception e) {
            return true;
        }
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** Reads the result that ActivityBuilder.start sent; null for an intent that carries none. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null || !(data.hasExtra(EXTRA_RESULT_URI) || data.hasExtra(EXTRA_RESULT_ERROR))) return null;
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI), (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private boolean fixAspectRatio;
        private int aspectRatioX = 1, aspectRatioY = 1;
        private CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
        private CropImageView.ScaleType scaleType = CropImageView.ScaleType.FIT_CENTER;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            this.cropShape = cropShape;
            return this;
        }

        public ActivityBuilder setScaleType(CropImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /** The rectangle cropped from a width x height image: the whole image, or the largest centred one of the ratio. */
        Rect cropRect(int width, int height) {
            if (!fixAspectRatio) return new Rect(0, 0, width, height);
            int w = width, h = width * aspectRatioY / aspectRatioX;
            if (h > height) {
                h = height;
                w = height * aspectRatioX / aspectRatioY;
            }
            int left = (width - w) / 2, top = (height - h) / 2;
            return new Rect(left, top, left + w, top + h);
        }

        /** Crops the image and sends the result to activity's onActivityResult (CROP_IMAGE_ACTIVITY_REQUEST_CODE). */
        public void start(Activity activity) {
            Intent result = new Intent();
            int code;
            try (InputStream in = activity.getContentResolver().openInputStream(source)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) throw new IllegalArgumentException("not an image: " + source);
                Rect r = cropRect(bitmap.getWidth(), bitmap.getHeight());
                Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
                File file = File.createTempFile("cropped", ".jpg", activity.getCacheDir());
                try (OutputStream out = new FileOutputStream(file)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                result.putExtra(EXTRA_RESULT_URI, Uri.fromFile(file));
                code = Activity.RESULT_OK;
            } catch (Exception e) {
                result.putExtra(EXTRA_RESULT_ERROR, e);
                code = CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE;
            }
            try {
                activity.createPendingResult(CROP_IMAGE_ACTIVITY_REQUEST_CODE, new Intent(), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE)
                        .send(activity, code, result);
            } catch (PendingIntent.CanceledException ignored) {
            }
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
