/*
 * Lets the user add a bookmark at a fixed position in a book, or edit an existing one, with a
 * note, a public switch and an anonymous switch. The two factory methods pack their inputs into
 * the arguments Bundle, onCreateView unpacks them into fields, and init wires up the views and
 * listeners. In edit mode the loaded comment and switch states are kept as a snapshot, and
 * hasDataChanged compares the current values against it so that onBackPressed can offer a save
 * dialog. Submitting or answering the dialog copies the current values into the snapshot before
 * calling the activity's back press again, so that second back press sees no change and lets the
 * fragment close.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.BookmarksHelper;
import com.lanvedex.androidapp.model.CustomBookmarkItem;
import com.lanvedex.androidapp.views.CustomToggleButton;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.interfaces.FragmentOnBackPressed;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.TimeConstants;
import com.lanvedex.base.views.CustomSeekBar;
import com.lanvedex.base.views.FadeInNetworkImageView;
import com.lanvedex.base.views.FontTextView;

public class AddAndEditCustomBookmarkFragment extends AudiobooksFragment implements FragmentOnBackPressed {

    private View mView = null;

    /**
     * Bookmark position in seconds; it is shown as text and as the seek bar's progress.
     */
    private int mBookmarkSeconds = 0;
    /**
     * Used as the seek bar maximum, so the bookmark position is drawn relative to the whole book.
     */
    private int mTotalDuration = 0;
    /**
     * Set only in edit mode and passed to editCustomBookmark when saving.
     */
    private int mBookmarkId = 0;
    private boolean mEditMode;
    CustomBookmarkItem mBookmarkItem;
    private Book mBook = null;
    private String mComment;
    /**
     * Current switch states, kept up to date by the switch listeners and read by hasDataChanged.
     */
    boolean mIsPublic = false;
    boolean mIsAnon = false;
    EditText comment_textview = null;
    FontTextView time_textview = null;
    CustomSeekBar seekbar_ctrl = null;
    FontTextView cancel_button = null;
    FontTextView submit_button = null;
    ImageView blur = null;
    FadeInNetworkImageView cover = null;
    View tap_view = null;

    /**
     * Snapshot of the values as loaded or last saved; hasDataChanged reports a change whenever the
     * current values differ from these.
     */
    boolean originalIsPublic = false;
    boolean originalIsAnon = false;
    String originalComment = "";
    /**
     * Edit mode takes the position, id, comment and flags from the parcelled bookmark in
     * onCreateView, so only the item itself is stored here.
     */
    public static AddAndEditCustomBookmarkFragment newInstance_Edit(Book book, int totalDuration, CustomBookmarkItem customBookmarkItem) {
        AddAndEditCustomBookmarkFragment fragment = new AddAndEditCustomBookmarkFragment();

        Bundle args = new Bundle();
        args.putBoolean("editmode", true);
        args.putParcelable("book", book);
        args.putInt("totalDuration", totalDuration);
        args.putParcelable("bookmarkItem", customBookmarkItem);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Add mode has no id or comment yet, so only the position is passed.
     */
    public static AddAndEditCustomBookmarkFragment newInstance_Add(Book book, int totalDuration, int bookmarkSeconds) {
        AddAndEditCustomBookmarkFragment fragment = new AddAndEditCustomBookmarkFragment();

        Bundle args = new Bundle();
        args.putBoolean("editmode", false);
        args.putParcelable("book", book);
        args.putInt("totalDuration", totalDuration);
        args.putInt("bookmarkSeconds", bookmarkSeconds);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();

        // mBook is filled in onCreateView, which runs before the first onResume.
        if (mBook != null) {
            setTitle(mBook.getMainTitle(), mBook.getSubtitle());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A book already held by this instance is kept when the view is created again; the other
        // fields are re-read every time.
        if (mBook == null) {
            mBook = (Book) getArguments().get("book");
        }

        mEditMode = getArguments().getBoolean("editmode");

        if (mEditMode) {
            mBookmarkItem = getArguments().getParcelable("bookmarkItem");
            mBookmarkSeconds = mBookmarkItem.getBookmarkSeconds();
            mTotalDuration = getArguments().getInt("totalDuration");
            mBookmarkId = mBookmarkItem.getCustomBookmarkId();

            mComment = mBookmarkItem.getComment();
            mIsPublic = mBookmarkItem.isPublic();
            mIsAnon = mBookmarkItem.isAnon();

            // The snapshot is taken right after loading, so a freshly opened edit screen counts as
            // unchanged.
            originalIsPublic = mIsPublic;
            originalIsAnon = mIsAnon;
            originalComment = mComment;
        } else {
            mBookmarkSeconds = getArguments().getInt("bookmarkSeconds");
            mTotalDuration = getArguments().getInt("totalDuration");
        }

        mView = inflater.inflate(R.layout.fragment_add_custombookmark, container, false);
        init(mView);
        return mView;
    }


    RelativeLayout postIdentityLayout;
    FontTextView posting_as_tv;
    CustomToggleButton public_explainButton;
    SwitchCompat public_switch;
    SwitchCompat anon_switch;

    String reviewerAlias;
    private void init(View v) {
        // Alias for the posting-as label; null becomes empty so the label never shows the text
        // null.
        reviewerAlias = PreferencesManager.getInstance().getStringPreference("reviewerAlias");
        if (reviewerAlias == null) {
            reviewerAlias = "";
        }

        comment_textview = (EditText)v.findViewById(R.id.comment_textview);
        if (mEditMode) {
            comment_textview.setText(mComment);
        }
        time_textview = (FontTextView)v.findViewById(R.id.time_textview);
        time_textview.setText(TimeConstants.secondsToHMS(mBookmarkSeconds, true));
        seekbar_ctrl = (CustomSeekBar)v.findViewById(com.lanvedex.network.R.id.seekbar_ctrl);
        // The seek bar only displays where the bookmark sits; for example 600 seconds of a
        // 3600-second book puts the thumb one sixth along.
        seekbar_ctrl.setEnabled(false);
        seekbar_ctrl.setMax(mTotalDuration);
        seekbar_ctrl.setProgress(mBookmarkSeconds);

        cancel_button = (FontTextView)v.findViewById(com.facebook.login.R.id.cancel_button);
        // Cancel goes through the activity's back press, so in edit mode the unsaved-changes check
        // in onBackPressed still runs.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParentActivity.getInstance().onBackPressed();
            }
        });

        submit_button = (FontTextView)v.findViewById(R.id.submit_button);
        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read straight from the views at the moment of submit.
                String comment = comment_textview.getText().toString();
                boolean isPublic = public_switch.isChecked();
                boolean isAnon = anon_switch.isChecked();

                if (mEditMode) {
                    new BookmarksHelper(PreferencesManager.getInstance()).editCustomBookmark(mBookmarkId, comment, isPublic, isAnon, () -> kotlin.Unit.INSTANCE);
                    // The snapshot is updated after saving so the following back press finds no
                    // change and closes without asking.
                    originalComment = comment;
                    originalIsPublic = isPublic;
                    originalIsAnon = isAnon;
                    ParentActivity.getInstance().onBackPressed();
                }
                else {
                    // The snapshot is updated here too, although onBackPressed never intercepts in
                    // add mode.
                    originalComment = comment;
                    originalIsPublic = isPublic;
                    originalIsAnon = isAnon;
                    new BookmarksHelper(PreferencesManager.getInstance()).setCustomBookmark(mBook.getId(), mBookmarkSeconds, comment, isPublic, isAnon);
                    ParentActivity.getInstance().onBackPressed();
                }
            }
        });

        blur = (ImageView)v.findViewById(com.lanvedex.network.R.id.blur);
        cover = (FadeInNetworkImageView)v.findViewById(com.lanvedex.network.R.id.cover);

        ImageHelper.displayBackground(mBook.getCoverUrl(), blur, false, false, ParentActivity.getInstance());
        cover.setImageUrl(mBook.getCoverUrl(), ImageHelper.getClassicImageLoader());

        // parseColor throws on a colour string it cannot parse, which the catch absorbs.
        try {
            cover.setBackgroundColor(Color.parseColor(mBook.getIconBackgroundColor()));
        }
        catch (Exception e) {
            // invalid or missing colour: keep the default background
        }

        tap_view = v.findViewById(R.id.tap_view);
        tap_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so views below still receive it
                // after the keyboard is hidden.
                hideKeyboard();
                return false;
            }
        });

        // Holds the posting-as label and the anonymous switch; it is shown only while the note is
        // public.
        postIdentityLayout = (RelativeLayout) v.findViewById(R.id.custom_notes_anon_layout);
        public_explainButton = v.findViewById(R.id.public_note_explain_button);
        public_explainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows an explanation of public notes with a single OK button that dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(ParentActivity.getInstance());
                FontTextView textView = (FontTextView) ParentActivity.getInstance().getLayoutInflater().inflate(R.layout.dialog_message, null);
                textView.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.public_bookmark_message));

                builder.setView(textView);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        });

        public_switch = v.findViewById(R.id.public_switch);
        // The initial state is set without animation before the switch is checked.
        showPostIdentity(mIsPublic, false);
        public_switch.setChecked(mIsPublic);
        // A click listener rather than a checked-change listener, so the setChecked call above
        // does not start an animation.
        public_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPostIdentity(public_switch.isChecked(), true);
                mIsPublic = public_switch.isChecked();
                showPostIdentity(mIsPublic, true);
            }
        });

        anon_switch = v.findViewById(R.id.anonymous_switch);
        anon_switch.setChecked(mIsAnon);
        posting_as_tv = v.findViewById(R.id.custom_notes_anon_label);
        //Show reviewer alias or "anonymous" according to the anonymous switch
        setPostingAsAnonymous(mIsAnon);
        // Registered after setChecked(mIsAnon), so the initial state does not fire it; each change
        // updates both mIsAnon and the label.
        anon_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mIsAnon = true;
                    setPostingAsAnonymous(true);
                } else {
                    setPostingAsAnonymous(false);
                    mIsAnon = false;
                }
            }
        });
    }

    /**
     * Builds the label as the posting-as text, a space, then either the anonymous text or the
     * reviewer alias.
     */
    private void setPostingAsAnonymous(boolean isAnonymous) {
        if (isAnonymous) {
            posting_as_tv.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.posting_review_as) + " " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.anonymous));
        } else {
            posting_as_tv.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.posting_review_as) + " " + reviewerAlias);
        }
    }

    /**
     * Without animation the layout simply switches between visible and invisible. With animation
     * it fades over 300 ms, from alpha 0 to 1 when showing and from 1 to 0 when hiding. Invisible
     * keeps the layout's space, so the screen does not shift.
     */
    private void showPostIdentity(final boolean show, boolean animateInsteadOfJumpto) {
        if (!animateInsteadOfJumpto) {
            postIdentityLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
        else {
            // The start alpha is set explicitly so each fade begins from fully hidden or fully
            // shown.
            postIdentityLayout.setAlpha(show ? 0 : 1);
            // The layout stays visible during a fade-out so the fade can be seen.
            postIdentityLayout.setVisibility(View.VISIBLE);
            postIdentityLayout.animate().alpha(show ? 1 : 0).setDuration(300).setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The final visibility is applied only once the fade ends.
                    postIdentityLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled fade still ends in the visibility that matches show.
                    postIdentityLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                }

            });
        }

    }

    @Override
    public View getView() {
        // Falls back to the inflated view when the framework returns none.
        return (super.getView() != null? super.getView() : mView);
    }

    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) ParentActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Only acts once init has found the comment field; its window token tells the input
        // manager which window to hide the keyboard for.
        if (comment_textview != null) {
            imm.hideSoftInputFromWindow(comment_textview.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onBackPressed() {

        if (!mEditMode) {
            return false;
        }

        if (!hasDataChanged()) {
            return false;
        }

        //Are the settings different ?
        if (hasDataChanged()) {
            L.iT("TJBACK", "data is changed");
            showShallSaveChangesDialog();
            return true;
        }
        else {
            return false;
        }
    }

    boolean hasDataChanged() {
        // Reads the latest text into mComment as a side effect, which the save dialog then uses.
        mComment = comment_textview.getText().toString();
        boolean commentChanged;
        boolean settingChanged;

        commentChanged = !originalComment.equals(mComment);

        settingChanged = originalIsPublic != mIsPublic;

        // Anonymous is compared only if public did not change; either difference makes the result
        // true.
        if (!settingChanged) {
            settingChanged = originalIsAnon != mIsAnon;
        }

        return (commentChanged || settingChanged);
    }

    /**
     * Two buttons: index 0 saves the edits and index 1 leaves without saving. Both bring the
     * snapshot up to date and then press back again, which now passes through because
     * hasDataChanged returns false.
     */
    void showShallSaveChangesDialog() {

        String[] buttonLabels;
        buttonLabels = new String[]{AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.yes), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.cancel)};

        String shallSaveChanges = AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.save_changes_to_notes);

        ImprovedStyleDialog.createMultipleChoiceDialog (ParentActivity.getInstance(),
                "", shallSaveChanges,
                buttonLabels,2,
                (CharSequence itemClicked, Integer buttonClicked, Integer checkboxState) -> {

                        L.iT("TJCS", "buttonId = " + buttonClicked);

                        switch (buttonClicked)
                        {
                            // Saves with mComment as refreshed by hasDataChanged just before the
                            // dialog opened.
                            case 0:
                            {
                                //Save options
                                new BookmarksHelper(PreferencesManager.getInstance()).editCustomBookmark(mBookmarkId, mComment, mIsPublic, mIsAnon, () -> kotlin.Unit.INSTANCE);
                                originalComment = mComment;
                                originalIsPublic = mIsPublic;
                                originalIsAnon = mIsAnon;
                                ParentActivity.getInstance().onBackPressed();
                            }
                            break;

                            case 1:
                            {
                                //Leave without saving: mark the current values as unchanged
                                originalComment = mComment;
                                originalIsPublic = mIsPublic;
                                originalIsAnon = mIsAnon;
                                ParentActivity.getInstance().onBackPressed();
                            }
                            break;
                        }

                        return false;
                    });
    }
}
