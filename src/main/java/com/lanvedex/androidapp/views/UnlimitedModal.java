/*
 * Builds a promotional modal by inflating its layout into this RelativeLayout and wiring two
 * buttons. The main button runs the caller's callback if one is set, else it opens the club
 * selection on ParentActivity. The dismiss button
 * runs an optional caller callback and then stores a dismissed flag. A shown flag is stored during
 * construction. After that, the caller picks a text mode with one of the set*Mode methods and can
 * call setSizeOfItem to adjust the container margins. Every method relies on the child views that
 * init looks up, so init must run first; the constructor guarantees this.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.ScreenUtil;
import com.lanvedex.base.views.FontTextView;

public class UnlimitedModal extends RelativeLayout {
    /**
     * Kept so that init can get the layout inflater service; the constructor assigns it before
     * calling init.
     */
    Context mContext;
    View mView;

    FontTextView title;
    FontTextView message;
    FontTextView button;
    ImageView dismiss_button;

    private FontTextView txt_title;
    int height = 0;
    /**
     * Set only through forceWideMode(). Nothing in this class resets it, so once set it stays true
     * for the life of the view.
     */
    private boolean forceWideMode = false;

    /**
     * The three body texts that the mode setters place into the message view.
     */
    String learnMoreMessage = "Join one of our Audiobook Clubs to unlock access to countless audiobooks";
    String learnMoreWishlistMessage = "One or more of the audiobooks in your Wishlist are included in our Audiobook Club.\nClick the button below to learn more or rejoin the club";
    String partOfMessage = "Click browse to choose your first listen";

    private RelativeLayout main_container;
    private View.OnClickListener buttonClickListener;
    private View.OnClickListener dismissButtonClickListener;

    public UnlimitedModal(Context context) {
        super(context);
        mContext = context;

        init();
    }

    /**
     * Inflates the layout, caches each child view the mode setters use, attaches the click
     * handlers and marks the modal as shown.
     */
    private void init() {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's children directly to the modal, so
        // findViewById on mView finds them.
        mView = inflater.inflate(R.layout.unilmited_modal, this);

        main_container = mView.findViewById(R.id.main_container);
        txt_title = mView.findViewById(R.id.txt_title);
        title = mView.findViewById(R.id.title);
        message = mView.findViewById(R.id.message);
        button = mView.findViewById(R.id.button);
        dismiss_button = mView.findViewById(R.id.dismiss_button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onClick(button);
                } else {
                    ParentActivity.getInstance().unlimitedBookClubSelected();
                }
            }
        });

        dismiss_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's callback runs before the dismissed preference is written. With no
                // callback set, only the preference is written.
                if (dismissButtonClickListener != null) {
                    dismissButtonClickListener.onClick(dismiss_button);
                }

                PreferencesManager.getInstance().setBooleanPreference("unlimited_modal_dismissed", true);
            }
        });

        // The flag is written when the object is built, not when it first appears on screen.
        // Constructing the modal without displaying it still counts as shown.
        PreferencesManager.getInstance().setBooleanPreference("unlimited_modal_shown", true);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        buttonClickListener = listener;
    }

    public void setDismissButtonClickListener(View.OnClickListener listener) {
        dismissButtonClickListener = listener;
    }

    public void forceWideMode() {
        forceWideMode = true;
    }

    /**
     * forceWideMode() is called first, so the general_margin branch below is always the one taken
     * when this method runs.
     */
    public void setSizeOfItem() {
        forceWideMode();

        // The container width is nine grid columns, and margin_size splits the leftover screen
        // width evenly between the two sides. For example, a 1080 px screen with a 900 px
        // container gives 90 px per side.
        int container_height = GridSystemHelper.getAlignedWidth(1);
        int container_width = GridSystemHelper.getAlignedWidth(9);
        int margin_size = (ScreenUtil.getScreenWidth() - container_width) / 2;

        LayoutInflater inflater = LayoutInflater.from(ContextHolder.getActivity());
        // The item is inflated with no parent and its cover is resized. It is then added to
        // main_container disabled and GONE, so it takes up no layout space and ignores touches.
        View newView = inflater.inflate(R.layout.my_books_current_listens_item, null);
        ImageView cover = newView.findViewById(R.id.cover);

        ViewGroup.LayoutParams params = cover.getLayoutParams();
        params.width = container_width;
        params.height = container_height;
        cover.setLayoutParams(params);

        // Container Layout Params
        float displayMetrics = getResources().getDisplayMetrics().density;

        // The fixed general_margin sides apply when density is below 2.5, when the screen is
        // shorter than 1800 px, or when wide mode is on. Otherwise the centering margin_size is
        // used.
        if (displayMetrics < 2.5f ||
                ScreenUtil.getScreenHeight() < 1800 || forceWideMode) {

            // The margins are changed on main_container's existing params object, which is not
            // replaced.
            RelativeLayout.LayoutParams container_params = (RelativeLayout.LayoutParams) main_container.getLayoutParams();
            container_params.setMargins(
                    getResources().getDimensionPixelSize(R.dimen.general_margin),
                    0,
                    getResources().getDimensionPixelSize(R.dimen.general_margin),
                    getResources().getDimensionPixelSize(R.dimen.general_padding));

        } else {
            RelativeLayout.LayoutParams container_params = (RelativeLayout.LayoutParams) main_container.getLayoutParams();
            container_params.setMargins(
                    margin_size,
                    0,
                    margin_size,
                    getResources().getDimensionPixelSize(R.dimen.general_padding));
        }

        main_container.addView(newView);
        newView.setEnabled(false);
        newView.setVisibility(GONE);
    }


    /**
     * Changes only the title, message, button label and txt_title visibility. dismiss_button keeps
     * whatever visibility it already had.
     */
    public void setLearnMoreMode() {
        title.setText("Audiobook Clubs");
        message.setText(learnMoreMessage);
        button.setText("Learn More");
        txt_title.setVisibility(GONE);
    }

    public void setLearnMoreWishlistMode() {
        title.setText("Audiobook Clubs");
        message.setText(learnMoreWishlistMessage);
        button.setText("Learn More");
        txt_title.setVisibility(GONE);
    }

    /**
     * genreName appears twice: as txt_title, and inside the heading. For example, "Mystery Club"
     * produces "You're part of the Mystery Club". This mode also hides the dismiss button, and
     * neither learn-more setter makes it visible again.
     */
    public void setPartOfUnlimitedMode(String genreName) {
        txt_title.setText(genreName);
        title.setText("You're part of the " + genreName);
        message.setText(partOfMessage);
        button.setText("Browse");
        txt_title.setVisibility(VISIBLE);
        dismiss_button.setVisibility(GONE);
    }
}
