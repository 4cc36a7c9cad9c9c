/*
 * Invites a friend by email, optionally with a book to recommend.
 */
package com.lanvedex.base.repository.referafriend

import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.ReferAFriendService
import com.lanvedex.base.network.response.EmptyResponse
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ReferAFriendRepository @Inject constructor(
    private val service: ReferAFriendService,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    /** Fails with the server's message when the invitation is refused. */
    suspend fun inviteAFriend(email: String, bookId: Int? = null): Result<EmptyResponse> =
        withContext(ioDispatcher) {
            try {
                val response = service.inviteAFriend(email, bookId)
                val data = response.data
                if (response.isSuccess && data != null) Result.success(data)
                else Result.failure(Exception(data?.message ?: response.message.orEmpty()))
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
}
