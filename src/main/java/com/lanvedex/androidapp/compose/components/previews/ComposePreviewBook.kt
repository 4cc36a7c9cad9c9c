/*
 * Supplies fixed sample book data for Compose previews. Each constructor value is copied once, at
 * construction, into a private BookResponse. That BookResponse feeds two outputs: a single cached
 * Book, and BookTileUIModel values built on each request. Callers change sample data by passing
 * constructor arguments or by calling copy(), which builds a new BookResponse and Book.
 */
package com.lanvedex.androidapp.compose.components.previews

import com.lanvedex.base.model.AlternateAbridgementResponse
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookResponse
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.FollowItemResponse
import com.lanvedex.base.model.SeriesInformationResponse
import com.lanvedex.base.model.TagResponse
import com.lanvedex.base.model.ui.BookTileUIModel

/**
 * Preview-only book data with fixed sample defaults. Each field is passed unchanged to
 * BookResponse.
 */
data class ComposePreviewBook(
    val familyId: Int? = null,
    val bookId: Int = 0,
    val abridged: String = "",
    val duration: Int = 12345,
    val durationReadable: String = "",
    val sampleActualDuration: Int? = 304,
    val language: String? = null,
    val title: String = "Preview Book Title",
    val articles: String? = null,
    val numberOfReviews: Int? = 3,
    val numRatings: Int? = 27,
    val numSaved: Int? = 3,
    val author: String = "Author 1",
    val narrator: String = "Narrator 1",
    val isFreeBook: Int? = 0,
    val badgeId: Int? = null,
    val preventFreeTrialCredits: Int? = null,
    val canGetWithCredit: Boolean? = true,
    val synopsis: String? = "Book Description Example",
    val iconBackgroundColor: String? = "#000000",
    val publicationDateLong: String = "February 2023",
    val publicationDateShort: String = "",
    val coverUrl: String = "https://covers.lanvedex.com/images/covers/full/9780525633686.jpg",
    val thumbnailUrl: String = "",
    val rating: Float? = 4.5f,
    val narratorRating: Float? = 3f,
    var isSaved: Int = 1,
    val mediaUrl: String = "",
    val downloadUrl: String = "",
    val lastPlayed: Int = 1,
    val isPurchased: String = "1",
    val isActiveUnlimited: String = "",
    val isComingSoon: Boolean? = false,
    val isPreOrdered: Int? = 0,
    val authorArray: List<String> = listOf("Author 1", "Author 2", "Author 3"),
    val authorLinks: List<String> = listOf(),
    val narratorArray: List<String> = listOf("Narrator 1", "Narrator 2", "Narrator 3"),
    val narratorLinks: List<String> = listOf(),
    val productCategoryIds: List<Int> = listOf(),
    val authors: Map<String, FollowItemResponse> = mapOf(),
    val narrators: Map<String, FollowItemResponse> = mapOf(),
    val seriesInformation: SeriesInformationResponse? = null,
    val tags: List<TagResponse> = listOf(
        TagResponse("", "Tag 1 Text", "", "#EF7521"),
        TagResponse("", "Tag 2 Text", "", "#EF7521")
    ),
    val alternateAbridgement: AlternateAbridgementResponse? = null,
    val cellType: String? = null,
    val message: String? = null
) {
    // Evaluated once when the object is constructed, so it holds the values present at that
    // moment. Reassigning the var isSaved afterwards leaves bookResponse, and therefore book and
    // every tile model, unchanged. Because it is declared in the class body, it takes no part in
    // the data class equals, hashCode, toString or copy.
    private val bookResponse = BookResponse(
        familyId = familyId,
        bookId = bookId,
        abridged = abridged,
        duration = duration,
        durationReadable = durationReadable,
        sampleActualDuration = sampleActualDuration,
        language = language,
        title = title,
        articles = articles,
        numberOfReviews = numberOfReviews,
        numRatings = numRatings,
        numSaved = numSaved,
        author = author,
        narrator = narrator,
        isFreeBook = isFreeBook,
        badgeId = badgeId,
        preventFreeTrialCredits = preventFreeTrialCredits,
        canGetWithCredit = canGetWithCredit,
        synopsis = synopsis,
        iconBackgroundColor = iconBackgroundColor,
        publicationDateLong = publicationDateLong,
        publicationDateShort = publicationDateShort,
        coverUrl = coverUrl,
        thumbnailUrl = thumbnailUrl,
        rating = rating,
        narratorRating = narratorRating,
        isSaved = isSaved,
        mediaUrl = mediaUrl,
        downloadUrl = downloadUrl,
        lastPlayed = lastPlayed,
        isPurchased = isPurchased,
        isActiveUnlimited = isActiveUnlimited,
        isComingSoon = isComingSoon,
        isPreOrdered = isPreOrdered,
        authorArray = authorArray,
        authorLinks = authorLinks,
        narratorArray = narratorArray,
        narratorLinks = narratorLinks,
        productCategoryIds = productCategoryIds,
        authors = authors,
        narrators = narrators,
        seriesInformation = seriesInformation,
        tags = tags,
        alternateAbridgement = alternateAbridgement,
        cellType = cellType,
        message = message
    )

    // Wrapped once from bookResponse, so book and every getBook call return the same Book instance.
    @get:JvmName("book")
    val book = Book(bookResponse, false, false)

    // Returns the cached book rather than wrapping bookResponse again. Without the
    // @get:JvmName("book") on the property, its generated getter would share the JVM signature
    // getBook() with this method and the two would clash.
    fun getBook(): Book {
        return book
    }

    // Builds a new model on each call from the fields of bookResponse, which match the constructor
    // values. The badge comes from BadgeOption.fromId, with a null badgeId replaced by 0, so the
    // defaults call fromId(0). The model's duration is the text durationReadable, which is empty
    // by default, not the numeric duration of 12345. isPlayable is always false and progress is
    // always null, whatever the sample data says.
    fun getBookTileUIModel(displayFormat: BookTileDisplayFormat = BookTileDisplayFormat.Standard): BookTileUIModel {
        // The return inside let is a non-local return from the inline lambda, so it exits
        // getBookTileUIModel directly with the built model.
        bookResponse.let {
            return BookTileUIModel(
                id = it.bookId,
                tileFormat = displayFormat,
                cover = it.coverUrl,
                title = it.title,
                author = it.author,
                rating = it.rating,
                badgeOption = BadgeOption.fromId(it.badgeId ?: 0),
                isPlayable = false,
                progress = null,
                duration = it.durationReadable,
                description = it.synopsis,
                backgroundColor = it.iconBackgroundColor
            )
        }
    }
}
