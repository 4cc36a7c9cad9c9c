/*
 * Shows the in-app subscription sign-up screen: a banner and HTML header, one selectable button
 * per plan, terms text, and a subscribe button. IapSignUpScreen gets its state and one-off events
 * from IapSignUpViewModel, shows loading or error screens, and on success hands the data to
 * IapSignUpUI. IapSignUpUI keeps the selected plan as local Compose state. Plan taps change only
 * that state. The sign-up callback fires only when the subscribe button is pressed, or when the
 * view model emits a StartSignUpFlow event. TopContent and PlanButton are stateless pieces apart
 * from the banner size that TopContent remembers for drawing.
 */
package com.lanvedex.androidapp.features.iap

import android.text.Spanned
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.AudiobooksTOSText
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.components.TopAppBarABC
import com.lanvedex.androidapp.compose.components.TopAppBarAction
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.model.IapSignUpUIEvent
import com.lanvedex.androidapp.utils.toAnnotatedString
import com.lanvedex.iap.SubscriptionPlan
import com.lanvedex.iap.SubscriptionTier
import kotlinx.coroutines.flow.receiveAsFlow
import java.util.Locale

/**
 * Entry composable; the caller supplies navigation for starting sign-up, login and profile, while
 * the screen itself only decides which of them to call.
 */
@Composable
fun IapSignUpScreen(
    onStartSignUpFlow: (subscriptionTier: SubscriptionTier, planId: String?) -> Unit,
    onLoginClicked: () -> Unit,
    onProfileClicked: () -> Unit
) {
    // hiltViewModel scopes the view model to the current navigation entry, so state survives
    // recomposition and configuration changes for as long as that entry lives.
    val viewModel: IapSignUpViewModel = hiltViewModel()
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on Unit, so onInitialize runs once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { viewModel.onInitialize() }

    // receiveAsFlow means viewModel.event is a channel, so each StartSignUpFlow event is consumed
    // once. The tier and plan come from the view model here, not from the user's current
    // selection.
    EventEffect(viewModel.event.receiveAsFlow()) { event ->
        when (event) {
            is IapSignUpUIEvent.StartSignUpFlow ->
                onStartSignUpFlow(event.tier, event.planId)
        }
    }

    // Copying the delegated uiState into a local val lets the when branches smart-cast it to
    // Success and read its fields.
    when (val state = uiState) {
        is IapSignUpUIState.Loading -> LoadingScreen()
        is IapSignUpUIState.Error -> ErrorScreen()
        is IapSignUpUIState.Success -> {
            // A subscribe tap always starts sign-up with SubscriptionTier.Regular and the chosen
            // plan's id; only the view-model event path can pass another tier or a null planId.
            IapSignUpUI(
                header = state.header,
                products = state.subscriptionProducts,
                plan = state.defaultSelection,
                tosLink = state.tosLink,
                privacyPolicyLink = state.ppLink,
                loggedIn = state.isLoggedIn,
                onSubscribeClicked = { plan ->
                    onStartSignUpFlow(SubscriptionTier.Regular, plan.id)
                },
                onLoginClicked = onLoginClicked,
                onProfileClicked = onProfileClicked
            )
        }
    }
}

@Composable
private fun IapSignUpUI(
    header: String,
    products: List<SubscriptionPlan>,
    plan: SubscriptionPlan?,
    tosLink: String,
    privacyPolicyLink: String,
    loggedIn: Boolean,
    onSubscribeClicked: (SubscriptionPlan) -> Unit,
    onLoginClicked: () -> Unit,
    onProfileClicked: () -> Unit,
) {
    // The initial value is read only on first composition; after that, taps on PlanButton drive
    // the selection, and a later change to plan alone does not replace it. A null plan means
    // nothing starts selected.
    var selectedProduct by remember { mutableStateOf(plan) }

    // The top bar shows exactly one action: Profile when logged in, LogIn otherwise.
    val actions = when (loggedIn) {
        true -> listOf(TopAppBarAction.Profile(onProfileClicked))
        false -> listOf(TopAppBarAction.LogIn(onLoginClicked))
    }

    Scaffold(
        topBar = { TopAppBarABC(actions = actions) }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // The header block gets weight 1 inside the outer column, so it takes the share of
            // space left over by the plan list and button.
            TopContent(
                header = header,
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .weight(1.0f)
            )

            Column(
                modifier = Modifier.padding(Theme.dimensions.paddingSmall),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                // Plans render in list order. Selection is matched by id, so a plan counts as
                // selected even when selectedProduct is a different object with the same id.
                products.forEach { product ->
                    PlanButton(product, selectedProduct?.id == product.id, onClick = {
                        selectedProduct = product
                    })

                    Spacer(Modifier.height(16.dp))
                }

                AudiobooksTOSText(tosLink, privacyPolicyLink, Modifier.align(Alignment.CenterHorizontally))

                // The button stays enabled but does nothing while no plan is selected, since the
                // let block is skipped on null.
                Button(
                    onClick = { selectedProduct?.let { onSubscribeClicked(it) } },
                    modifier = Modifier
                        .padding(vertical = Theme.dimensions.paddingRegular)
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(Theme.dimensions.paddingXSmall),
                    colors = ButtonDefaults.buttonColors().copy(
                        containerColor = Theme.colors.primaryNew,
                        contentColor = Theme.colors.textWhite
                    ),
                    content = {
                        Text(
                            text = stringResource(R.string.sign_up_selected_button).uppercase(),
                            style = Theme.typography.heading5.copy(letterSpacing = 1.8.sp)
                        )
                    }
                )
            }
            SpacerMiniPlayer()
        }
    }
}

@Suppress("DEPRECATION")
@Composable
private fun TopContent(header: String, modifier: Modifier = Modifier) {
    // The header is treated as HTML, and compact mode keeps block elements tight, before it is
    // turned into an AnnotatedString for Compose Text.
    val spanned: Spanned = HtmlCompat.fromHtml(header, HtmlCompat.FROM_HTML_MODE_COMPACT)

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This is remembered state read only inside drawBehind, so a size change redraws the
        // banner without triggering recomposition; it is written from onSizeChanged and read
        // inside drawBehind, which runs after layout on each draw.
        var bannerSize by remember { mutableStateOf(IntSize(0, 0)) }
        // The theme colour is read here, during composition, so the drawBehind lambda captures a
        // plain Color value.
        val primaryNew = Theme.colors.primaryNew

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.signup_banner),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .onSizeChanged { bannerSize = it }
                    .drawBehind {
                        // Fills the top half of the banner's area behind the image. For example, a
                        // 1080×600 px banner gets a 1080×300 px rect from its top-left corner.
                        // Before the first onSizeChanged, the size is 0×0 and nothing is drawn.
                        drawRect(
                            color = primaryNew,
                            size = Size(bannerSize.width.toFloat(), bannerSize.height.toFloat() / 2)
                        )
                    },
                contentScale = ContentScale.FillWidth,
            )

            Text(
                text = spanned.toAnnotatedString(),
                modifier = Modifier.padding(Theme.dimensions.paddingLarge + 4.dp),
                color = Theme.colors.text,
                style = Theme.typography.heading8
            )
        }
    }
}

@Composable
private fun PlanButton(
    plan: SubscriptionPlan,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The badge tab appears only when badge is non-null and non-empty. A blank string of
        // spaces still passes this check.
        plan.badge?.takeIf { it.isNotEmpty() }?.let { badge ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // Only the top corners are rounded, so the badge reads as a tab sitting on the top
                // edge of the plan row below it.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                        .background(Theme.colors.darkOrange)
                        .width(IntrinsicSize.Max)
                        .heightIn(min = 20.dp)
                        .padding(
                            horizontal = Theme.dimensions.paddingXXLarge,
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = plan.badge!!.uppercase(),
                        modifier = Modifier
                            .padding(Theme.dimensions.paddingXXSmall)
                            .align(Alignment.Center)
                            .fillMaxWidth(),
                        color = Theme.colors.textWhite,
                        maxLines = 1,
                        style = Theme.typography.listBold
                    )
                }
            }
        }

        // Selection is shown only by styling: a thicker orange border and orange price text,
        // against a 2 dp grey border otherwise.
        val borderWidth = if (selected) 3.dp else 2.dp
        val borderColor = if (selected) Theme.colors.darkOrange else Color(193, 194, 195)
        // The clip comes before clickable, so the ripple stays inside the rounded shape. The
        // padding comes after clickable, so the padded area also responds to taps.
        Row(
            modifier = Modifier
                .clip(shape = RoundedCornerShape(20.dp))
                .border(borderWidth, borderColor, RoundedCornerShape(20.dp))
                .background(
                    if (isSystemInDarkTheme()) Color.Transparent else Color(245, 245, 245)
                )
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = Theme.dimensions.paddingLarge)
                .height(58.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = plan.name.uppercase(),
                modifier = Modifier.padding(vertical = Theme.dimensions.paddingRegular),
                color = Theme.colors.textBlueToWhite,
                style = Theme.typography.heading5.copy(letterSpacing = 1.4.sp)
            )

            // The annual layout is chosen only by annualPrice being non-null. It then also expects
            // annualPriceBefore to be set, and a plan with an annual price but no before-price
            // would throw on the !! below.
            if (plan.annualPrice != null) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The before-price is struck through and drawn at half alpha in the
                        // current text colour, as the comparison for the annual price next to it.
                        Text(
                            text = plan.annualPriceBefore!!,
                            color = if (selected) {
                                Theme.colors.darkOrange
                            } else {
                                Theme.colors.textBlueToWhite
                            }.copy(alpha = 0.5f),
                            textDecoration = TextDecoration.LineThrough,
                            style = Theme.typography.listBold
                        )
                        Spacer(Modifier.width(4.dp))
                        // The annual price is placed into the yearly format string, so its
                        // currency text comes straight from the plan.
                        Text(
                            text = stringResource(R.string.sign_up_price_yearly, plan.annualPrice!!),
                            color = if (selected) Theme.colors.darkOrange else Theme.colors.textBlueToWhite,
                            style = Theme.typography.listBold
                        )
                    }

                    Spacer(Modifier.height(6.dp))

                    // The monthly price goes under the annual pair, aligned to the end of this
                    // column so it lines up with the right edge of the prices.
                    Text(
                        text = stringResource(R.string.sign_up_price_monthly, plan.monthlyPrice),
                        modifier = Modifier.align(Alignment.End),
                        color = if (selected) Theme.colors.darkOrange else Theme.colors.textBlueToWhite,
                        style = Theme.typography.listBold
                    )
                }
            } else {
                // Monthly-only plans show a single price line, with the same vertical padding as
                // the plan name so both stay centred in the 58 dp row.
                Text(
                    text = stringResource(R.string.sign_up_price_monthly, plan.monthlyPrice),
                    modifier = Modifier.padding(vertical = Theme.dimensions.paddingRegular),
                    color = if (selected) Theme.colors.darkOrange else Theme.colors.textBlueToWhite,
                    style = Theme.typography.listBold
                )
            }
        }
    }
}

/** Sample monthly and annual plans for the previews. */
private val plans = listOf(
    SubscriptionPlan("monthly", "Monthly", "$14.95"),
    SubscriptionPlan("annual", "Annual", "$9.99", "$179.40", "$119.88", "Best value", true),
)

@Suppress("unused")
@Preview
@Composable
private fun SignUpScreenPreview() {
    AudiobooksAppTheme {
        // The list is reversed so the annual plan, which has a badge and an annual price, renders
        // first. Empty links and a null plan show the layout with nothing selected.
        IapSignUpUI(
            header = "Join A Literal Audiobooks Marathon",
            products = listOf(plans.last(), plans.first()),
            plan = null,
            tosLink = "",
            privacyPolicyLink = "",
            loggedIn = false,
            onSubscribeClicked = {},
            onLoginClicked = {},
            onProfileClicked = {}
        )
    }
}


@Suppress("unused")
@Preview
@Composable
private fun AnnualButtonPreview() {
    AudiobooksAppTheme {
        // Shows the annual plan selected, covering the badge tab and the struck-through price
        // layout.
        PlanButton(plans.last(), true, {})
    }
}

@Suppress("unused")
@Preview
@Composable
private fun MonthlyButtonPreview() {
    AudiobooksAppTheme {
        // Shows the monthly plan selected, covering the single-price layout with no annual fields.
        PlanButton(plans.first(), true, {})
    }
}
