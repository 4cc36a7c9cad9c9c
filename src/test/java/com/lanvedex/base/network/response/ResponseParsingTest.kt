/*
 * Parses sample backend replies with the Gson that NetworkModule hands Retrofit, so the assertions
 * hold for real responses too. Numbers that arrive as text must become ints, while an id stays
 * text. Objects keyed "0", "1" must become lists in key order, and "messages" may be an array, a
 * keyed object or false. The application is registered before each test because Book JSON parsing
 * reaches through it.
 */
package com.lanvedex.base.network.response

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.modules.NetworkModule
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Backend replies read through the Gson that NetworkModule gives Retrofit.
 */
@RunWith(RobolectricTestRunner::class)
class ResponseParsingTest {
    /**
     * The same Gson the app's converter uses, so its type adapters apply here.
     */
    private val gson = NetworkModule().provideGson()

    /** Book(JSONObject) reads the customer's saved books through the application, as in the app. */
    @Before
    fun holdTheApplication() = ContextHolder.setApplication(ApplicationProvider.getApplicationContext<Application>())

    @Test
    fun userBookListsReadNumbersSentAsTextAndPairCoversWithBooks() {
        // totalBooks and totalLikes arrive as strings, and covers is an object keyed "0" and "1"
        // rather than an array.
        val json = """{"status":"success","message":"","data":{"booklists":{"000":{
            "customBooklistId":15,"customerId":"42","booklistName":"Road trips","bookIds":["3","8"],
            "covers":{"0":{"bookId":3,"coverUrl":"https://img.example/3.jpg","iconBackgroundColor":"#112233"},
                      "1":{"bookId":8,"coverUrl":"https://img.example/8.jpg","iconBackgroundColor":"#445566"}},
            "totalBooks":"2","totalLikes":"5","profileIsMine":true,
            "profile":{"customerId":"42","displayName":"Ann","genderOptionId":2,"allProfileImageUrls":[]}}}}}"""

        // The anonymous TypeToken keeps the generic type, which a plain class literal would lose.
        val response: APIResponse<BooklistsResponse> =
            gson.fromJson(json, object : TypeToken<APIResponse<BooklistsResponse>>() {}.type)

        assertTrue(response.isSuccess)
        val list = response.data.booklists!!.getValue("000")
        // The numeric id is read as the text "15".
        assertEquals("15", list.customBooklistId)
        // "2" and "5" become the ints 2 and 5.
        assertEquals(2, list.totalBooks)
        assertEquals(5, list.totalLikes)
        // The keyed covers become a list in key order: 3, then 8.
        assertEquals(listOf(3, 8), list.coverModelsArray.map { it.bookId })
        assertEquals("Ann", list.profile?.displayName)
        assertEquals(2, list.profile?.genderOptionId)
    }

    @Test
    fun categoryBooksAreReadThroughBookJsonAndAFailureIsNotASuccess() {
        // A failure reply whose data is still filled in; the book is read through Book's JSON
        // parsing.
        val json = """{"status":"failure","message":"","data":{"categoryId":"12","totalBooks":"1",
            "categoryIsFollowable":1,"message":"Category closed",
            "books":{"000":{"bookId":77,"abridged":"0","duration":3600,"durationReadable":"1 hr",
                "title":"The Long Road"}}}}"""

        val response: APIResponse<CategoryBookListResponse> =
            gson.fromJson(json, object : TypeToken<APIResponse<CategoryBookListResponse>>() {}.type)

        // isSuccess follows status, even though data is present.
        assertFalse(response.isSuccess)
        assertEquals("Category closed", response.data.message)
        val book = response.data.books!!.getValue("000")
        // The JSON field bookId is exposed as id.
        assertEquals(77, book.id)
        assertEquals("The Long Road", book.title)
    }

    @Test
    fun inAppMessagesArriveAsAListWhetherSentAsArrayOrKeyedObject() {
        // Keys "1" and "0" arrive out of order, yet the list comes back as a then b, in key order.
        val keyed = """{"status":"success","data":{"message":[],"totalMessages":0},
            "messages":{"1":{"customerAppMessageId":"b"},"0":{"customerAppMessageId":"a"}}}"""
        // A false messages value, with null data, must still parse.
        val none = """{"status":"success","data":null,"messages":false}"""

        assertEquals(listOf("a", "b"),
            gson.fromJson(keyed, NotificationsResponse::class.java).messages?.map { it.customerAppMessageId })
        // A false value turns into an empty list, not null.
        assertEquals(emptyList<Any>(), gson.fromJson(none, NotificationsResponse::class.java).messages)
    }
}
