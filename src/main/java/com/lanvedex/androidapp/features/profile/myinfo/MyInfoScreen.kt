/*
 * Renders the editable profile screen and turns the user's edits into profile updates.
 * MyInfoScreen collects the view model's state and, on success, hands the loaded MyInfoData plus
 * callbacks to MyInfoUI, which copies every editable field into saveable local state. Edits stay
 * local until edit mode is left. The fields are then folded into a copy of the loaded data, and
 * that copy is sent back only when hasDataChanged finds a difference. Image upload and clearing
 * run separately through the crop launcher and the view model, whose progress returns as
 * MyInfoEvent values that drive the loading and error dialogs.
 */
package com.lanvedex.androidapp.features.profile.myinfo

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.HowIListenBlock
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.ProfileHeaderBlock
import com.lanvedex.androidapp.compose.components.ProfileInfoBlock
import com.lanvedex.androidapp.compose.components.SingleChoiceDialog
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.components.SwitchABC
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.model.Gender
import com.lanvedex.base.model.ProfilePrivacyMode
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Obtains the Hilt view model and picks a loading, content or error screen from its state; the
 * caller decides how a profile URL is shared.
 */
@Composable
fun MyInfoScreen(onShareProfile: (String) -> Unit) {
    val viewModel = hiltViewModel<MyInfoViewModel>()
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below started, so the
    // screen follows state only while it is at least started.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Only a successful crop reaches the view model, so a cancelled or failed crop leaves the
    // profile image unchanged.
    val launcher = rememberLauncherForActivityResult(
        contract = CropImageContract()
    ) { result ->
        if (result.isSuccessful) {
            viewModel.onUpdateProfileImage(result.uriContent)
        }
    }

    // Remembered so the same options object is reused on every recomposition: fixed aspect ratio,
    // oval crop shape, image fitted to the center.
    val imagePickerOption = remember {
        CropImageOptions().apply {
            fixAspectRatio = true
            cropShape = CropImageView.CropShape.OVAL
            scaleType = CropImageView.ScaleType.FIT_CENTER
        }
    }

    // Binding the delegated state to a local val lets the branches smart-cast it. In the success
    // branch, image editing starts the cropper with no source uri, and birthday formatting is
    // delegated to the view model's onTimestampChanged.
    when (val uiData = state) {
        is MyInfoUIState.Loading -> LoadingScreen()

        is MyInfoUIState.Success -> MyInfoUI(
            data = uiData.data,
            onUpdateProfile = { myInfoData ->
                viewModel.onUpdateProfile(myInfoData)
            },
            onShareProfile = onShareProfile,
            onEditProfileImage = {
                launcher.launch(
                    CropImageContractOptions(
                        uri = null,
                        cropImageOptions = imagePickerOption
                    )
                )
            },
            onClearProfileImage = {
                viewModel.onClearProfileImage()
            },
            eventFlow = viewModel.uploadingChannel.receiveAsFlow(),
            onBirthDateTimestampChange = {
                viewModel.onTimestampChanged(it)
            }, shouldShowProfileToggles = uiData.data.shouldShowProfileToggles
        )

        is MyInfoUIState.Error -> ErrorScreen(
            onRetry = { viewModel.onErrorRetry() }
        )
    }
}

/**
 * Holds a local editable copy of each profile field, seeded from data, and writes them back only
 * when edit mode ends. shouldShowProfileToggles decides whether the sharing switches appear and
 * whether an edited profile visibility is kept.
 */
@Composable
internal fun MyInfoUI(
    data: MyInfoData,
    onUpdateProfile: (MyInfoData) -> Unit,
    onShareProfile: (String) -> Unit,
    onEditProfileImage: () -> Unit,
    onClearProfileImage: () -> Unit,
    eventFlow: Flow<MyInfoEvent>,
    onBirthDateTimestampChange: (Long) -> String,
    shouldShowProfileToggles: Boolean
) {
    // Context and scope are captured for the snackbar shown when image actions are tried without a
    // profile.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackBarHostState = remember {
        SnackbarHostState()
    }

    // rememberSaveable keeps dialog flags and edits across configuration changes, while the
    // remember-only upload and dialog flags further down start over after recreation.
    var showDatePicker by rememberSaveable { mutableStateOf(false) }
    var showGenderPicker by rememberSaveable { mutableStateOf(false) }

    // The picker starts at the saved birth date, or at the current time when there is no profile
    // yet; its selection is read only when OK is pressed.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = if (data.hasProfile) data.birthDateTimestamp else System.currentTimeMillis()
    )

    var isInEditMode by rememberSaveable { mutableStateOf(false) }

    // Keyed on the loaded URL, so a new URL from the view model replaces the local one; the other
    // fields have no key and keep their first seeded value while this composable stays in
    // composition.
    var profileImageUrl by rememberSaveable(data.profileImageUrl) { mutableStateOf(data.profileImageUrl) }
    var displayName by rememberSaveable { mutableStateOf(data.displayName) }

    // Same fallback as the picker, so a user without a profile starts at the current date.
    var birthDateTimestamp by rememberSaveable {
        mutableLongStateOf(if (data.hasProfile) data.birthDateTimestamp else System.currentTimeMillis())
    }

    var isBirthdayPrivate by rememberSaveable {
        mutableStateOf(data.birthdayIsPrivate)
    }

    var gender by rememberSaveable {
        mutableStateOf(data.gender)
    }

    var isGenderPrivate by rememberSaveable {
        mutableStateOf(data.genderIsPrivate)
    }

    var favouritePlace by rememberSaveable {
        mutableStateOf(data.favouritePlace)
    }

    // The switches below write only PUBLIC or PRIVATE here, and only PUBLIC or FRIENDS_ONLY to the
    // three list levels that follow.
    var profileVisibility: ProfilePrivacyMode by rememberSaveable {
        mutableStateOf(data.visibilityLevel)
    }

    var myWishlistVisibilityLevel by rememberSaveable {
        mutableStateOf(data.myWishlistVisibilityLevel)
    }
    var myBooksVisibilityLevel by rememberSaveable {
        mutableStateOf(data.myBooksVisibilityLevel)
    }
    var myBooklistVisibilityLevel by rememberSaveable {
        mutableStateOf(data.myBooklistVisibilityLevel)
    }

    // Not saveable: upload progress and these dialogs are driven by one-shot events and start
    // hidden after recreation.
    var isUploading by remember { mutableStateOf(false) }
    var showLoadingDialog by remember { mutableStateOf(false) }
    // A blank message means none was given; the error dialog then falls back to the generic text.
    var errorMessage by remember { mutableStateOf("") }
    var showErrorDialog by remember { mutableStateOf(false) }

    // Recomputed only when birthDateTimestamp changes, so the formatter runs once per picked date
    // instead of on every recomposition.
    val birthdayString = rememberSaveable(birthDateTimestamp) {
        onBirthDateTimestampChange(birthDateTimestamp)
    }

    // Applies each one-shot event from the view model to the local dialog and image state; event
    // types not listed here are ignored.
    EventEffect(eventFlow) { event ->
        when (event) {
            is MyInfoEvent.Loading -> {
                // Every loading event opens the blocking dialog; only a success or error event
                // closes it again.
                isUploading = event.isUploading
                showLoadingDialog = true
            }

            is MyInfoEvent.UploadSuccess -> {
                showLoadingDialog = false
                // The new URL is shown at once, without waiting for fresh state from the view
                // model.
                profileImageUrl = event.newImage
            }

            is MyInfoEvent.ClearSuccess -> {
                showLoadingDialog = false
                // A null URL removes the header image locally.
                profileImageUrl = null
            }

            is MyInfoEvent.Error -> {
                errorMessage = event.message
                showLoadingDialog = false
                showErrorDialog = true
            }

            else -> {}
        }
    }

    if (showLoadingDialog) {
        // The empty dismiss handler keeps back presses and outside taps from closing the dialog
        // while work runs.
        Dialog(onDismissRequest = { }) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(4.dp)
            ) {
                LoadingScreen()
            }
        }
    }
    if (showErrorDialog) {
        // Example: an Error event whose message is "  " is blank, so the generic
        // something-went-wrong text is shown instead.
        val message = errorMessage
            .ifBlank { null }
            ?: stringResource(R.string.error_something_went_wrong)

        DialogABC(
            onDismiss = { showErrorDialog = false },
            message = message,
            buttonTextList = listOf(stringResource(R.string.ok)),
            onButtonClick = { showErrorDialog = false }
        )
    }

    if (showDatePicker) {
        // Only the OK button copies the picker's selection into birthDateTimestamp. If no date is
        // selected, selectedDateMillis is null and the old timestamp is kept, and dismissing the
        // dialog changes nothing.
        DatePickerDialog(
            onDismissRequest = { showDatePicker = false },
            confirmButton = {
                Button(
                    onClick = {
                        birthDateTimestamp = datePickerState.selectedDateMillis ?: birthDateTimestamp
                        showDatePicker = false
                    }
                ) {
                    Text(text = stringResource(R.string.ok))
                }
            }
        ) {
            DatePicker(state = datePickerState)
        }
    }
    if (showGenderPicker) {
        // Labels are listed in the order SingleChoiceDialog indexes them. The current choice is
        // marked by gender.ordinal, and the picked index is turned back into a Gender by
        // Gender.getSelectedGenderByIndex.
        val genders = listOf(
            stringResource(R.string.male),
            stringResource(R.string.female),
            stringResource(R.string.other)
        )

        SingleChoiceDialog(
            optionsList = genders,
            initialOption = gender.ordinal,
            onOptionChanged = { index ->
                gender = Gender.getSelectedGenderByIndex(index)
                showGenderPicker = false
            },
            onDismissRequest = { showGenderPicker = false }
        )
    }

    // The Scaffold supplies the snackbar host and the insets used as padding for the scrolling
    // column.
    Scaffold(
        snackbarHost = { SnackbarHost(hostState = snackBarHostState) }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues = paddingValues)
                .verticalScroll(rememberScrollState())
        ) {
            // The header's privacy button (true) shares the profile; its edit button (false)
            // toggles edit mode.
            val onEditModeChange = { editMode: Boolean ->
                // Leaving edit mode saves the edited values when anything differs from the loaded profile
                if (!editMode) {
                    // Starting from the loaded data carries over fields this screen does not
                    // edit, such as the image URL and the customer id. When the switches are hidden,
                    // the loaded visibility level is kept, so the local profileVisibility
                    // cannot change it.
                    val newData = data.copy(
                        displayName = displayName,
                        birthDateTimestamp = birthDateTimestamp,
                        birthdayIsPrivate = isBirthdayPrivate,
                        gender = gender,
                        genderIsPrivate = isGenderPrivate,
                        favouritePlace = favouritePlace,
                        visibilityLevel = if (shouldShowProfileToggles) profileVisibility else data.visibilityLevel,
                        myWishlistVisibilityLevel = myWishlistVisibilityLevel,
                        myBooksVisibilityLevel = myBooksVisibilityLevel,
                        myBooklistVisibilityLevel = myBooklistVisibilityLevel,
                    )
                    // Example: entering and leaving edit mode without touching anything gives
                    // a copy equal in every compared field, so no update is sent. isInEditMode
                    // is switched after this check in both directions.
                    if (hasDataChanged(previousData = data, newData = newData)) {
                        onUpdateProfile.invoke(newData)
                    }
                }
                isInEditMode = editMode
            }
            ProfileHeaderBlock(
                isOwner = true,
                hasProfile = data.hasProfile,
                profileImageUrl = profileImageUrl,
                profilePrivacy = data.visibilityLevel,
                isInEditMode = isInEditMode,
                onPrivacyChange = { privacyButton ->
                    if (privacyButton) onShareProfile.invoke(data.customerId) else onEditModeChange(!isInEditMode)
                },
                onEditProfileImage = {
                    if (data.hasProfile) {
                        // Image editing and clearing run only for users with a profile; otherwise
                        // a generic error snackbar is shown in the remembered scope.
                        onEditProfileImage()
                    } else {
                        scope.launch {
                            snackBarHostState.showSnackbar(context.getString(R.string.error_something_went_wrong))
                        }
                    }
                },
                onClearProfileImage = {
                    if (data.hasProfile) {
                        onClearProfileImage()
                    } else {
                        scope.launch {
                            snackBarHostState.showSnackbar(context.getString(R.string.error_something_went_wrong))
                        }
                    }
                },
            )

            // The switch block exists only when toggles are allowed, and it animates in and out
            // with edit mode. Every level other than PUBLIC counts as private for a switch.
            // Turning the profile switch off writes PRIVATE, and turning a list switch off writes
            // FRIENDS_ONLY. Example: a booklist at FRIENDS_ONLY shows as off and becomes PUBLIC
            // when switched on.
            if (shouldShowProfileToggles) {
                AnimatedVisibility(visible = isInEditMode) {
                    // The switches report their new checked state, i.e. whether the item is shared
                    ShareProfileSettingsBlock(
                        isProfilePrivate = profileVisibility != ProfilePrivacyMode.PUBLIC,
                        onProfilePrivateChange = { shared ->
                            profileVisibility =
                                if (shared) ProfilePrivacyMode.PUBLIC else ProfilePrivacyMode.PRIVATE
                        },
                        isMyBooklistsPrivate = myBooklistVisibilityLevel != ProfilePrivacyMode.PUBLIC,
                        onMyBooklistsPrivateChange = { shared ->
                            myBooklistVisibilityLevel =
                                if (shared) ProfilePrivacyMode.PUBLIC else ProfilePrivacyMode.FRIENDS_ONLY
                        },
                        isMyBooksPrivate = myBooksVisibilityLevel != ProfilePrivacyMode.PUBLIC,
                        onMyBooksPrivateChange = { shared ->
                            myBooksVisibilityLevel =
                                if (shared) ProfilePrivacyMode.PUBLIC else ProfilePrivacyMode.FRIENDS_ONLY
                        },
                        isMyWishlistPrivate = myWishlistVisibilityLevel != ProfilePrivacyMode.PUBLIC,
                        onMyWishlistPrivateChange = { shared ->
                            myWishlistVisibilityLevel =
                                if (shared) ProfilePrivacyMode.PUBLIC else ProfilePrivacyMode.FRIENDS_ONLY
                        },
                        isBirthdayPrivate = isBirthdayPrivate,
                        onBirthdayPrivateChange = { shared ->
                            isBirthdayPrivate = !shared
                        },
                        isGenderPrivate = isGenderPrivate,
                        onGenderPrivateChange = { shared ->
                            isGenderPrivate = !shared
                        })
                }
            }

            // Name editing follows edit mode. Birthday and gender open the dialogs above instead
            // of being typed.
            ProfileInfoBlock(
                isPublic = true,
                isInEditMode = isInEditMode,
                isComplete = data.hasProfile,
                displayName = displayName,
                birthdayString = birthdayString,
                isBirthdayPrivate = isBirthdayPrivate,
                gender = stringResource(gender.nameStringId),
                isGenderPrivate = isGenderPrivate,
                onDisplayNameChange = { displayName = it },
                onBirthdayClick = { showDatePicker = true },
                onGenderClick = { showGenderPicker = true }
            )
            Spacer(
                Modifier.height(Theme.dimensions.paddingXXLarge)
            )

            // The favourite place can be changed only while in edit mode.
            HowIListenBlock(
                selectedPlace = favouritePlace,
                enabled = isInEditMode,
                onPlaceSelected = { favouritePlace = it }
            )

            Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
            SpacerMiniPlayer()
        }
    }
}

/**
 * Preview with sample data, an empty event flow so no dialog ever opens, and a formatter that
 * returns an empty birthday string.
 */
@Composable
private fun MyInfoUIPreview() {
    AudiobooksAppTheme {
        MyInfoUI(
            data = MyInfoData(
                hasProfile = false,
                isLibros = false,
                customerId = "222",
                displayName = "John Doe",
                profileImageUrl = null,
                birthDateTimestamp = 1603152000L,
                birthdayIsPrivate = false,
                gender = Gender.OTHER,
                genderIsPrivate = false,
                favouritePlace = FavouritePlaces.COMMUTING,
                visibilityLevel = ProfilePrivacyMode.PRIVATE,
                myWishlistVisibilityLevel = ProfilePrivacyMode.PRIVATE,
                myBooksVisibilityLevel = ProfilePrivacyMode.PRIVATE,
                myBooklistVisibilityLevel = ProfilePrivacyMode.PRIVATE,
                shouldShowProfileToggles = true,
            ),
            onUpdateProfile = {},
            onShareProfile = {},
            onEditProfileImage = {},
            onClearProfileImage = {},
            eventFlow = emptyFlow(),
            onBirthDateTimestampChange = { "" },
            shouldShowProfileToggles = true
        )
    }
}

/**
 * Shows the profile-public switch and, only while the profile does not count as private, five
 * sharing switches below it. Each switch is checked when its item is not private and passes its
 * new checked state straight to its callback, so the caller decides how to map it to a privacy
 * value.
 */
@Composable
internal fun ShareProfileSettingsBlock(
    isProfilePrivate: Boolean,
    onProfilePrivateChange: (Boolean) -> Unit,
    isMyBooklistsPrivate: Boolean,
    onMyBooklistsPrivateChange: (Boolean) -> Unit,
    isMyBooksPrivate: Boolean,
    onMyBooksPrivateChange: (Boolean) -> Unit,
    isMyWishlistPrivate: Boolean,
    onMyWishlistPrivateChange: (Boolean) -> Unit,
    isBirthdayPrivate: Boolean,
    onBirthdayPrivateChange: (Boolean) -> Unit,
    isGenderPrivate: Boolean,
    onGenderPrivateChange: (Boolean) -> Unit,

    ) {
    // animateContentSize smooths the height change when the sharing switches appear or disappear
    // with the profile switch.
    Column(
        modifier = Modifier.animateContentSize(),
    ) {
        ShareProfileSettingsItem(
            settingName = stringResource(R.string.make_profile_public),
            checked = !isProfilePrivate,
            onCheckedChange = onProfilePrivateChange
        )
        // The sharing switches are hidden, not reset: their levels and flags keep their values and
        // still go into the saved data.
        if (!isProfilePrivate) {
            ShareProfileSettingsItem(
                settingName = stringResource(R.string.share_my_book_list),
                checked = !isMyBooklistsPrivate,
                onCheckedChange = onMyBooklistsPrivateChange
            )
            ShareProfileSettingsItem(
                settingName = stringResource(R.string.share_my_library),
                checked = !isMyBooksPrivate,
                onCheckedChange = onMyBooksPrivateChange
            )
            ShareProfileSettingsItem(
                settingName = stringResource(R.string.share_my_wishlist),
                checked = !isMyWishlistPrivate,
                onCheckedChange = onMyWishlistPrivateChange
            )
            ShareProfileSettingsItem(
                settingName = stringResource(R.string.share_my_birthday),
                checked = !isBirthdayPrivate,
                onCheckedChange = onBirthdayPrivateChange
            )
            ShareProfileSettingsItem(
                settingName = stringResource(R.string.share_my_gender),
                checked = !isGenderPrivate,
                onCheckedChange = onGenderPrivateChange
            )
        }
    }
}

/**
 * One row with the label padded at the start and a switch padded at the end, pushed to opposite
 * edges by SpaceBetween.
 */
@Composable
private fun ShareProfileSettingsItem(
    settingName: String,
    checked: Boolean,
    onCheckedChange:
        (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.padding(start = Theme.dimensions.paddingRegular),
            text = settingName,
            color = Theme.colors.text,
            style = Theme.typography.heading8,
        )
        SwitchABC(
            modifier = Modifier.padding(end = Theme.dimensions.paddingRegular),
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
    }
}

/**
 * Compares the ten editable fields and is true as soon as one differs. Fields outside this set,
 * such as the image URL or hasProfile, never count. Example: flipping only birthdayIsPrivate from
 * false to true returns true, so an update is sent.
 */
internal fun hasDataChanged(
    previousData: MyInfoData,
    newData: MyInfoData
): Boolean {
    return newData.displayName != previousData.displayName
            || newData.birthDateTimestamp != previousData.birthDateTimestamp
            || newData.gender != previousData.gender
            || newData.favouritePlace != previousData.favouritePlace
            || newData.visibilityLevel != previousData.visibilityLevel
            || newData.myWishlistVisibilityLevel != previousData.myWishlistVisibilityLevel
            || newData.myBooksVisibilityLevel != previousData.myBooksVisibilityLevel
            || newData.myBooklistVisibilityLevel != previousData.myBooklistVisibilityLevel
            || newData.genderIsPrivate != previousData.genderIsPrivate
            || newData.birthdayIsPrivate != previousData.birthdayIsPrivate
}
