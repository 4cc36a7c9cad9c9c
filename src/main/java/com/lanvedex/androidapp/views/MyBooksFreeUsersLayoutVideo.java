/*
 * Video upsell view for free users: init fills two HTML texts, wires a signup button and sets up
 * tap-to-play video. A tap on the placeholder image sets the video URI and shows the spinner. When
 * the video is prepared, an info listener is registered and playback starts. Rendering start hides
 * the placeholder and the spinner, and completion brings back the placeholder and the play button.
 * Visibility changes only in these callbacks, so their order decides what the user sees.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.views.FontTextView;

public class MyBooksFreeUsersLayoutVideo extends LinearLayout {
    private View mView = null;

    private MediaPlayer mp = null;

    FontTextView acccess_text;
    FontTextView number_of_books_text;
    ImageView play_button;
    ImageView placeholder_image;
    Button button;
    ProgressBar loading_spinner;
    VideoView videoView;

    /**
     * As in the static variant, only this constructor forces MATCH_PARENT.
     */
    public MyBooksFreeUsersLayoutVideo(Context context) {
        super(context);
        this.setLayoutParams(new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        init(context);
    }

    public MyBooksFreeUsersLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyBooksFreeUsersLayoutVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.my_books_free_user_layout_2, this);

        acccess_text = (FontTextView) mView.findViewById(R.id.acccess_text);
        number_of_books_text = (FontTextView) mView.findViewById(R.id.number_of_books_text);

        // The middle part is wrapped in an orange font tag, so after HTML parsing only that span
        // is highlighted.
        String text_part_1 = AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.sign_up_gain_full_access_features_part_1);
        String text_part_2 = "<font color='#EF7521'>"+AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.sign_up_gain_full_access_features_part_2)+"</font>";
        String text_part_3 = AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.sign_up_gain_full_access_features_part_3);
        acccess_text.setText(Html.fromHtml(text_part_1 + text_part_2 + text_part_3));

        text_part_1 = "<i>"+AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.best_sellers_new_releases_part_1)+"</i>";
        text_part_2 = AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.best_sellers_new_releases_part_2);
        number_of_books_text.setText(Html.fromHtml(text_part_1 + text_part_2));

        button = mView.findViewById(com.facebook.login.R.id.button);
        play_button = mView.findViewById(R.id.play_button);
        placeholder_image = mView.findViewById(R.id.placeholder_image);
        loading_spinner = mView.findViewById(R.id.loading_spinner);
        videoView = mView.findViewById(R.id.video_view);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance().sendMyBooksUpsellVideoSignupTap();
                ParentActivity.getInstance().signupMenuClick(null);
            }
        });

        // Loading starts from a tap on the placeholder image. Setting the URI makes the VideoView
        // open the video, and each further tap sets it again and reloads. The play button stays
        // hidden and the spinner visible until the info listener sees rendering start.
        placeholder_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri video = Uri.parse( "http://media.vendor.example/app-videos/androidmybooks4.mp4");
                videoView.setVideoURI(video);
                loading_spinner.setVisibility(View.VISIBLE);
                play_button.setVisibility(View.GONE);
                EventTracker.getInstance().sendMyBooksVideoTap();
            }
        });

        // The info listener is attached to each MediaPlayer in onPrepared, because the VideoView
        // creates its player when it opens the URI; playback starts right after.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(final MediaPlayer mediaPlayer)
            {
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the event as handled; any other info code returns
                        // false.
                        if ( what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            placeholder_image.setVisibility(GONE);
                            loading_spinner.setVisibility(GONE);
                            return true;
                        } else if (what == 805) {
                            // video stopped playing
                            placeholder_image.setVisibility(VISIBLE);
                            play_button.setVisibility(VISIBLE);
                            return true;
                        }
                        return false;
                    }
                });
                mediaPlayer.start();
            }
        });

        // On completion the placeholder and the play button come back so the video can be tapped
        // again. The spinner is not touched here.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                placeholder_image.setVisibility(VISIBLE);
                play_button.setVisibility(VISIBLE);
            }
        });
    }
}
