/*
 * Converts BookResponse to and from JSON with Moshi, covering 46 named properties. The constructor
 * resolves one delegate adapter per value type from the given Moshi instance. fromJson and toJson
 * share those delegates and the options table of names. Reading walks the object and collects each
 * property into a local variable, then checks the required ones and builds BookResponse only after
 * the object closes. Writing emits every property in options order, and required properties reject
 * both JSON null and absence while optional ones accept either.
 */
package com.lanvedex.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The delegate adapters are looked up eagerly as property initializers, so a type with no
 * registered adapter makes construction fail rather than the first parse.
 */
internal class BookResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BookResponse>() {
  /**
   * A name's position here is the index selectName returns and fromJson's when branches match, so
   * adding, removing or reordering a name means renumbering those branches; for example "title" is
   * index 7 and must stay paired with branch 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("familyId", "bookId", "abridged", "duration",
      "durationReadable", "sampleActualDuration", "language", "title", "articles",
      "numberOfReviews", "numRatings", "numSaved", "author", "narrator", "isFreeBook",
      "badgeId", "preventFreeTrialCredits", "canGetWithCredit", "synopsis",
      "iconBackgroundColor", "publicationDateLong", "publicationDateShort", "coverUrl",
      "thumbnailUrl", "rating", "narratorRating", "isSaved", "mediaUrl", "downloadUrl",
      "lastPlayed", "isPurchased", "isActiveUnlimited", "isComingSoon", "isPreOrdered",
      "authorArray", "authorLinks", "narratorArray", "narratorLinks", "productCategoryIds",
      "authors", "narrators", "seriesInformation", "tags", "alternateAbridgement", "cellType",
      "message")

  /**
   * Uses the boxed Integer type so a JSON null becomes Kotlin null, and serves every optional Int
   * property, not only familyId.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "familyId")

  /**
   * Primitive int type, shared by the four required Int properties bookId, duration, isSaved and
   * lastPlayed.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "bookId")

  /**
   * Serves every required String property; its declared type is non-null, so fromJson turns any
   * null result into an error at the call site.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "abridged")

  /**
   * Same String lookup as stringAdapter but typed nullable, used where null is an accepted value,
   * such as language, synopsis or message.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "language")

  /**
   * Serves canGetWithCredit and isComingSoon, the only two properties read as JSON booleans;
   * isFreeBook, isSaved and isPreOrdered are read as integers, so their JSON values must be
   * numbers.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "canGetWithCredit")

  /**
   * Shared by rating and narratorRating, both optional.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "rating")

  /**
   * Built with Types because generic element types are erased at runtime; shared by authorArray,
   * authorLinks, narratorArray and narratorLinks, all of them required.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "authorArray")

  /**
   * Elements use the boxed Integer type because a List cannot hold primitive ints; serves
   * productCategoryIds only.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "productCategoryIds")

  /**
   * Reads a JSON object whose keys become Strings and whose values become FollowItemResponse;
   * shared by the optional authors and narrators.
   */
  private val nullableMapOfStringFollowItemResponseAdapter: JsonAdapter<Map<String,
      FollowItemResponse>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, FollowItemResponse::class.java), emptySet(), "authors")

  private val nullableSeriesInformationResponseAdapter: JsonAdapter<SeriesInformationResponse?> =
      moshi.adapter(SeriesInformationResponse::class.java, emptySet(), "seriesInformation")

  /**
   * Unlike the map adapter, its declared type is non-null, so a tags value that is absent or null
   * fails the read.
   */
  private val listOfTagResponseAdapter: JsonAdapter<List<TagResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TagResponse::class.java),
      emptySet(), "tags")

  private val nullableAlternateAbridgementResponseAdapter: JsonAdapter<AlternateAbridgementResponse?>
      = moshi.adapter(AlternateAbridgementResponse::class.java, emptySet(),
      "alternateAbridgement")

  /**
   * A capacity of 34 matches the result's length exactly: 21 characters for
   * "GeneratedJsonAdapter(", 12 for "BookResponse" and 1 for ")".
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BookResponse").append(')') }

  /**
   * Every local starts as null, so after the loop a null required local means its name never
   * appeared. For an optional local, null covers both absence and an explicit JSON null. Required
   * properties are validated only once the whole object has been consumed.
   */
  override fun fromJson(reader: JsonReader): BookResponse {
      var familyId: Int? = null
      var bookId: Int? = null
      var abridged: String? = null
      var duration: Int? = null
      var durationReadable: String? = null
      var sampleActualDuration: Int? = null
      var language: String? = null
      var title: String? = null
      var articles: String? = null
      var numberOfReviews: Int? = null
      var numRatings: Int? = null
      var numSaved: Int? = null
      var author: String? = null
      var narrator: String? = null
      var isFreeBook: Int? = null
      var badgeId: Int? = null
      var preventFreeTrialCredits: Int? = null
      var canGetWithCredit: Boolean? = null
      var synopsis: String? = null
      var iconBackgroundColor: String? = null
      var publicationDateLong: String? = null
      var publicationDateShort: String? = null
      var coverUrl: String? = null
      var thumbnailUrl: String? = null
      var rating: Float? = null
      var narratorRating: Float? = null
      var isSaved: Int? = null
      var mediaUrl: String? = null
      var downloadUrl: String? = null
      var lastPlayed: Int? = null
      var isPurchased: String? = null
      var isActiveUnlimited: String? = null
      var isComingSoon: Boolean? = null
      var isPreOrdered: Int? = null
      var authorArray: List<String>? = null
      var authorLinks: List<String>? = null
      var narratorArray: List<String>? = null
      var narratorLinks: List<String>? = null
      var productCategoryIds: List<Int>? = null
      var authors: Map<String, FollowItemResponse>? = null
      var narrators: Map<String, FollowItemResponse>? = null
      var seriesInformation: SeriesInformationResponse? = null
      var tags: List<TagResponse>? = null
      var alternateAbridgement: AlternateAbridgementResponse? = null
      var cellType: String? = null
      var message: String? = null
      // Fails unless the next token opens a JSON object, so a top-level array or scalar never
      // reaches the loop.
      reader.beginObject()
      while (reader.hasNext()) {
        // selectName returns the matching index in options, or -1 for an unlisted name. If a name
        // repeats in the input, the later value overwrites the earlier one, because each branch
        // simply reassigns its local.
        when (reader.selectName(options)) {
          0 -> familyId = nullableIntAdapter.fromJson(reader)
          // Required-property pattern: a null from the delegate raises unexpectedNull here, inside
          // the loop. This is a different error from the missingProperty raised after the loop
          // when a name never appears at all.
          1 -> bookId = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("bookId", "bookId", reader)
          2 -> abridged = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("abridged", "abridged", reader)
          3 -> duration = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("duration", "duration", reader)
          4 -> durationReadable = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("durationReadable", "durationReadable", reader)
          // Optional-property pattern: whatever the delegate returns is stored, null included, and
          // nothing is checked later.
          5 -> sampleActualDuration = nullableIntAdapter.fromJson(reader)
          6 -> language = nullableStringAdapter.fromJson(reader)
          7 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          8 -> articles = nullableStringAdapter.fromJson(reader)
          9 -> numberOfReviews = nullableIntAdapter.fromJson(reader)
          10 -> numRatings = nullableIntAdapter.fromJson(reader)
          11 -> numSaved = nullableIntAdapter.fromJson(reader)
          12 -> author = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("author",
              "author", reader)
          13 -> narrator = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("narrator",
              "narrator", reader)
          14 -> isFreeBook = nullableIntAdapter.fromJson(reader)
          15 -> badgeId = nullableIntAdapter.fromJson(reader)
          16 -> preventFreeTrialCredits = nullableIntAdapter.fromJson(reader)
          17 -> canGetWithCredit = nullableBooleanAdapter.fromJson(reader)
          18 -> synopsis = nullableStringAdapter.fromJson(reader)
          19 -> iconBackgroundColor = nullableStringAdapter.fromJson(reader)
          20 -> publicationDateLong = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("publicationDateLong", "publicationDateLong", reader)
          21 -> publicationDateShort = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("publicationDateShort", "publicationDateShort", reader)
          22 -> coverUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coverUrl",
              "coverUrl", reader)
          23 -> thumbnailUrl = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("thumbnailUrl", "thumbnailUrl", reader)
          24 -> rating = nullableFloatAdapter.fromJson(reader)
          25 -> narratorRating = nullableFloatAdapter.fromJson(reader)
          26 -> isSaved = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isSaved", "isSaved", reader)
          27 -> mediaUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mediaUrl",
              "mediaUrl", reader)
          28 -> downloadUrl = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("downloadUrl", "downloadUrl", reader)
          29 -> lastPlayed = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("lastPlayed", "lastPlayed", reader)
          30 -> isPurchased = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isPurchased", "isPurchased", reader)
          31 -> isActiveUnlimited = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isActiveUnlimited", "isActiveUnlimited", reader)
          32 -> isComingSoon = nullableBooleanAdapter.fromJson(reader)
          33 -> isPreOrdered = nullableIntAdapter.fromJson(reader)
          // A list must be present and non-null, but an empty JSON array is accepted and yields an
          // empty list.
          34 -> authorArray = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("authorArray", "authorArray", reader)
          35 -> authorLinks = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("authorLinks", "authorLinks", reader)
          36 -> narratorArray = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("narratorArray", "narratorArray", reader)
          37 -> narratorLinks = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("narratorLinks", "narratorLinks", reader)
          38 -> productCategoryIds = listOfIntAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("productCategoryIds", "productCategoryIds", reader)
          // JSON null and absence both leave authors null, so the built object cannot tell the two
          // cases apart.
          39 -> authors = nullableMapOfStringFollowItemResponseAdapter.fromJson(reader)
          40 -> narrators = nullableMapOfStringFollowItemResponseAdapter.fromJson(reader)
          41 -> seriesInformation = nullableSeriesInformationResponseAdapter.fromJson(reader)
          42 -> tags = listOfTagResponseAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("tags", "tags", reader)
          43 -> alternateAbridgement = nullableAlternateAbridgementResponseAdapter.fromJson(reader)
          44 -> cellType = nullableStringAdapter.fromJson(reader)
          45 -> message = nullableStringAdapter.fromJson(reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // skipValue discards the whole value after the skipped name, including any nested
            // object or array, so the loop resumes at the next name.
            reader.skipValue()
          }
        }
      }
      // Consumes the closing brace and leaves the reader just past this object, so a caller
      // reading an enclosing array or object can continue.
      reader.endObject()
      // Arguments are evaluated left to right, so the first required property still null in this
      // order is the one reported. For example, an object lacking both title and tags fails with
      // missingProperty for title. Optional locals pass through unchanged.
      return BookResponse(
          familyId = familyId,
          bookId = bookId ?: throw Util.missingProperty("bookId", "bookId", reader),
          abridged = abridged ?: throw Util.missingProperty("abridged", "abridged", reader),
          duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
          durationReadable = durationReadable ?: throw Util.missingProperty("durationReadable",
              "durationReadable", reader),
          sampleActualDuration = sampleActualDuration,
          language = language,
          title = title ?: throw Util.missingProperty("title", "title", reader),
          articles = articles,
          numberOfReviews = numberOfReviews,
          numRatings = numRatings,
          numSaved = numSaved,
          author = author ?: throw Util.missingProperty("author", "author", reader),
          narrator = narrator ?: throw Util.missingProperty("narrator", "narrator", reader),
          isFreeBook = isFreeBook,
          badgeId = badgeId,
          preventFreeTrialCredits = preventFreeTrialCredits,
          canGetWithCredit = canGetWithCredit,
          synopsis = synopsis,
          iconBackgroundColor = iconBackgroundColor,
          publicationDateLong = publicationDateLong ?: throw Util.missingProperty("publicationDateLong",
              "publicationDateLong", reader),
          publicationDateShort = publicationDateShort ?: throw Util.missingProperty(
              "publicationDateShort", "publicationDateShort", reader),
          coverUrl = coverUrl ?: throw Util.missingProperty("coverUrl", "coverUrl", reader),
          thumbnailUrl = thumbnailUrl ?: throw Util.missingProperty("thumbnailUrl", "thumbnailUrl",
              reader),
          rating = rating,
          narratorRating = narratorRating,
          isSaved = isSaved ?: throw Util.missingProperty("isSaved", "isSaved", reader),
          mediaUrl = mediaUrl ?: throw Util.missingProperty("mediaUrl", "mediaUrl", reader),
          downloadUrl = downloadUrl ?: throw Util.missingProperty("downloadUrl", "downloadUrl",
              reader),
          lastPlayed = lastPlayed ?: throw Util.missingProperty("lastPlayed", "lastPlayed", reader),
          isPurchased = isPurchased ?: throw Util.missingProperty("isPurchased", "isPurchased",
              reader),
          isActiveUnlimited = isActiveUnlimited ?: throw Util.missingProperty("isActiveUnlimited",
              "isActiveUnlimited", reader),
          isComingSoon = isComingSoon,
          isPreOrdered = isPreOrdered,
          authorArray = authorArray ?: throw Util.missingProperty("authorArray", "authorArray",
              reader),
          authorLinks = authorLinks ?: throw Util.missingProperty("authorLinks", "authorLinks",
              reader),
          narratorArray = narratorArray ?: throw Util.missingProperty("narratorArray",
              "narratorArray", reader),
          narratorLinks = narratorLinks ?: throw Util.missingProperty("narratorLinks",
              "narratorLinks", reader),
          productCategoryIds = productCategoryIds ?:
              throw Util.missingProperty("productCategoryIds", "productCategoryIds", reader),
          authors = authors,
          narrators = narrators,
          seriesInformation = seriesInformation,
          tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
          alternateAbridgement = alternateAbridgement,
          cellType = cellType,
          message = message
      )
    }

  /**
   * Property order follows the options table and does not depend on which names were present when
   * the value was read.
   */
  override fun toJson(writer: JsonWriter, `value`: BookResponse?) {
    // A null BookResponse is never written here; callers that need JSON null go through the
    // nullSafe() wrapper, which handles null before this method is reached.
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each name call below is followed by exactly one value write. JsonWriter requires that
    // pairing, and calling name twice without a value in between throws.
    writer.beginObject()
    writer.name("familyId")
    // Optional values are passed as they are; the writer's serializeNulls setting decides whether
    // a null is written as JSON null or dropped together with its name.
    nullableIntAdapter.toJson(writer, `value`.familyId)
    writer.name("bookId")
    // Required properties are non-null in BookResponse, so each of these writes yields a real
    // value.
    intAdapter.toJson(writer, `value`.bookId)
    writer.name("abridged")
    stringAdapter.toJson(writer, `value`.abridged)
    writer.name("duration")
    intAdapter.toJson(writer, `value`.duration)
    writer.name("durationReadable")
    stringAdapter.toJson(writer, `value`.durationReadable)
    writer.name("sampleActualDuration")
    nullableIntAdapter.toJson(writer, `value`.sampleActualDuration)
    writer.name("language")
    nullableStringAdapter.toJson(writer, `value`.language)
    writer.name("title")
    stringAdapter.toJson(writer, `value`.title)
    writer.name("articles")
    nullableStringAdapter.toJson(writer, `value`.articles)
    writer.name("numberOfReviews")
    nullableIntAdapter.toJson(writer, `value`.numberOfReviews)
    writer.name("numRatings")
    nullableIntAdapter.toJson(writer, `value`.numRatings)
    writer.name("numSaved")
    nullableIntAdapter.toJson(writer, `value`.numSaved)
    writer.name("author")
    stringAdapter.toJson(writer, `value`.author)
    writer.name("narrator")
    stringAdapter.toJson(writer, `value`.narrator)
    writer.name("isFreeBook")
    nullableIntAdapter.toJson(writer, `value`.isFreeBook)
    writer.name("badgeId")
    nullableIntAdapter.toJson(writer, `value`.badgeId)
    writer.name("preventFreeTrialCredits")
    nullableIntAdapter.toJson(writer, `value`.preventFreeTrialCredits)
    writer.name("canGetWithCredit")
    nullableBooleanAdapter.toJson(writer, `value`.canGetWithCredit)
    writer.name("synopsis")
    nullableStringAdapter.toJson(writer, `value`.synopsis)
    writer.name("iconBackgroundColor")
    nullableStringAdapter.toJson(writer, `value`.iconBackgroundColor)
    writer.name("publicationDateLong")
    stringAdapter.toJson(writer, `value`.publicationDateLong)
    writer.name("publicationDateShort")
    stringAdapter.toJson(writer, `value`.publicationDateShort)
    writer.name("coverUrl")
    stringAdapter.toJson(writer, `value`.coverUrl)
    writer.name("thumbnailUrl")
    stringAdapter.toJson(writer, `value`.thumbnailUrl)
    writer.name("rating")
    nullableFloatAdapter.toJson(writer, `value`.rating)
    writer.name("narratorRating")
    nullableFloatAdapter.toJson(writer, `value`.narratorRating)
    writer.name("isSaved")
    intAdapter.toJson(writer, `value`.isSaved)
    writer.name("mediaUrl")
    stringAdapter.toJson(writer, `value`.mediaUrl)
    writer.name("downloadUrl")
    stringAdapter.toJson(writer, `value`.downloadUrl)
    writer.name("lastPlayed")
    intAdapter.toJson(writer, `value`.lastPlayed)
    writer.name("isPurchased")
    stringAdapter.toJson(writer, `value`.isPurchased)
    writer.name("isActiveUnlimited")
    stringAdapter.toJson(writer, `value`.isActiveUnlimited)
    writer.name("isComingSoon")
    nullableBooleanAdapter.toJson(writer, `value`.isComingSoon)
    writer.name("isPreOrdered")
    nullableIntAdapter.toJson(writer, `value`.isPreOrdered)
    writer.name("authorArray")
    // Written as a JSON array in element order; an empty list becomes [].
    listOfStringAdapter.toJson(writer, `value`.authorArray)
    writer.name("authorLinks")
    listOfStringAdapter.toJson(writer, `value`.authorLinks)
    writer.name("narratorArray")
    listOfStringAdapter.toJson(writer, `value`.narratorArray)
    writer.name("narratorLinks")
    listOfStringAdapter.toJson(writer, `value`.narratorLinks)
    writer.name("productCategoryIds")
    listOfIntAdapter.toJson(writer, `value`.productCategoryIds)
    writer.name("authors")
    // A map is written as a JSON object with its String keys as names and each FollowItemResponse
    // as the value.
    nullableMapOfStringFollowItemResponseAdapter.toJson(writer, `value`.authors)
    writer.name("narrators")
    nullableMapOfStringFollowItemResponseAdapter.toJson(writer, `value`.narrators)
    writer.name("seriesInformation")
    nullableSeriesInformationResponseAdapter.toJson(writer, `value`.seriesInformation)
    writer.name("tags")
    listOfTagResponseAdapter.toJson(writer, `value`.tags)
    writer.name("alternateAbridgement")
    nullableAlternateAbridgementResponseAdapter.toJson(writer, `value`.alternateAbridgement)
    writer.name("cellType")
    nullableStringAdapter.toJson(writer, `value`.cellType)
    writer.name("message")
    nullableStringAdapter.toJson(writer, `value`.message)
    writer.endObject()
  }
}
