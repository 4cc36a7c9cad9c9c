/*
 * Creates one shared Volley ImageLoader on first use, backed by the app's request queue and a
 * BitmapLruCache, and uses it to fill ImageViews from URLs. The listener shows the bitmap when one
 * is present, otherwise the loading resource, and the error resource on failure. A resource id of
 * zero or less leaves the view unchanged.
 */
package com.lanvedex.androidapp;

import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanvedex.base.network.APIVolleyRequest;

public final class VolleyImageWrapper
{
	private static com.android.volley.toolbox.ImageLoader imageLoader;
	
	public static com.android.volley.toolbox.ImageLoader getImageLoader() {
        // Built on the first call and reused by every later call.
        if (imageLoader == null) {
            RequestQueue requestQueue = APIVolleyRequest.getRequestQueue();
            imageLoader = new com.android.volley.toolbox.ImageLoader(requestQueue,
                    new BitmapLruCache());
        }
        return imageLoader;
    }
	
	public static ImageLoader.ImageContainer loadIntoImageView(String url, final ImageView imageView, final int loadingResourceId, final int errorResourceId) {
		if(imageView==null) return null;
		// The view's current width and height are passed as the largest decode size. A view that
		// has not been laid out yet reports 0, which Volley treats as no limit.
		return getImageLoader().get(url,
                new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    	// onResponse can fire at once with a null bitmap while the request is
                    	// still pending, and that is when the loading image appears.
                    	if(response.getBitmap()!=null)
                    		imageView.setImageBitmap(response.getBitmap());
                    	else if(loadingResourceId>0)
                    		imageView.setImageResource(loadingResourceId);
                    }
                    
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	if(errorResourceId>0)
                    		imageView.setImageResource(errorResourceId);
                    }
                }, imageView.getWidth(), imageView.getHeight());
	}
	
	public static ImageLoader.ImageContainer loadIntoImageView(String url, final ImageView imageView) {
		// Passing zero for both ids means no loading image and no error image are set.
		return loadIntoImageView(url, imageView, 0, 0);
	}
	
}
