/*
 * Runs the app start-up request through StartUpService in two ways and reduces each reply to a
 * Result holding the parsed JSON. The first uses Retrofit's callback enqueue, and the second uses
 * a suspending call that returns a Response. Both count a reply as success only when its "status"
 * field equals "success". Otherwise the failure carries the reply's "message", an error body or an
 * exception.
 */
package com.lanvedex.base.repository

import com.lanvedex.base.network.StartUpService
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StartUpRepository @Inject constructor(
    private val startUpService: StartUpService,
) {
    suspend fun performStartUp(
        deviceId: String,
        deviceType: String,
        version: String,
        osVersion: String,
        includePrepaid: Int = 0
    ): Result<JSONObject?> {
        return try {
            // suspendCoroutine turns the enqueue callback into a suspension, and each branch below
            // resumes the continuation once.
            suspendCoroutine { continuation ->
                startUpService.startUp(
                    deviceId,
                    deviceType,
                    version,
                    osVersion,
                    null
                ).enqueue(object : Callback<ResponseBody?> {
                    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                        try {
                            // getString throws when "status" is missing, so that case lands in the
                            // catch below.
                            val json = response.body()?.string()?.let { JSONObject(it) }
                            if (json != null) {
                                if (json.getString("status") == "success") {
                                    continuation.resume(Result.success(json))
                                } else {
                                    continuation.resume(
                                        Result.failure(
                                            Throwable(
                                                json.getString("message") ?: ""
                                            )
                                        )
                                    )
                                }
                            } else {
                                // A null body becomes a failure with an empty message.
                                continuation.resume(Result.failure(Throwable("")))
                            }
                        } catch (e: Exception) {
                            // Any exception while reading or parsing gives an empty-message
                            // failure too, so the caller sees the same result as for a null body.
                            continuation.resume(Result.failure(Throwable("")))
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                        // Transport or conversion failures pass the original Throwable through to
                        // the caller.
                        continuation.resume(Result.failure(t))
                    }
                })
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Awaits the suspending Retrofit call directly instead of bridging a callback.
     */
    suspend fun performExternalDeviceStartUpCall(
        deviceId: String,
        deviceType: String,
        version: String,
        osVersion: String
    ): Result<JSONObject?> {
        return try {
            val response = startUpService.startUpExternalDevice(
                deviceId,
                deviceType,
                version,
                osVersion
            )

            if (response.isSuccessful) {
                // A body that is not valid JSON yields null here instead of throwing.
                val json = response.body()?.string()?.let { jsonString ->
                    try {
                        JSONObject(jsonString)
                    } catch (e: Throwable) {
                        null
                    }
                }

                // optString returns "" for a missing key, so a missing status or unparsable body
                // falls to the failure branch without throwing.
                if (json?.optString("status") == "success") {
                    Result.success(json)
                } else {
                    Result.failure(Exception(json?.optString("message").orEmpty()))
                }
            } else {
                // A non-2xx HTTP response uses the raw error body text as the failure message.
                Result.failure(Exception(response.errorBody()?.string().orEmpty()))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
