/*
 * Keeps a process-wide list of the user's libraries, filled by an asynchronous library request,
 * and answers queries over that list. newInstance must run first, since getInstance returns null
 * until then. A completed request replaces the list and reports to the caller's callback. The
 * query methods scan the current list by name and by active flag, keeping the library named "My
 * Books" apart from the others.
 */
package com.lanvedex.base.helpers;

import android.app.Application;

import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.Library;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads and holds the user's libraries.
 */

public class LibraryManager {
    private static LibraryManager instance = null;
    /**
     * Replaced on every newInstance call, even when the instance already exists.
     */
    static Application application;
    final String TAG = "LibraryManager";
    ArrayList<Library> librariesArray = new ArrayList<>();
    /**
     * Set to true by a failure status and reset to false by a later success status.
     */
    private boolean allLibrariesAreEmpty = false;

    /**
     * Passed as the request's time-to-live, together with the chosen cache behaviour.
     */
    int mTTL = 2629746;

    public interface LibraryLoadedInterface {
        public void onComplete(boolean loadSucess);
    }

    public static void newInstance(Application application) {
        LibraryManager.application = application;
        if (instance == null) {
            instance = new LibraryManager();
        }
    }

    public boolean areAllLibrariesEmpty(){
        return allLibrariesAreEmpty;
    }

    public static LibraryManager getInstance() {
        return instance;
    }

    /**
     * The callback runs with true on a success status and with false on a failure status or a
     * request error or when the JSON lacks an expected field. It does not run at all when the
     * status is anything else.
     */
    public void getLibraries( final LibraryLoadedInterface libraryLoadedInterface, APIRequest.CacheBehaviour cacheBehaviour) {
        L.iT("TJMYBOOKS", "getLibraries");
    APIRequest.connect(APIRequests.V2_GET_LIBRARY_SPLASH)
        .setTag(TAG)
        .setCacheBehaviour(cacheBehaviour)
        .setTTL(mTTL)
        .setWaiter(
            new APIWaiter() {
              @Override
              public void executionCompleted(String tag, JSONObject returnedJSON, boolean cached, String callTag) {
                L.iT("TJMYBOOKS", "executionCompleted");
                L.iT("TJMYBOOKS", "getLibraries isCahced = " + cached);

                try {
                  String status = null;
                  status = returnedJSON.getString("status");
                  // The data object is read before the status is checked, so a failure response
                  // without data throws here and never reaches the failure branch below.
                  JSONObject data = returnedJSON.getJSONObject("data");
                  if (status.equals("success")) {
                    JSONArray jsonArray = data.getJSONArray("libraries");
                    allLibrariesAreEmpty = false;
                    // A fresh list is assigned instead of clearing the old one, so a list handed
                    // out earlier by getLibrariesArray keeps its previous contents.
                    librariesArray = new ArrayList<Library>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                      librariesArray.add(new Library((JSONObject) jsonArray.get(i)));
                    }
                    L.iT("TJLIBRARY", "" + librariesArray.size());
                    // Reading the first name requires the success response to hold at least one
                    // library; an empty array throws IndexOutOfBoundsException, which the
                    // JSONException handler does not catch.
                    L.iT("TJLIBRARY", librariesArray.get(0).getLibraryName());
                    if (libraryLoadedInterface != null) {
                      libraryLoadedInterface.onComplete(true);
                    }
                  }
                    if(status.equals("failure")){
                        allLibrariesAreEmpty = true;
                        if (libraryLoadedInterface != null) {
                            libraryLoadedInterface.onComplete(false);
                        }
                    }
                } catch (JSONException e) {
                  e.printStackTrace();
                  if (libraryLoadedInterface != null) {
                    libraryLoadedInterface.onComplete(false);
                  }
                }
              }

              @Override
              public void executionError(String tag, int errCode) {
                if (libraryLoadedInterface != null) {
                  libraryLoadedInterface.onComplete(false);
                }
              }
            }).fire();
    }

    public ArrayList<Library> getLibrariesArray() {
        return librariesArray;
    }

    /**
     * Copies the My Books books into a new ArrayList. The My Books library must exist, since
     * getMyBooksLibrary otherwise returns null and the loop throws.
     */
    public ArrayList<Book> getMyBooks() {
        ArrayList<Book> returnArray = new ArrayList<Book>();
        Library mybooks = getMyBooksLibrary();
        for(Book b: mybooks.getBooksArray()) returnArray.add(b);

        return returnArray;
    }

    /**
     * Matches the name exactly and returns the first hit, or null when no library has that name.
     */
    public Library getMyBooksLibrary() {
        Library returnArray = null;
        for(Library lib: librariesArray) {
            if(lib.getLibraryName().equals("My Books")) {
                returnArray = lib;
                break;
            }
        }

        return returnArray;
    }

    public int getLibrariesCount() {
        return librariesArray.size();
    }

    /**
     * Returns the first library other than My Books whose active flag is 1, or null when none is
     * active. hasActiveLibrary applies the same test but only reports whether a match exists.
     */
    public Library getActiveUnlimitedLibrary() {
        for (Library lib : librariesArray) {
            // Skip "My Books"
            if (lib.getLibraryName().equals("My Books")) {
                continue;
            }
            if (lib.getListActive() == 1) {
                return lib;
            }
        }
        return null;
    }

    public boolean hasActiveLibrary() {
        for (Library lib : librariesArray) {
            // Skip "My Books"
            if (lib.getLibraryName().equals("My Books")) {
                continue;
            }
            if (lib.getListActive() == 1) {
                return true;
            }
        }
        return false;
    }
    /**
     * Collects libraries whose active flag is exactly 0; a flag of any other value puts a library
     * in neither this list nor the active lookups.
     */
    public ArrayList<Library> getExpiredUnlimitedLibraries() {
        ArrayList<Library> libraries = new ArrayList<>();
        for (Library lib : librariesArray) {
            // Skip "My Books"
            if (lib.getLibraryName().equals("My Books")) {
                continue;
            }
            if (lib.getListActive() == 0) {
                libraries.add(lib);
            }
        }
        return libraries;
    }
}
