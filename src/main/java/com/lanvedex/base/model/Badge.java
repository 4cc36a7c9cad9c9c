/*
 * Builds a badge from a JSON description: its type, scale and position, plus two image URLs
 * normalised through ConnectionHelper.formatUrl. For each URL, a cached local bitmap is loaded if
 * ImageHelper reports one exists. Otherwise persistImageFile requests the image through the Volley
 * image loader, saves it as a PNG to the local file for that URL, and stores it on the badge.
 * Because that download is asynchronous, getBitmap and getSecondaryBitMap can return null until
 * the response callback has run.
 */
package com.lanvedex.base.model;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.utils.ImageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Badge {
    Bitmap bitmap; //image from the url
    Bitmap secondaryBitmap;
    String imageURL;
    String secondaryImageUrl;
    String badgeType;
    String position;
    float scale;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getBadgeType() {
        return badgeType;
    }

    public float getScale() {
        return scale;
    }

    public String getPosition() {
        return position;
    }

    public String getSecondaryImageUrl() {
        return secondaryImageUrl;
    }

    public Bitmap getSecondaryBitMap() {
        return secondaryBitmap;
    }

    public Badge(JSONObject json){
        L.iT("TJBADGEOBJECT","json = "+json);
        try {
            // badgeType falls back to "badge" when the key is missing, but the other keys are
            // required. A missing one throws JSONException, which leaves the later fields unset
            // (scale 0, strings null) and skips all image loading.
            String badge = json.optString("badgeType","badge");
            badgeType = badge;
            scale = (float)json.getDouble("scale");
            L.iT("TJBADGE","badge creation scale = "+scale);
            position = json.getString("position");
            imageURL = ConnectionHelper.formatUrl(json.getString("imageURL"),-1);
            secondaryImageUrl= ConnectionHelper.formatUrl(json.getString("secondaryImageURL"),-1);
            // Handles the primary image first. The next block repeats the same cache-or-download
            // choice for the secondary image, with isSecondary set to true.
            if (!ImageHelper.localBitmapExists(imageURL)) {
                L.iT("TJBADGE","image not found locally downloading");
                persistImageFile(imageURL,false);
            } else {
                L.iT("TJBADGE","getting locally store image mURL = "+ imageURL);
                bitmap = ImageHelper.getLocalBitmap(imageURL);
                // The file can exist yet still yield null here. In that case the field stays null
                // and no download is attempted.
                if (bitmap == null) {
                    L.iT("TJBADGE","local image is null :(" );
                }
            }

            if (!ImageHelper.localBitmapExists(secondaryImageUrl)) {
                L.iT("TJBADGE","image not found locally downloading");
                persistImageFile(secondaryImageUrl,true);
            } else {
                L.iT("TJBADGE","getting locally store image mURL = "+ secondaryImageUrl);
                secondaryBitmap = ImageHelper.getLocalBitmap(secondaryImageUrl);
                if (secondaryBitmap == null) {
                    L.iT("TJBADGE","local image is null :(" );
                }
            }

        } catch (JSONException e) {
            L.iT("TJBADGE","badge creation exception e = "+ e.getStackTrace());
            e.printStackTrace();
        }
    }

    /**
     * isSecondary selects which field the downloaded bitmap fills. onErrorResponse does nothing,
     * so a failed request leaves that field null.
     */
    void persistImageFile(final String url, final boolean isSecondary) {
        L.iT("TJBADGE","persistImageFile mURL = " + url);
        ImageHelper.getClassicImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }


            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                // Volley's ImageLoader can call onResponse with a null bitmap before the real one
                // arrives. Only a non-null bitmap is written and stored, so the later call does
                // the work.
                if (response.getBitmap() != null) {
                    File file = ImageHelper.getLocalImageFileFromUrl(url);
                    FileOutputStream fos = null;

                    try {
                        fos = new FileOutputStream(file);
                        // PNG is lossless, so the quality value 90 is ignored. The saved file is
                        // what localBitmapExists finds the next time a Badge is built for this
                        // URL.
                        response.getBitmap().compress(Bitmap.CompressFormat.PNG, 90, fos);
                        if (isSecondary) {
                            setSecondaryBitmap(response.getBitmap());
                        } else {
                            setBitmap(response.getBitmap());
                        }


                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        // Closing happens in finally so the stream is released even when writing
                        // fails. fos is still null if the file could not be opened, hence the null
                        // check.
                        try {
                            if (fos != null) {
                                fos.close();
                            }


                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        });
    }

    void setBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
    }

    void setSecondaryBitmap(Bitmap bitmap){
        this.secondaryBitmap = bitmap;
    }
}
