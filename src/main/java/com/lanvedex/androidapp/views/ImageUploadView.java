/*
 * Shows a slide-in panel where the user picks a profile picture, previews it, uploads it or resets
 * it to the default image. updateProfileImg turns an image Uri into an 858 by 858 circle-cropped
 * bitmap and stores it through ImageManager. updateViews reads that stored bitmap back to set the
 * preview and to label the bottom button "Save" or "Cancel". The bottom button then either uploads
 * the stored file with a hand-built multipart POST on an AsyncTask, or discards it. Both paths end
 * in hideView, whose animation end notifies the hide-status listener. A successful upload writes
 * three returned image URLs into preferences.
 */
package com.lanvedex.androidapp.views;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.callbacks.DataRefreshedListener;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.utils.ImageManager;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.NetworkConstants;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadView extends LinearLayout {
    private static final String TAG =ImageUploadView.class.getSimpleName();
    private View mView;
    private RelativeLayout mainLayout;
    private ImageView reset_button;
    private ImageView croppedImage;
    private LinearLayout add_a_picture;
    private RelativeLayout profile_image_layout;
    private boolean saveEnabled = false;
    private ImageView uploadButtonIcon;
    private FontTextView uploadButtonText;
    private FontTextView cancelOrSubmitButton;

    private ImageManager imageManager;
    private Context mContext;
    private ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener;
    private DataRefreshedListener dataRefreshedListener;

    /**
     * Everything is inflated, bound and wired here, so the views and ImageManager state are read
     * at construction time. animationDone is only called after hideView's animation finishes.
     */
    public ImageUploadView(Context context,ContextViewConst.ContextMenuHideAnimationStatus animationDone) {
        super(context);
        mContext = context;
        contextMenuHideAnimationStatusListener =  animationDone;
        init();
    }
    /**
     * Gives the image area a width of 8 grid units and the upload button a width of 2 columns.
     */
    private void resizeToGrid(){
        GridSystemHelper.setAlignedSizeForView(profile_image_layout,8);
        resizeButton();
    }

    private void resizeButton() {

        int buttonWidth = GridSystemHelper.getAlignedWidth(2);

        ViewGroup.LayoutParams lp = add_a_picture.getLayoutParams();
        lp.width = buttonWidth;
        add_a_picture.setLayoutParams(lp);
    }

    /**
     * The layout must be inflated before any findViewById call. updateViews must follow the
     * binding because it writes into croppedImage and the button labels, and resizeToGrid runs
     * last on the bound views.
     */
    void init(){
        LinearLayout.LayoutParams paramData = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(paramData);

        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so mView.findViewById searches this view's own children.
        mView = inflater.inflate(R.layout.image_upload_view, this);
        imageManager = ImageManager.getInstance();

        profile_image_layout = (RelativeLayout)mView.findViewById(R.id.profile_image_layout);
        reset_button =(ImageView)mView.findViewById(R.id.reset_button);
        mainLayout = (RelativeLayout)mView.findViewById(R.id.main_layout);
        croppedImage =(ImageView)mView.findViewById(R.id.profile_image);
        add_a_picture =(LinearLayout)mView.findViewById(R.id.image_upload_button);
        uploadButtonIcon =(ImageView)mView.findViewById(R.id.upload_button_icon);
        uploadButtonText =(FontTextView)mView.findViewById(R.id.upload_button_text);
        cancelOrSubmitButton =(FontTextView)mView.findViewById(R.id.cancel_button);


        // Reset works locally first, then tells the server. It shows the default drawable, deletes
        // the stored image and fires the unset request. The label only changes text: the bottom
        // button still acts on whether ImageManager returns a stored bitmap.
        reset_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                reset_button.animate().rotationBy(360).start(); //starts animating the rotation by this specified value
                croppedImage.setImageResource(R.drawable.defaultuserimage_large);
                ImageManager.getInstance().removeImageFromStorage();

                APIRequest apiRequest = APIRequest.connect(APIRequests.V2_COMMUNITY_UNSET_PROFILE_IMAGE);
                // The response and any error are discarded, so the preview stays reset whatever
                // the server answers.
                APIWaiter apiWaiter = new APIWaiter() {
                    @Override
                    public void executionCompleted(String requestKey, JSONObject response, boolean isSuccessful, String httpUrlString) {
                    }

                    @Override
                    public void executionError(String requestKey, int errorCode) {

                    }
                };

                apiRequest.fire(apiWaiter);
                cancelOrSubmitButton.setText("Done");
            }
        });

        add_a_picture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                L.iT(TAG,"Upload button clicked");
                // When CropImage reports that the camera permission must be requested explicitly,
                // only the permission request is made, using CropImage's request code. The picker
                // is not started in this branch.
                if (CropImage.isExplicitCameraPermissionRequired(ContextHolder.getApplication())) {
                    ContextHolder.getActivity().requestPermissions( new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
                } else {
                    CropImage.startPickImageActivity(ContextHolder.getActivity());
                }
            }
        });
        updateViews();
        cancelOrSubmitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored bitmap decides the action. If one exists, the upload starts and then
                // the panel hides, so the background task runs while the hide animation plays. If
                // none exists, the panel hides and storage is cleared.
                if(imageManager.loadImageFromStorage() != null) {
                    uploadProfilePicture();
                    hideView();
                }
                else{
                    hideView();
                    imageManager.removeImageFromStorage();
                }

            }
        });
        resizeToGrid();

    }

    public void setDataRefreshListener(DataRefreshedListener callbackListener){
        dataRefreshedListener = callbackListener;
    }
    /**
     * refreshData is called here, before the upload starts, and again in onPostExecute on success.
     */
    private void uploadProfilePicture() {
        showSpinner();
        if(dataRefreshedListener != null){
            dataRefreshedListener.refreshData();
        }
        // The empty string argument is never read by doInBackground.
        new UploadImageTask().execute("");
    }
    /**
     * Runs the multipart upload off the main thread. The result string is either the response body
     * or stack-trace text, and onPostExecute parses it as JSON either way.
     */
    private class UploadImageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... inputs) {
            // The stored login token and the API key travel as plain form fields next to the file
            // part.
            String token = PreferencesManager.getInstance().getStringPreference("token");
            Map<String, String> params = new HashMap<>(2);
            params.put("token", token);
            params.put("apiKey", NetworkConstants.API_KEY);
            // The URL is the current environment's base API plus the set-profile-image path. The
            // file is read from ImageManager's image file and sent under the field name
            // "profileImage" as image/png.
            String result = multipartRequest(
                    NetworkConstants.CURRENT_ENVIRONMENT.baseApi + APIRequests.V2_COMMUNITY_SET_PROFILE_IMAGE.uri,
                    params,
                    ImageManager.getInstance().getImageFile().getPath(),
                    "profileImage",
                    "image/png"
            );

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideSpinner();
            boolean uploaded = false;

            try {
                // If the result is stack-trace text, or has no "status" key, a JSONException is
                // thrown, caught below and logged, and the user is told the upload failed.
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                if(status.equals("success")){
                    uploaded = true;
                    // Expects a data array of at least three URL strings, saved in order as
                    // profileImage_a, _b and _c. The listener is refreshed before these
                    // preferences are written. With only two entries, _a and _b are saved, then
                    // get(2) throws and _c is left unchanged.
                    JSONArray dataUrls = obj.getJSONArray("data");
                    String url = (String) dataUrls.get(0);
                    L.iT("TJAPIREQ","url  = " + url);
                    if(dataRefreshedListener != null){
                        dataRefreshedListener.refreshData();
                    }
                    PreferencesManager.getInstance().setStringPreference("profileImage_a", (String) dataUrls.get(0));
                    PreferencesManager.getInstance().setStringPreference("profileImage_b", (String) dataUrls.get(1));
                    PreferencesManager.getInstance().setStringPreference("profileImage_c", (String) dataUrls.get(2));
                }
            } catch (JSONException e) {
                L.iT("TJAPIREQ","error e  = " + e.getMessage());
                e.printStackTrace();
            }
            if (!uploaded) {
                Toast.makeText(mContext, "Profile picture upload failed", Toast.LENGTH_LONG).show();
            }

            L.iT("TJAPIREQ","result = " + result);
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
    /**
     * Public so callers can refresh the panel after storing a new image. When storage returns
     * null, the image already shown is left in place and only the label falls back to "Cancel".
     */
    public void updateViews() {
        Bitmap b = imageManager.loadImageFromStorage();
        if(b != null){
            croppedImage.setImageBitmap(b);
        }
        if(b != null)
            cancelOrSubmitButton.setText("Save");
        else
            cancelOrSubmitButton.setText("Cancel");

        updateUploadButton(b != null);
    }

    private void hideSpinner() {

    }

    private void showSpinner() {

    }

    /**
     * Both branches apply the same text, colour, icon and background, so the flag does not change
     * the look. The button is then re-widened to two grid columns.
     */
    private void updateUploadButton(boolean isUpdateButton) {
        if (isUpdateButton) {
            uploadButtonText.setText("Add a picture");
            uploadButtonText.setTextColor(ContextCompat.getColor(AudiobooksApp.getInstance(), R.color.background_colour));
            uploadButtonIcon.setImageDrawable(AudiobooksApp.getInstance().getResources().getDrawable(R.drawable.uploadimage_button));

            add_a_picture.setBackgroundResource(R.drawable.round_button_edit);


        } else {
            uploadButtonText.setText("Add a picture");
            uploadButtonText.setTextColor(ContextCompat.getColor(AudiobooksApp.getInstance(), R.color.background_colour));
            uploadButtonIcon.setImageDrawable(AudiobooksApp.getInstance().getResources().getDrawable(R.drawable.uploadimage_button));
            add_a_picture.setBackgroundResource(R.drawable.round_button_edit);

        }

//resize button to 2 columns
        resizeButton();



    }

    /**
     * A failed decode is swallowed, leaving bitmap null so nothing is stored. This method does not
     * touch the preview; updateViews must be called afterwards to show the new image.
     */
    public void updateProfileImg(Uri resultUri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(ContextHolder.getApplication().getContentResolver(), resultUri);
        } catch (IOException e) {
        }
        if(bitmap != null){
            // Scaled to 858 by 858 first, so the circle crop works on that fixed size. This
            // matches the "_858.png" filename sent in the upload.
            bitmap = ImageHelper.getResizedBitmap(bitmap,858,858);
            bitmap = ImageHelper.getCircleCroppedBitmap(bitmap);
            L.iT(TAG,"bitmap dimensions: " + bitmap.getHeight() + " : " + bitmap.getWidth());
            imageManager.saveToInternalStorage(bitmap);

        }

    }
    public void clearSavedProfileImg(){
        imageManager.removeImageFromStorage();
    }



    /**
     * Visibility is set before the animation starts so the slide-in is drawn, and it is set again
     * in onAnimationStart.
     */
    public void showView() {
        L.iT("TJCONTEXT", "showView");

        mainLayout.setVisibility(VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), R.anim.my_books_context_menu_show_animation);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        mainLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                mainLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }

    /**
     * The panel is only set to GONE when the animation ends, so the slide-out stays visible. The
     * listener is told after that.
     */
    public void hideView() {
        L.iT(TAG, "hideMenu");
        Animation animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), R.anim.my_books_context_menu_hide_animation);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        mainLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mainLayout.setVisibility(GONE);
                if (contextMenuHideAnimationStatusListener != null) {
                    contextMenuHideAnimationStatusListener.animationDone();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }




    /**
     * Writes the file part first, then one text part per map entry, then the closing boundary. The
     * response body is joined into one string. Any exception returns its stack trace as text
     * instead, so the result is never null.
     */
    public String multipartRequest(String urlTo, Map<String, String> post, String filepath, String filefield, String fileMimeType) {
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        FileInputStream fileInputStream = null;

        String urlServer = urlTo;
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // The current time in milliseconds goes into the boundary, so each request gets a
        // different separator.
        String boundary = "*****" + Long.toString(System.currentTimeMillis()) + "*****";

        int bytesRead, bytesAvailable, bufferSize;
        byte[] buffer;
        // Caps each read-and-write chunk at 1 MiB.
        int maxBufferSize = 1024*1024;

        try
        {

            String[] q = filepath.split("/");
            int idx = q.length - 1;

            File file = new File(filepath);
            fileInputStream = new FileInputStream(file);

            URL url = new URL(urlServer);
            // Wrapped by Firebase Performance instrumentation so the request is recorded; the
            // wrapper is still cast to HttpURLConnection.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            OutputStream os = connection.getOutputStream();

            outputStream = new DataOutputStream(os);
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            // The filename sent is always "_858.png", whatever name is on disk.
            outputStream.writeBytes("Content-Disposition: form-data; name=\"" + filefield + "\"; filename=\"_858.png\"" + lineEnd);
            outputStream.writeBytes("Content-Type: " + fileMimeType + lineEnd);
            outputStream.writeBytes("Content-Transfer-Encoding: binary" + lineEnd);
            outputStream.writeBytes(lineEnd);

            // Each chunk is sized from available(), at most 1 MiB. Example with a 1,572,864-byte
            // file: the first chunk is 1,048,576 bytes, the next is 524,288. Then available()
            // gives 0, read returns 0 and the loop ends.
            bytesAvailable = fileInputStream.available();
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            buffer = new byte[bufferSize];

            // Read image data
            bytesRead = fileInputStream.read(buffer, 0, bufferSize);

            while (bytesRead > 0)
            {
                outputStream.write(buffer, 0, bytesRead);
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }

            // This CRLF ends the file data before the next boundary line.
            outputStream.writeBytes(lineEnd);

// POST data
            Iterator<String> keys = post.keySet().iterator();
            // post is a HashMap, so the text parts follow the map's iteration order, not the order
            // the entries were put in.
            while (keys.hasNext()) {
                String key = keys.next();
                String value = post.get(key);
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                outputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd);
                outputStream.writeBytes("Content-Type: text/plain" + lineEnd);
                outputStream.writeBytes(lineEnd);
                outputStream.writeBytes(value);
                outputStream.writeBytes(lineEnd);
            }

            // Write the multipart request tail

            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            // Read the response
            int status = connection.getResponseCode();
            // HttpURLConnection throws an IOException here for error statuses, so a 4xx or 5xx
            // reply ends up as the stack-trace string from the catch.
            InputStream in = connection.getInputStream();

            String str = convertStreamToString(in);

            // These streams are closed here on the success path; the finally block covers the rest.
            fileInputStream.close();
            in.close();
            outputStream.flush();
            outputStream.close();
            outputStream = null;

            return str;

        }
        catch (Exception e)
        {
            // The stack trace is logged and also returned as the method's result, which the task
            // then tries to parse as JSON.
            L.printStackTrace(e);
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            String s = writer.toString();
            return s;
        }
        finally
        {
            try {
                if (fileInputStream != null) fileInputStream.close();
            } catch (IOException e) {
                L.printStackTrace(e);
            }
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                L.printStackTrace(e);
            }
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * readLine drops line terminators, so lines are joined with no separator. A read error returns
     * whatever was gathered so far. The stream is closed in every case.
     */
    private String convertStreamToString(InputStream is) {

		/*
         * To convert the InputStream to String we use the BufferedReader.readLine()
		 * method. We iterate until the BufferedReader return null which means
		 * there's no more data to read. Each line will appended to a StringBuilder
		 * and returned as String.
		 */
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try
        {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                is.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();



    }


}
