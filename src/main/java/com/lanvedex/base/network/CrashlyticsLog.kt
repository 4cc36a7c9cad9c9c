/*
 * Defines a closed set of log entries, each carrying one ready-made text in `message`. Events with
 * no details are singleton objects with fixed text. The remaining events are classes that build
 * their text once, at construction, from their arguments. Some of them pick between two wordings
 * with a flag. Because the class is sealed, a `when` over a `CrashlyticsLog` can cover every case
 * without an `else` branch.
 */
package com.lanvedex.base.network

sealed class CrashlyticsLog(val message: String) {

    object AppStartup : CrashlyticsLog("App Startup")
    object FirstLaunchFromBeginnings : CrashlyticsLog("First launch from beginnings")

    class NavigatedTo(destination: String) : CrashlyticsLog("Navigated to $destination")

    /**
     * With the empty default the text is just "Logged in"; passing "Foo" yields "Logged in with
     * Foo".
     */
    class LoggedIn(thirdPartyName: String = "") : CrashlyticsLog(
        if (thirdPartyName.isNotEmpty()) {
            "Logged in with $thirdPartyName"
        } else {
            "Logged in"
        }
    )
    object LoggedOut : CrashlyticsLog("Logged out")

    class TappedBook(book: String) : CrashlyticsLog("Tapped book: $book")
    class PlayedBook(bookTitle: String) : CrashlyticsLog("Played book: $bookTitle")
    class PausedBook(bookTitle: String) : CrashlyticsLog("Paused book: $bookTitle")
    class AddedBookmark(bookTitle: String) : CrashlyticsLog("Added Bookmark: $bookTitle")

    object MaximizedPlayer : CrashlyticsLog("Maximized Player")
    object MinimizedPlayer : CrashlyticsLog("Minimized Player")

    object AppBackgrounded : CrashlyticsLog("App backgrounded")
    object AppForegrounded : CrashlyticsLog("App foregrounded")

    /**
     * The type comes before the heading in the text, the reverse of the argument order.
     */
    class TappedSpotlight(heading: String, type: String) : CrashlyticsLog("Tapped Spotlight Type: $type - Info: $heading")
    /**
     * For example, query "cats" with isAutoComplete true gives "Autocomplete Searched for: cats".
     */
    class SearchedFor(query: String, isAutoComplete: Boolean) : CrashlyticsLog(
        if (isAutoComplete) {
            "Autocomplete Searched for: $query"
        } else {
            "Searched for: $query"
        }
    )

    class TappedGenre(genre: String) : CrashlyticsLog("Tapped genre: $genre")

    class ReviewedBook(bookTitle : String) : CrashlyticsLog("Reviewed book: $bookTitle")

    object Subscribed : CrashlyticsLog("Subscribed")
    object ReferredAFriend : CrashlyticsLog("Referred a friend")

    /**
     * The text says "Previous", so callers pass the version code the app had before the upgrade.
     */
    class UpgradedFromVersion(appVersionCode: Int): CrashlyticsLog("Previous app version code: $appVersionCode")

    object StartedCasting : CrashlyticsLog("Started casting")
    object StoppedCasting : CrashlyticsLog("Stopped casting")
    class UsedCredit(bookTitle: String): CrashlyticsLog("Used Credit for book: $bookTitle")

    /**
     * One class covers both actions; isUpdate false produces "Created booklist: …".
     */
    class CreatedOrUpdatedBooklist(booklistName: String, isUpdate: Boolean) : CrashlyticsLog(
        if (isUpdate) {
            "Updated booklist: $booklistName"
        } else {
            "Created booklist: $booklistName"
        }
    )
    class SetSleepTimer(timerValue: String) : CrashlyticsLog("Set sleep timer: $timerValue")
    class SetNarrationSpeed(speed: String) : CrashlyticsLog("Set narration speed: $speed")

    class ClaimedVIPReward(reward: String): CrashlyticsLog("Claimed VIP Reward: $reward")
    class ClaimedMemberDeal(dealName: String): CrashlyticsLog("Claimed Member Deal: $dealName")

    class TappedDownload(bookTitle: String): CrashlyticsLog("Tapped download: $bookTitle")


    /**
     * Only the direction is recorded, not the distance or the position reached.
     */
    class MovedPlayerScrubber(isForward: Boolean): CrashlyticsLog(if (isForward) {
        "Moved player scrubber forward"
    } else {
        "Moved player scrubber backwards"
    })
    /**
     * The same event records both adding and removing, chosen by isAdding.
     */
    class TappedWishlist(bookTitle: String, isAdding: Boolean): CrashlyticsLog(if (isAdding) {
        "Added to Wishlist: $bookTitle"
    } else {
        "Removed from Wishlist: $bookTitle"
    })
}
