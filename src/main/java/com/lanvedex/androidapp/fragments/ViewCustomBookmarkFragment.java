/*
 * Shows the user's custom bookmarks for one book as a list under a cover-image header, and lets a
 * tapped bookmark start playback from its saved second. The book comes from the fragment arguments
 * in onCreateView, which inflates the layout and calls init. init rebuilds the list from two
 * preference strings each time it runs, whether from onCreateView or from update. Choosing Play
 * stores the position locally and posts it to the server when logged in. It then either seeks the
 * player that already holds this book or starts the book afresh.
 */
package com.lanvedex.androidapp.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.CustomBookmarkItemAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.model.CustomBookmarkItem;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.TimeConstants;
import com.lanvedex.base.views.FadeInNetworkImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewCustomBookmarkFragment extends AudiobooksFragment {
    /**
     * Kept so update can re-run init on the same root and getView can return it when the base
     * class has no view.
     */
    private View mView = null;
    /**
     * Read from the arguments only while still null, so a later onCreateView keeps the book
     * already held.
     */
    private Book mBook = null;

    private ListView listView = null;
    CustomBookmarkItemAdapter adapter;
    /**
     * Replaced by a new list at the start of every init, so each adapter gets its own list.
     */
    ArrayList<CustomBookmarkItem> list = new ArrayList<>();

    FontTextView no_notes_text;
    ImageView blur = null;
    FadeInNetworkImageView cover = null;


    /**
     * Registers the new fragment with ParentActivity's instance when one exists, then stores the
     * book under the "book" argument key that onCreateView reads back.
     */
    public static ViewCustomBookmarkFragment newInstance(Book book) {
        ViewCustomBookmarkFragment f = new ViewCustomBookmarkFragment();
        if (ParentActivity.getInstance() != null)
            ParentActivity.getInstance().setViewCustomBookmarkFragment(f);
        Bundle b = new Bundle();
        b.putParcelable("book", book);
        f.setArguments(b);
        return f;
    }

    /**
     * True only while attached and not being detached or removed, so update never rebuilds views
     * for a fragment that is leaving.
     */
    private boolean isFragmentUIActive() {
        return isAdded() && !isDetached() && !isRemoving();
    }

    /**
     * Rebuilds the whole list from preferences using the saved root view; does nothing while the
     * fragment is not active.
     */
    public void update() {
        if (isFragmentUIActive()) {
            init(mView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mBook == null) {
            mBook = (Book) getArguments().get("book");
        }
        mView = inflater.inflate(R.layout.fragment_view_custombookmark, container, false);
        init(mView);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set again on every resume from the book's main title and subtitle.
        if (mBook != null) {
            setTitle(mBook.getMainTitle(), mBook.getSubtitle());
        }
    }

    /**
     * Writes the position to preferences before the login check, so it is kept even when logged
     * out. It then posts it as "bookmarkSeconds" to the bookmark endpoint with "/<bookId>"
     * appended, at high priority; for example, 754 seconds is sent as the string "754".
     */
    void storeAndUploadBookPlaybackPosition(Book book, int seconds) {
        AudiobooksApp.getInstance().getYourBookHelper().storeBookPlaybackPositionToPreferences(book, seconds);
        ArrayList<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("bookmarkSeconds", "" + seconds));

        // We don't need to upload any info to the server unless we are logged in
        if (!AudiobooksApp.getInstance().isLoggedIn()) return;

        APIRequest.connect(APIRequests.V2_POST_BOOKMARK).addToUri("/" + book.getId()).
                setPriority(APIRequest.RequestPriority.HIGH).withPostParameters(postParams).setWaiter(new APIWaiter() {
            @Override
            public void executionCompleted(String errorMessage, JSONObject data, boolean rawDataPreprocessFailure, String rawData) {
                // Nothing to do here
            }

            // On a failed request the same position is written to preferences again, so the local
            // copy still holds it.
            @Override
            public void executionError(String errorMessage, int errorId) {
                // store the bookmark in preferences
                AudiobooksApp.getInstance().getYourBookHelper().storeBookPlaybackPositionToPreferences(book, seconds);
            }
        }).fire();
    }

    private void init(View mView) {
        list = new ArrayList<>();
        // listView persists between calls, so this is true only on the very first init of this
        // fragment instance.
        boolean firstInit = (listView == null);
        listView = (ListView) mView.findViewById(R.id.listview);
        no_notes_text = (FontTextView) mView.findViewById(R.id.no_notes_text);

        // A new header is inflated on every call, but it is only attached below when the list has
        // no header yet, so repeated init never stacks headers.
        final RelativeLayout headerView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_view_custombookmark_header, null);
        blur = (ImageView) headerView.findViewById(com.lanvedex.network.R.id.blur);
        cover = (FadeInNetworkImageView) headerView.findViewById(com.lanvedex.network.R.id.cover);
        cover.enabledBitmapBasesBackground();


        ImageHelper.displayBackground(mBook.getCoverUrl(), blur, false, false, ParentActivity.getInstance());

        // A missing or malformed colour string makes parseColor throw, and the exception is
        // swallowed, leaving the default background.
        try {
            blur.setBackgroundColor(Color.parseColor(mBook.getIconBackgroundColor()));
        } catch (Exception ex) {
        }
        cover.setImageUrl(mBook.getCoverUrl(), ImageHelper.getClassicImageLoader());

        try {
            cover.setBackgroundColor(Color.parseColor(mBook.getIconBackgroundColor()));
        } catch (Exception ex) {
        }

        // Add the header if this is the first time initialising, or if for some reason it isn't there yet
        if (firstInit || listView.getHeaderViewsCount() < 1)
            listView.addHeaderView(headerView);

        // Replaces any listener set by an earlier init, so taps never fire twice.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                L.iT("TJCB", "onItemClick");
                // The parent's adapter includes the header, and a header added without data yields
                // null here, so a tap on the header returns early.
                final CustomBookmarkItem currentBookmark = (CustomBookmarkItem) parent.getAdapter().getItem(position);
                if (currentBookmark == null)
                    return;

                AudiobooksApp.getInstance();
                final CharSequence[] items = {AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.play), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.cancel)};
                AlertDialog.Builder builder = new AlertDialog.Builder(ParentActivity.getInstance());
                FontTextView dialog_title = (FontTextView) ParentActivity.getInstance().getLayoutInflater().inflate(R.layout.dialog_title, null);
                // The dialog title asks whether to start from the bookmark time, formatted by
                // TimeConstants.secondsToHMS.
                dialog_title.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.commence_playback_from) + " " + TimeConstants.secondsToHMS(currentBookmark.getBookmarkSeconds(), true) + "?");
                builder.setCustomTitle(dialog_title).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        L.iT("TJCB", "onclick which = " + which);

                        // Index 0 is Play, the first entry in items; Cancel (index 1) only reaches
                        // the dismiss below.
                        if (which == 0) {
                            L.iT("TJDIAL", "3");
                            int seconds = currentBookmark.getBookmarkSeconds();
                            L.iT("TJCB", "seconds = " + seconds);

                            // The book object is given the bookmark seconds as its media position
                            // before any of the play paths below use it.
                            mBook.updateMediaInformation(
                                    mBook.getMediaUrl(),
                                    mBook.getDownloadUrl(),
                                    seconds
                            );
                            storeAndUploadBookPlaybackPosition(mBook, seconds);
                            // If the player already holds this book and is playable, it seeks; if
                            // it holds this book but is not playable, it toggles play. With
                            // another book or no book, it logs a play event and calls playBook.
                            if (MediaPlayerController.getPlayingBook() != null) {
                                L.iT("TJCB", "1");
                                if (MediaPlayerController.getPlayingBook().getId() == mBook.getId()) {
                                    L.iT("TJCB", "2");
                                    if (MediaPlayerService.isInPlayableState()) {
                                        L.iT("TJCB", "3");
                                        // The player takes milliseconds, so a bookmark at 754
                                        // seconds seeks to 754000.
                                        int position = currentBookmark.getBookmarkSeconds() * 1000;
                                        // When casting, the seek goes to the cast session, and
                                        // playback is resumed only if the cast device is not
                                        // already playing.
                                        if (AudiobooksApp.getInstance().getCastHelper().isGoogleCastConnected()) {
                                            AudiobooksApp.getInstance().getCastHelper().seekTo(position);
                                            if (!AudiobooksApp.getInstance().getCastHelper().isCastPlaying()) {
                                                MediaPlayerController.getInstance().togglePlay(true);
                                            }
                                        } else if (MediaPlayerService.isPlaying()) {
                                            L.iT("TJCB", "4");
                                            MediaPlayerService.seekTo(position);
                                        } else {
                                            // Paused locally: seek first, then resume, so playback
                                            // starts from the bookmark and not from the old
                                            // position.
                                            L.iT("TJCB", "5");
                                            MediaPlayerService.seekTo(position);
                                            MediaPlayerController.getInstance().togglePlay(true);
                                        }
                                    } else {
                                        // Not playable for the same book, so no seek is attempted;
                                        // toggling play relies on the media position set above.
                                        L.iT("TJCB", "6");
                                        MediaPlayerController.getInstance().togglePlay(true);
                                    }
                                } else {
                                    L.iT("TJCB", "7");
                                    EventTracker.getInstance().sendPlayBookEvent(mBook.isAbridged(), mBook.getAuthor(), mBook.getId(), mBook.getDurationInSeconds(), mBook.getTitle(), "play", AudiobooksApp.getInstance().getBookHelper().isSampleHack(mBook), ParentActivity.getInstance().getCurrentMenu(), "source");
                                    MediaPlayerController.getInstance().playBook(mBook);
                                }

                            } else {
                                L.iT("TJCB", "8");
                                EventTracker.getInstance().sendPlayBookEvent(mBook.isAbridged(), mBook.getAuthor(), mBook.getId(), mBook.getDurationInSeconds(), mBook.getTitle(), "play", AudiobooksApp.getInstance().getBookHelper().isSampleHack(mBook), ParentActivity.getInstance().getCurrentMenu(), "source");
                                // A missing service is only logged; playBook is still called.
                                if (MediaPlayerService.getInstance() == null) {
                                    L.iT("ERRORCHECK", "MPS is null");
                                }
                                MediaPlayerController.getInstance().playBook(mBook);
                            }

                        }
                        dialog.dismiss();
                    }
                });
                final AlertDialog alertDialog = builder.create();
                // The dialog is shown only while the activity exists and is not finishing.
                if (ParentActivity.getInstance() != null && !ParentActivity.getInstance().isFinishing())
                    alertDialog.show();
            }
        });


        // Per-book bookmarks are stored as JSON under "custombookmarks_" plus the book id, and the
        // ids of books that have bookmarks under "custombookmarks_booklist".
        String JSONUserCustomBookmarksString = PreferencesManager.getInstance().getStringPreference("custombookmarks_" + mBook.getId());
        String JSONCustomBookmarkBooks = PreferencesManager.getInstance().getStringPreference("custombookmarks_booklist");


        // With no booklist at all, the empty text is shown and the list hidden, and no adapter is
        // set.
        if (JSONCustomBookmarkBooks == null || JSONCustomBookmarkBooks.isEmpty()) {
            no_notes_text.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        // The book id is matched as a substring of the booklist string, and the per-book JSON must
        // also exist; otherwise the empty state is shown.
        if (JSONUserCustomBookmarksString != null && JSONCustomBookmarkBooks.contains("" + mBook.getId())) {
            no_notes_text.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            no_notes_text.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }


        try {
            // Expects an object whose "bookmarks" member maps keys to bookmark objects; each
            // becomes a CustomBookmarkItem in the order keys() returns them.
            JSONObject userBookmarks = new JSONObject(JSONUserCustomBookmarksString);
            userBookmarks = userBookmarks.getJSONObject("bookmarks");
            Iterator<String> iter = userBookmarks.keys();

            while (iter.hasNext()) {

                String key = iter.next();
                JSONObject json = userBookmarks.getJSONObject(key);

                CustomBookmarkItem item = new CustomBookmarkItem(json.getInt("customBookmarkId"), json.getInt("bookmarkSeconds"),
                        json.getInt("anon"), json.getInt("isPublic"), json.optString("comment", ""));
                list.add(item);


            }
            adapter = new CustomBookmarkItemAdapter(mBook, getActivity(), list, listView, getActivity());
            listView.setAdapter(adapter);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }




    }

    /**
     * Falls back to the stored root when the base class has no view, so callers still get the
     * inflated layout.
     */
    @Override
    public View getView() {
        if(super.getView() != null)
            return super.getView();
        return mView;
    }

}
