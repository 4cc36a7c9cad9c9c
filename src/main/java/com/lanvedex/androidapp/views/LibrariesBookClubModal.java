/*
 * A collapsible banner view that reports book club access. init inflates the layout, and the arrow
 * button switches state between COLLAPSED and EXPANDED, swaps the arrow icon, fades the close
 * button in or out, and passes the click to the listener set with setButtonClickListener. The
 * close button opens a Cancel/Hide dialog. Choosing Hide stores a preference, saves the hidden
 * expired clubs and notifies the HideExpiredBookClubsListener. Callers pick the text with
 * setAllExpiredMode or setJoinInDaysMode, and drive the content area with hideContent, showContent
 * and expandedMode.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.model.UnlimitedProduct;
import com.lanvedex.base.model.UnlimitedProductInfo;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.views.FontTextView;

import java.util.List;

public class LibrariesBookClubModal extends RelativeLayout {

    /**
     * These type values are kept in the type field through setType, which starts at
     * HAS_UNLIMITED_ACCESS.
     */
    public static final int HAS_UNLIMITED_ACCESS = 1;
    public static final int AL_EXPIRED = 2;
    ImageView collapse_button;
    ImageView close_button;
    View mView;
    int height = 0;
    Context mContext;
    private View.OnClickListener onClickListener;
    /**
     * Starts at 1, which equals COLLAPSED, so the first tap on the arrow expands the banner.
     */
    int state = 1;
    public static final int COLLAPSED = 1;
    public static final int EXPANDED = 2;
    FontTextView message;
    int type = HAS_UNLIMITED_ACCESS;
    HideExpiredBookClubsListener expiredBookClubsListener;
    private RelativeLayout main_container;
    private LinearLayout content;
    /**
     * setJoinInDaysMode puts the day count between these two parts, so 5 gives "Join another
     * Audiobook Club in 5 Days".
     */
    String joinInDaysMessage1 = "Join another Audiobook Club in ";
    String joinInDaysMessage2 = " Days";

    /**
     * setAllExpiredMode writes this field again, adding the product name, then follows it with
     * allExpiredMessage3.
     */
    String allExpiredMessage1 = "Your access to the ";
    String allExpiredMessage3 = "has now expired";
    String allExpiredMessage4 = "Rejoin one of our ";
    String allExpiredMessage5 = "Audiobook Clubs\n";
    String allExpiredMessage6 = "to regain the unlimited access to your favorite audiobooks.";

    public LibrariesBookClubModal(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout to the view itself, so every
        // findViewById below searches this view's own children.
        mView = inflater.inflate(R.layout.libraries_book_club_modal, this);

        main_container = mView.findViewById(R.id.main_container);
        collapse_button = mView.findViewById(R.id.collapse_button);
        close_button = mView.findViewById(R.id.close_button);
        content = mView.findViewById(com.lanvedex.androidapp.R.id.content);
        message = mView.findViewById(com.lanvedex.androidapp.R.id.message);

        // The branch reads state before changing it. Icon, state and tag are updated first, so the
        // forwarded listener sees the new state.
        collapse_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(state == COLLAPSED){
                    collapse_button.setImageResource(R.drawable.arrow_up);
                    state = EXPANDED;
                    // The new state is stored as the button's tag, so a listener that only
                    // receives the button can still tell whether it is now expanded or collapsed.
                    collapse_button.setTag(EXPANDED);
                    AnimationHelper.animateFadeIn(close_button, 300);
                    // Both branches pass collapse_button itself, not v, and do nothing when no
                    // listener has been set.
                    if(onClickListener != null)onClickListener.onClick(collapse_button);

                }else if(state == EXPANDED){
                    collapse_button.setImageResource(R.drawable.arrow_down);
                    state = COLLAPSED;
                    collapse_button.setTag(COLLAPSED);
                    AnimationHelper.animateFadeOut(close_button, 300);
                    if(onClickListener != null)onClickListener.onClick(collapse_button);
                }
            }
        });

        close_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                showHideConfirmDialog();
            }
        });
    }

    public void showHideConfirmDialog(){
        // "Hide" must stay at index 1, because the dialog callback treats which == 1 as the hide
        // choice.
        final String[] items = {"Cancel", "Hide"};
        String message = ContextHolder.getActivity().getString(R.string.hide_expired_audiobook_clubs_modal_text);

        ImprovedStyleDialog.createMultipleChoiceDialog(ContextHolder.getActivity(),
                ContextHolder.getApplication().getString(R.string.hide_expired_audiobook_clubs_modal_title),
                message, items, 0, (CharSequence tag, Integer which, Integer value) -> {

                        if(which == 1){
                            // The flag is saved first, then the hidden clubs are saved and the
                            // listener is told, so the listener runs after both are stored.
                            PreferencesManager.getInstance().setBooleanPreference("hide_expired_clubs", true);
                            UnlimitedProductsHelper.getInstance().saveHiddenExpiredClubs();
                            if(expiredBookClubsListener != null)expiredBookClubsListener.onHideExpiredBookClubs();
                        }

                        return false;
                });
    }

    public interface HideExpiredBookClubsListener{
        public void onHideExpiredBookClubs();
    }

    public void setType(int type){
        this.type = type;
    }

    public void setButtonClickListener(View.OnClickListener clickListener){
        this.onClickListener = clickListener;
    }

    public void setHideExpiredBookClubsListener(HideExpiredBookClubsListener expiredBookClubsListener){
        this.expiredBookClubsListener = expiredBookClubsListener;
    }

    /**
     * When animated, visibility is left to the fly-away animation. Otherwise the content is set to
     * GONE at once with no animation.
     */
    public void hideContent(boolean animated) {

        if(animated)AnimationHelper.flyAwayToTopHalf(content, 180);
        if(!animated)content.setVisibility(View.GONE);
    }

    /**
     * Visibility is set before the animation starts, so content that was GONE can be seen while it
     * flies in.
     */
    public void showContent(){
        content.setVisibility(View.VISIBLE);
        AnimationHelper.flyInFromAbove(content, 180);
    }

    /**
     * Returns a pixel height: the general_size_20 dimension plus general_padding. It does not
     * write the height field.
     */
    public int calculateHeight(){
        int sizeOfTexts = getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_size_20);

        return sizeOfTexts + getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_padding);
    }

    /**
     * Only the first inactive product is used. Its category id is made into a string to look up
     * product info. With a product named X, the text becomes "Your access to the X has now
     * expired". When the lookup returns null, a fixed club name is used instead.
     */
    public void setAllExpiredMode(){
        List<UnlimitedProduct> listOfProducts = UnlimitedProductsHelper.getInstance().getInActiveProducts();

        if(listOfProducts.size() > 0) {
            UnlimitedProduct unlimitedProduct = listOfProducts.get(0);
            UnlimitedProductInfo unlimitedProductInfo = UnlimitedProductsHelper.getInstance().getProduct(unlimitedProduct.getCategoryId() + "");

            if (unlimitedProductInfo != null) {
                allExpiredMessage1 = allExpiredMessage1 + unlimitedProductInfo.getProductName() + " ";
            }else{
                allExpiredMessage1 = "Your access to the Audiobooks Club ";
            }
        }
        String mess = allExpiredMessage1 + allExpiredMessage3;
        message.setText(mess);
    }

    public void setJoinInDaysMode(int days){
        String mess = joinInDaysMessage1 + days + joinInDaysMessage2;
        message.setText(mess);
    }

    /**
     * The arrow is made invisible and disabled, so the collapse toggle can no longer fire.
     * INVISIBLE keeps its space in the layout, and the content is forced to show.
     */
    public void expandedMode(){
        collapse_button.setVisibility(View.INVISIBLE);
        collapse_button.setEnabled(false);
        content.setVisibility(View.VISIBLE);
    }
}
