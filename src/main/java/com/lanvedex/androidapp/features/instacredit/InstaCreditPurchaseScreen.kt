/*
 * Drives a credit purchase screen from a Hilt view model: its state flow picks which screen to
 * show (loading, offer, success or failure), and its one-shot events open the price confirmation
 * dialog or close the screen. A tap on the offer button either hands a store product id to the
 * caller (in-app purchase users) or asks the view model for a price quote for the chosen count.
 * The quote arrives as a ShowConfirmationDialog event, is kept in local state and is shown for
 * review. Confirming calls buyCredit and shows a blocking progress dialog. That dialog stays until
 * a new state or event clears the flag. InstaCreditPurchaseUI is the stateless layout that every
 * screen state reuses, and it owns only the counter.
 */
package com.lanvedex.androidapp.features.instacredit

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.DialogLoadingABC
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.network.response.InstaCreditPurchaseInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Outside purchase results arrive through uiRefreshFlow. The three callbacks hand store purchases,
 * closing the screen and support requests back to the caller, so this composable never navigates
 * by itself.
 */
@Composable
fun InstaCreditPurchaseScreen(
        uiRefreshFlow: Flow<InstaCreditPurchaseRefreshEvent>,
        onShowIapCreditPopUp: (productId: String) -> Unit,
        onScreenDismissed: () -> Unit,
        onCustomerSupportClicked: () -> Unit
) {
    // The view model is scoped to the nearest ViewModelStoreOwner, so recomposition and
    // configuration changes keep the same instance and its state.
    val viewModel = hiltViewModel<InstaCreditPurchaseViewModel>()
    // Reading .value here makes the whole function recompose on each state change. Collection
    // pauses while the lifecycle is below STARTED.
    val screenState = viewModel.state.collectAsStateWithLifecycle().value
    // receiveAsFlow means events is a channel, so each event is delivered to one collector only
    // and is not replayed on recomposition the way state is.
    val eventsFlow = viewModel.events.receiveAsFlow()

    // Helpers
    val showProgressDialog = remember { mutableStateOf(false) }
    // Only the ShowConfirmationDialog event sets this true, so the dialog never opens before
    // purchaseInfo holds a real quote.
    val showConfirmDialog = remember { mutableStateOf(false) }
    // This is a placeholder quote with creditCount 1 and null prices. It is always replaced by
    // event data before the confirm dialog can read it, because both are set in the same event
    // branch.
    val purchaseInfo =
            remember {
                // This is plain remember, not rememberSaveable, so a received quote is lost on
                // configuration change. The dialog flag is lost too, so the dialog closes rather
                // than showing the placeholder.
                mutableStateOf(
                        InstaCreditPurchaseInfo(
                                creditCount = 1,
                                subTotal = null,
                                total = null,
                                taxAmount = null,
                                priceSuffix = null,
                                currencySymbol = null,
                                isIapUser = false,
                                iapCreditProductId = null,
                                messageHeader = "",
                                audiobooksCount = "",
                                lightModeImage = null,
                                darkModeImage = null,
                                message = null,
                                buttonActionText = null,
                                messageBody = null,
                                actionText = null
                        )
                )
            }

    // Keyed on Unit, this runs once each time the screen enters composition. It does not run again
    // on recomposition.
    LaunchedEffect(Unit) { viewModel.onInitialize() }

    // Results of a purchase made outside this screen (for example the store pop-up opened by
    // onShowIapCreditPopUp) are turned into a view model state update.
    EventEffect(uiRefreshFlow) { event ->
        when (event) {
            // Error passes false and Success passes true. The view model then decides the next
            // screen state.
            InstaCreditPurchaseRefreshEvent.Error -> viewModel.onUpdateIapPurchaseState(false)
            InstaCreditPurchaseRefreshEvent.Success -> viewModel.onUpdateIapPurchaseState(true)
        }
    }

    // The handler is remembered with onScreenDismissed as its key, so a new dismiss callback from
    // the caller replaces the lambda. The other values it captures are remembered MutableStates
    // whose identity stays the same.
    EventEffect(eventsFlow, onEvent = remember(onScreenDismissed) {
        {
                event: InstaCreditPurchaseUiEvent
            ->
            when (event) {
                // Both dialog flags are cleared before the caller is told to dismiss, so no dialog
                // stays over the screen while it leaves.
                InstaCreditPurchaseUiEvent.Pop -> {
                    showProgressDialog.value = false
                    showConfirmDialog.value = false
                    onScreenDismissed.invoke()
                }
                is InstaCreditPurchaseUiEvent.ShowConfirmationDialog -> {
                    // The quote is stored first so the dialog, opened on the next line, formats
                    // this event's prices and credit count.
                    purchaseInfo.value = event.data
                    showConfirmDialog.value = true
                    // The progress flag is cleared when the quote arrives. It is only ever set by
                    // the confirm button, so this mainly guards a repeated quote.
                    showProgressDialog.value = false
                }
            }
        }
    })

    // Ops UI State
    when (screenState) {
        // The loading state replaces the whole content with LoadingScreen. The progress dialog is
        // cleared so the two indicators are not stacked.
        InstaCreditPurchaseUiState.Loading -> {
            showProgressDialog.value = false
            LoadingScreen()
        }
        is InstaCreditPurchaseUiState.Idle -> {
            // The offer screen fills every text from server data when it is present and not blank,
            // and falls back to string resources when it is not.
            InstaCreditPurchaseUI(
                    image = {
                        // In dark mode we'll render dark theme image
                        AsyncImage(
                                model =
                                        ImageRequest.Builder(LocalContext.current)
                                                .data(
                                                        if (isSystemInDarkTheme()) screenState.data.darkModeImage
                                                        else screenState.data.lightModeImage
                                                )
                                                .crossfade(300)
                                                .error(R.drawable.insta_credit_keep_listening)
                                                .build(),
                                contentDescription = null,
                                modifier =
                                        Modifier.sizeIn(
                                                minWidth = 150.dp,
                                                minHeight = 150.dp,
                                                maxHeight = 200.dp,
                                                maxWidth = 200.dp
                                        ),
                                contentScale = ContentScale.FillWidth
                        )
                    },
                    title =
                            when {
                                // A null or blank header such as "  " falls back to the resource.
                                // The later ?: "" only satisfies the nullable type.
                                screenState.data.messageHeader.isNullOrBlank() ->
                                        stringResource(R.string.keep_listening_today)
                                else -> screenState.data.messageHeader ?: ""
                            },
                    message =
                            when {
                                // With no message body, the resource is filled in order: symbol,
                                // subtotal, suffix, count. For example "$", "7.80", suffix
                                // "weekly" becomes "(weekly)", then audiobooksCount. An empty or
                                // null suffix becomes "" so no empty parentheses appear.
                                screenState.data.messageBody.isNullOrBlank() ->
                                        stringResource(
                                                R.string.insta_credit_buy_msg,
                                                screenState.data.currencySymbol ?: "",
                                                screenState.data.subTotal ?: "",
                                                if (screenState.data.priceSuffix != null &&
                                                                screenState.data
                                                                        .priceSuffix!!
                                                                        .isNotEmpty()
                                                )
                                                        "(${screenState.data.priceSuffix})"
                                                else "",
                                                screenState.data.audiobooksCount
                                        ) +
                                                if (!screenState.data.isIapUser)
                                                        // The expiry notice is appended only for users who
                                                        // are not in-app purchase users, on the same path
                                                        // where the counter is shown.
                                                        stringResource(
                                                                com.lanvedex.androidapp.app.R.string
                                                                        .insta_credit_buy_expire_msg
                                                        )
                                                else ""
                                else -> screenState.data.messageBody ?: ""
                            },
                    showCounter = !screenState.data.isIapUser,
                    countMessage = screenState.data.actionText,
                    ctaTitle =
                            when {
                                screenState.data.buttonActionText.isNullOrBlank() ->
                                        stringResource(R.string.insta_credit_buy_now)
                                else -> screenState.data.buttonActionText ?: ""
                            },
                    onCtaClicked = {
                        count ->
                        if (screenState.data.isIapUser) {
                            // A null product id is passed on as an empty string. What happens then
                            // is up to the caller's pop-up.
                            onShowIapCreditPopUp.invoke(screenState.data.iapCreditProductId ?: "")
                        } else {
                            // The count comes from the counter and asks only for a quote. Nothing
                            // is bought until the confirm dialog's first button is pressed.
                            viewModel.getTotalCreditPurchaseInfo(count)
                        }
                    }
            )
        }
        is InstaCreditPurchaseUiState.Success -> {
            // Reaching Success ends the purchase, so the progress dialog started by the confirm
            // button is hidden here.
            showProgressDialog.value = false
            // The button on the success screen only closes the screen. Its count argument is
            // ignored.
            InstaCreditPurchaseUI(
                    image = {
                        Image(
                                modifier = Modifier.sizeIn(minHeight = 100.dp, minWidth = 100.dp),
                                painter = painterResource(id = R.drawable.ic_success),
                                contentScale = ContentScale.FillWidth,
                                contentDescription = null
                        )
                    },
                    title = stringResource(R.string.success_exclaimed),
                    message = stringResource(R.string.insta_credit_purchase_success_msg),
                    showCounter = false,
                    countMessage = null,
                    ctaTitle = stringResource(R.string.browse_now),
                    onCtaClicked = { onScreenDismissed.invoke() }
            )
        }
        is InstaCreditPurchaseUiState.Failure -> {
            // Failure also ends the wait shown by the progress dialog started at confirmation.
            showProgressDialog.value = false
            // The error text uses the state's message unless it is empty. A blank but non-empty
            // message is shown as it is. The button routes the user to support.
            InstaCreditPurchaseUI(
                    image = {
                        Image(
                                modifier = Modifier.sizeIn(minHeight = 100.dp, minWidth = 100.dp),
                                painter = painterResource(id = R.drawable.ic_ex_mark),
                                contentScale = ContentScale.FillWidth,
                                contentDescription = null
                        )
                    },
                    title = stringResource(R.string.error),
                    message =
                            screenState.message.takeIf { it.isNotEmpty() }
                                    ?: stringResource(R.string.insta_credit_error_msg),
                    showCounter = false,
                    countMessage = null,
                    ctaTitle = stringResource(R.string.contact_us),
                    onCtaClicked = { onCustomerSupportClicked.invoke() }
            )
        }
    }

    // Progress Dialog
    if (showProgressDialog.value) {
        // The dismiss callback does nothing, so the user cannot close the progress dialog. It
        // stays until a state change or event sets the flag false.
        DialogLoadingABC(onDismiss = {})
    }

    // Confirm Dialog, Click action on Confirm button
    if (showConfirmDialog.value) {
        // The symbol and suffix are worked out once because each appears three times in the
        // message.
        val currencySymbol = purchaseInfo.value.currencySymbol ?: ""
        // takeIf turns "" into null, so "" and null both give no suffix. "incl. tax" gives "(incl.
        // tax)".
        val priceSuffix = purchaseInfo.value.priceSuffix?.takeIf { it.isNotEmpty() }
        val suffixPhrase = priceSuffix?.let { "($it)" } ?: ""
        // The dismiss lambda is remembered without keys. That is fine because it only captures the
        // remembered MutableState, whose identity does not change.
        DialogABC(onDismiss = remember { { showConfirmDialog.value = false } }, title = stringResource(R.string.insta_credit_review_purchase),
                message = stringResource(
                        R.string.insta_credit_confirm_purchase_msg,
                        currencySymbol,
                        purchaseInfo.value.subTotal ?: "",
                        suffixPhrase,
                        currencySymbol,
                        purchaseInfo.value.taxAmount ?: "",
                        suffixPhrase,
                        currencySymbol,
                        purchaseInfo.value.total ?: "",
                        suffixPhrase
                ), buttonTextList = listOf(stringResource(R.string.confirm),
                stringResource(R.string.cancel)), onButtonClick = {
            if (it == 0) {
                // Index 0 is Confirm, the first entry of buttonTextList. Cancel (index 1) and any
                // other index only close the dialog through the line after this block. The
                // progress dialog is shown before buyCredit starts, so the user waits on it.
                showProgressDialog.value = true
                // creditCount comes from the confirmation data, not from the counter, so the
                // amount bought is the one the user reviewed (the count the quote was asked for).
                viewModel.buyCredit(purchaseInfo.value.creditCount)
            }
            showConfirmDialog.value = false
        })
    }
}

/**
 * Lays out logo, image, title, message, optional counter and button. The only state held here is
 * the counter, and its value is passed to onCtaClicked on each tap even when the counter is
 * hidden.
 */
@Composable
fun InstaCreditPurchaseUI(
        image: @Composable () -> Unit,
        title: String,
        message: String,
        showCounter: Boolean,
        ctaTitle: String,
        countMessage: String? = null,
        onCtaClicked: (credit: Int) -> Unit
) {
    // rememberSaveable keeps the chosen count across configuration changes, and it starts at 1.
    // Each state branch calls this function from its own place, so the Success and Failure screens
    // get separate counters, which they hide.
    var counter by rememberSaveable { mutableIntStateOf(1) }

    // The outer box paints the background and adds the top margin above the logo.
    Box(
            modifier =
                    Modifier.fillMaxSize()
                            .background(colorResource(id = R.color.background))
                            .padding(
                                    top =
                                            dimensionResource(
                                                    com.lanvedex.androidapp.R.dimen
                                                            .general_margin_double
                                            )
                            ),
    ) {
        // The column stacks a fixed logo, a weighted middle area and the mini-player spacer at the
        // bottom.
        Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            // Logo
            Image(
                    painter = painterResource(id = R.drawable.logo),
                    contentDescription = null,
                    modifier =
                            Modifier.height(
                                            dimensionResource(
                                                    id =
                                                            com.lanvedex.androidapp.R.dimen
                                                                    .general_size_36
                                            )
                                    )
                                    .align(Alignment.CenterHorizontally)
            )

            // weight(1f) gives the middle area all the height left after the logo and the
            // mini-player spacer. Content shorter than that is centred in it.
            Box(
                    modifier = Modifier.fillMaxSize().weight(1f),
                    contentAlignment = Alignment.Center
            ) {
                // Scrolling only inside the weighted box lets long messages scroll while the logo
                // and the bottom spacer stay in place.
                Column(
                        modifier =
                                Modifier.verticalScroll(rememberScrollState())
                                        .fillMaxWidth()
                                        .padding(
                                                horizontal =
                                                        dimensionResource(
                                                                com.lanvedex.androidapp.R.dimen
                                                                        .general_margin
                                                        )
                                        ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Placeholder view
                    Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

                    // Image (if any)
                    image.invoke()

                    // Message Heading
                    Text(
                            modifier =
                                    Modifier.padding(
                                            top =
                                                    dimensionResource(
                                                            com.lanvedex.androidapp.R.dimen
                                                                    .general_margin
                                                    )
                                    ),
                            text = title,
                            color = colorResource(id = R.color.primary),
                            style = Theme.typography.heading6,
                    )

                    // Message
                    Text(
                            modifier =
                                    Modifier.padding(
                                            start =
                                                    dimensionResource(
                                                            com.lanvedex.androidapp.R.dimen
                                                                    .general_margin_double
                                                    ),
                                            top =
                                                    dimensionResource(
                                                            com.lanvedex.androidapp.R.dimen
                                                                    .general_margin
                                                    ),
                                            end =
                                                    dimensionResource(
                                                            id =
                                                                    com.lanvedex.androidapp.R.dimen
                                                                            .general_margin_double
                                                    )
                                    ),
                            textAlign = TextAlign.Center,
                            text = message,
                            color = colorResource(id = R.color.text),
                            style = Theme.typography.bold
                    )

                    // The instruction text, spacer and counter appear together only when
                    // showCounter is true. A null countMessage falls back to the default
                    // instruction resource.
                    if (showCounter) {
                        // Count writing instruction
                        Text(
                                modifier =
                                        Modifier.padding(
                                                start =
                                                        dimensionResource(
                                                                com.lanvedex.androidapp.R.dimen
                                                                        .general_margin
                                                        ),
                                                top =
                                                        dimensionResource(
                                                                com.lanvedex.androidapp.R.dimen
                                                                        .general_margin_double
                                                        ),
                                                end =
                                                        dimensionResource(
                                                                id =
                                                                        com.lanvedex.androidapp.R
                                                                                .dimen
                                                                                .general_margin
                                                        )
                                        ),
                                textAlign = TextAlign.Center,
                                text = countMessage ?: stringResource(
                                        R.string.insta_credit_buy_count_msg
                                ),
                                color = colorResource(id = R.color.text),
                                style = Theme.typography.heading8
                        )
                        // Placeholder view
                        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

                        // Counter widget
                        ABCCounter(
                                count = counter,
                                onCountChange = { counter = it },
                                modifier = Modifier.height(36.dp).width(106.dp)
                        )
                    }

                    // Placeholder view
                    Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

                    // CTA button
                    Button(colors = ButtonDefaults.buttonColors(contentColor = Theme.colors.textWhite, containerColor = Theme.colors.primary),
                            onClick = { onCtaClicked.invoke(counter) },
                            shape = RoundedCornerShape(size = 4.dp)) {
                        // The button label uses the heading style. The text and container colours
                        // come from the ButtonDefaults colours set on the Button.
                        Text(
                                text = ctaTitle,
                                style = Theme.typography.heading6,
                        )
                    }
                }
            }

            // We keep mini-player space
            SpacerMiniPlayer()
        }
    }
}

/**
 * The preview shows the layout with fixed strings and a visible counter, without a view model.
 * This works because InstaCreditPurchaseUI takes all of its data as parameters.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun InstaCreditPurchaseUIPreview() {
    AudiobooksAppTheme {
        InstaCreditPurchaseUI(
                image = {
                    Image(
                            painter = painterResource(id = R.drawable.ic_success),
                            contentDescription = null
                    )
                },
                title = "Success",
                message =
                        "Bravo! you have successfully purchased 'Tesla AA' weekly subscription for $7.80 for 3 Tesla books of your choice for $7.80",
                showCounter = true,
                countMessage = "Select the number of audiobooks",
                ctaTitle = "Browse Now",
                onCtaClicked = {}
        )
    }
}
