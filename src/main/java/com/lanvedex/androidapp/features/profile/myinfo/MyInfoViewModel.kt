/*
 * Loads the user's profile from ProfileRepository, maps its raw string and id fields into a
 * MyInfoData screen model, and exposes it through a StateFlow of MyInfoUIState. Edits come back
 * through onUpdateProfile. It encodes the model into a Profile, sends it, and on success reloads,
 * so the screen shows what the server now holds. Clearing and uploading the profile image report
 * through a separate event channel rather than the state, so they never replace the loaded form.
 * Birth dates are handled as UTC midnight timestamps on both the read and write paths, so the day
 * survives the round trip.
 */
package com.lanvedex.androidapp.features.profile.myinfo

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.features.profile.myinfo.FavouritePlaces.Companion.code
import com.lanvedex.androidapp.model.Gender
import com.lanvedex.base.model.Profile
import com.lanvedex.base.model.ProfilePrivacyMode
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.repository.ProfileRepository
import com.lanvedex.log.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies the repository, the flavor config that sets the flavor flags in the model, and the
 * analytics tracker.
 */
@HiltViewModel
class MyInfoViewModel @Inject constructor(
    private val repository: ProfileRepository,
    private val flavorConfig: FlavorConfigInterface,
    private val eventTracker: EventTracker,
    ) : ViewModel() {

    /**
     * Holds the whole screen state. Every load or save first sets Loading, then replaces it with
     * Success or Error.
     */
    private val _state = MutableStateFlow<MyInfoUIState>(MyInfoUIState.Loading)
    val state: StateFlow<MyInfoUIState> = _state

    /**
     * Starts the first load as soon as the view model is created, so collectors always begin at
     * Loading.
     */
    init {
        getUserProfile()
    }

    private fun getUserProfile() {
        _state.update { MyInfoUIState.Loading }
        viewModelScope.launch {
            // A successful result carrying a null profile goes to Error, while a failed fetch
            // falls to the else branch below.
            val result = repository.fetchProfile()
            if (result.isSuccess) {
                result.getOrNull()?.let { userProfile ->
                    val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    date.timeZone = TimeZone.getTimeZone("UTC")
                    // Any privacy flag other than "0", null included, is read as private. A
                    // missing gender id defaults to 3, which after subtracting one becomes index 2
                    // for getSelectedGenderByIndex. A favourite place code that is not numeric
                    // reaches getByCode as null. A birth date that is missing or does not parse
                    // gives timestamp 0.
                    _state.update {
                        MyInfoUIState.Success(
                            MyInfoData(
                                isLibros = flavorConfig.isAudioLibros,
                                customerId = userProfile.profile.customerId ?: "",
                                displayName = userProfile.profile.displayName.orEmpty(),
                                profileImageUrl = userProfile.profile.profileImageUrl,
                                birthDateTimestamp = try {
                                    date.parse(userProfile.profile.birthDate.orEmpty())?.time ?: 0L
                                } catch (e: ParseException) {
                                    Logger.e(e)
                                    0L
                                },
                                birthdayIsPrivate = userProfile.profile.birthdayIsPrivate != "0",
                                gender =
                                    Gender.getSelectedGenderByIndex(
                                        (userProfile.profile.genderOptionId ?: 3) - 1
                                    ),
                                genderIsPrivate = userProfile.profile.genderIsPrivate != "0",
                                favouritePlace =
                                    FavouritePlaces.getByCode(userProfile.profile.favouritePlaceOptionId?.toIntOrNull()),
                                myWishlistVisibilityLevel =
                                    ProfilePrivacyMode.fromString(userProfile.profile.myWishlistVisibilityLevel),
                                myBooksVisibilityLevel =
                                    ProfilePrivacyMode.fromString(userProfile.profile.myBooksVisibilityLevel),
                                visibilityLevel =
                                    ProfilePrivacyMode.fromString(userProfile.profile.visibilityLevel),
                                myBooklistVisibilityLevel =
                                    ProfilePrivacyMode.fromString(userProfile.profile.myBooklistVisibilityLevel),
                                shouldShowProfileToggles = flavorConfig.shouldShowProfileToggles
                            )
                        )
                    }
                } ?: run {
                    // A successful result with no profile is shown as the error state with no
                    // message.
                    _state.update { MyInfoUIState.Error() }
                }
            } else {
                // A failed fetch yields Success with hasProfile false, filled with empty names, a
                // zero birth date and every visibility set to private, so the screen shows its
                // create-profile form with these defaults instead of an error screen.
                _state.update {
                    MyInfoUIState.Success(
                        MyInfoData(
                            hasProfile = false,
                            isLibros = flavorConfig.isAudioLibros,
                            customerId = "",
                            displayName = "",
                            profileImageUrl = null,
                            birthDateTimestamp = 0,
                            birthdayIsPrivate = true,
                            gender = Gender.OTHER,
                            genderIsPrivate = true,
                            favouritePlace = FavouritePlaces.AT_HOME,
                            myWishlistVisibilityLevel = ProfilePrivacyMode.PRIVATE,
                            myBooksVisibilityLevel = ProfilePrivacyMode.PRIVATE,
                            visibilityLevel = ProfilePrivacyMode.PRIVATE,
                            myBooklistVisibilityLevel = ProfilePrivacyMode.PRIVATE,
                            shouldShowProfileToggles = flavorConfig.shouldShowProfileToggles
                        )
                    )
                }
            }
        }
    }

    fun onUpdateProfile(newData: MyInfoData) {
        _state.update { MyInfoUIState.Loading }
        viewModelScope.launch {
            // Converts the picked timestamp back to "yyyy-MM-dd" in UTC, so 0L gives "1970-01-01".
            // If formatting throws, the error is logged and an empty birth date is sent.
            val birthDate = try {
                val date = Date(newData.birthDateTimestamp)
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                dateFormat.format(date)
            } catch (e: Exception) {
                Logger.e(e)
                ""
            }

            // Booleans are encoded as "1" or "0", and each visibility is sent as "Public" only for
            // PUBLIC; any other mode becomes "Private". The unnamed arguments are sent as null, an
            // empty list and false.
            val newProfile = Profile(
                null,
                null,
                displayName = newData.displayName,
                birthdayIsPrivate = if (newData.birthdayIsPrivate) "1" else "0",
                genderIsPrivate = if (newData.genderIsPrivate) "1" else "0",
                birthDate = birthDate,
                genderOptionId = Gender.getCode(newData.gender),
                favouritePlaceOptionId = newData.favouritePlace.code,
                myWishlistVisibilityLevel =
                    if (newData.myWishlistVisibilityLevel == ProfilePrivacyMode.PUBLIC) "Public" else "Private",
                myBooksVisibilityLevel =
                    if (newData.myBooksVisibilityLevel == ProfilePrivacyMode.PUBLIC) "Public" else "Private",
                visibilityLevel =
                    if (newData.visibilityLevel == ProfilePrivacyMode.PUBLIC) "Public" else "Private",
                myBooklistVisibilityLevel =
                    if (newData.myBooklistVisibilityLevel == ProfilePrivacyMode.PUBLIC) "Public" else "Private",
                null,
                emptyList(),
                false,
                null,
            )

            val result = repository.updateProfile(newProfile)
            // On success the global visibility is reported as 0 for public and 1 otherwise. The
            // profile is then fetched again, which passes through Loading once more.
            if (result.isSuccess) {
                // Track visibility level change for analytics
                eventTracker.sendGlobalPrivacySettingEvent(
                    privacy = if (newData.visibilityLevel == ProfilePrivacyMode.PUBLIC) 0 else 1
                )
                getUserProfile()
            } else {
                // The failure message, possibly null, is carried into Error for the screen to
                // show.
                _state.update {
                    MyInfoUIState.Error(message = result.exceptionOrNull()?.message)
                }
            }
        }
    }

    /**
     * Reports progress and outcome only through uploadingChannel and leaves the state untouched.
     */
    fun onClearProfileImage() {
        viewModelScope.launch {
            // The channel has no buffer, so each send waits here until a collector takes the
            // event.
            uploadingChannel.send(MyInfoEvent.Loading())
            val result = repository.clearProfileImage()
            if (result.isSuccess) {
                uploadingChannel.send(MyInfoEvent.ClearSuccess)
            } else {
                uploadingChannel.send(MyInfoEvent.Error(result.exceptionOrNull()?.message ?: ""))
            }
        }
    }

    fun onUpdateProfileImage(uri: Uri?) {
        viewModelScope.launch {
            uploadingChannel.send(MyInfoEvent.Loading(true))
            // A null uri skips the upload entirely and ends in the generic Error below.
            val response = uri?.let { repository.uploadProfileImage(it) }
            response?.let {
                // The repository succeeds only with the new image URL.
                if (it.isSuccess) {
                    uploadingChannel.send(MyInfoEvent.UploadSuccess(newImage = it.getOrNull()))
                } else {
                    uploadingChannel.send(MyInfoEvent.Error())
                }
            } ?: run {
                uploadingChannel.send(MyInfoEvent.Error())
            }
        }
    }

    /**
     * Reruns the full load, starting again from Loading.
     */
    fun onErrorRetry() {
        getUserProfile()
    }

    /**
     * Formats a picked timestamp for display in UTC, so 0L gives "January 01, 1970" under an
     * English locale. It returns an empty string if formatting throws.
     */
    fun onTimestampChanged(newTimeStamp: Long): String {
        return try {
            val date = Date(newTimeStamp)
            val dateFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            dateFormat.format(date)
        } catch (e: Exception) {
            Logger.e(e)
            ""
        }
    }

    /**
     * Carries one-shot image events apart from the state. It is created with the default
     * rendezvous capacity, so every sender waits for a receiver.
     */
    val uploadingChannel = Channel<MyInfoEvent>()

    /**
     * Closing the channel when the view model is cleared lets any collector's loop over it finish.
     */
    override fun onCleared() {
        super.onCleared()
        uploadingChannel.close()
    }
}
