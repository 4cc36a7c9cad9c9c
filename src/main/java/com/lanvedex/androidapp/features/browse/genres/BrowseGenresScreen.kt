/*
 * Shows a genre browser that gets its view model from Hilt, collects its state in a
 * lifecycle-aware way and asks it to initialise when the screen enters composition. Navigate
 * events from the view model's channel are passed to the caller's onNavigate callback. Taps on
 * tiles are sent back to the view model, and search text goes straight to onSearch. The state
 * picks one of three renderings: a loading screen, an error message, or the list, which has an
 * optional title bar, an optional search field and one tile per category with a banner URL chosen
 * for the device size.
 */
package com.lanvedex.androidapp.features.browse.genres

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.CategoryTile
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.Category
import kotlinx.coroutines.flow.receiveAsFlow

@Composable
fun BrowseGenresScreen(
    isTablet: Boolean,
    onNavigate: (BrowseType, Category, BrowseGenresUIEvent.NavigationType) -> Unit,
    onSearch: (String) -> Unit,
) {
    // hiltViewModel returns the instance scoped to the current ViewModelStoreOwner, so
    // recomposition reuses the same view model instead of building a new one.
    val viewModel = hiltViewModel<BrowseGenresViewModel>()
    val state = viewModel.state.collectAsStateWithLifecycle()

    // The Unit key makes this run once each time the screen enters composition, not on every
    // recomposition; it runs again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) {
        viewModel.onInitialize()
    }

    // receiveAsFlow works on a channel, so each event is received by a single collector and is not
    // replayed to a later one.
    EventEffect(viewModel.event.receiveAsFlow()) { event: BrowseGenresUIEvent ->
        when (event) {
            is BrowseGenresUIEvent.Navigate -> onNavigate(event.browseType, event.category, event.navigationType)
        }
    }

    // Reading state.value here makes the whole branch recompose whenever the view model publishes
    // a new state.
    when (val uiState = state.value) {
        is BrowseGenresUIState.Loading -> {
            LoadingScreen()
        }

        is BrowseGenresUIState.Error -> {
            ErrorScreen(message = uiState.message)
        }

        is BrowseGenresUIState.Success -> {
            // Tile taps go through the view model, which decides where to navigate and reports
            // back through the event channel, while search text skips the view model and goes
            // straight to the caller.
            BrowseGenresUI(
                categoryTitle = uiState.title,
                categories = uiState.genres,
                showSearch = uiState.showSearch,
                isTablet = isTablet,
                onClickCategory = { category ->
                    viewModel.onClickCategory(category)
                },
                onSearch = onSearch
            )
        }
    }
}

@Composable
private fun BrowseGenresUI(
    categoryTitle: String,
    categories: List<Category>,
    showSearch: Boolean,
    isTablet: Boolean,
    onClickCategory: (Category) -> Unit,
    onSearch: (String) -> Unit,
) {
    Scaffold { padding ->
        Column(
            modifier = Modifier.padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A blank or whitespace-only title leaves out the dark header bar completely.
            if (categoryTitle.isNotBlank()) {
                TitleBlock(categoryTitle)
            }

            LazyColumn(
                modifier = Modifier.padding(horizontal = Theme.dimensions.paddingSmall),
                contentPadding = PaddingValues(vertical = Theme.dimensions.paddingSmall),
                verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingSmall),
            ) {
                // The search field is added as the first lazy item, so it scrolls away with the
                // tiles instead of staying pinned.
                if (showSearch) {
                    item {
                        SearchBar(onSearch = onSearch)
                    }
                }

                items(categories) { category ->
                    // Swap the 4-character extension for the device-specific low-resolution variant
                    val bannerImage = category.bannerImage
                        .takeIf { it != "null" }
                        ?.let {
                            // An empty string is passed on unchanged, so CategoryTile gets an
                            // empty cover URL in the same way as for null.
                            if (it.isNotEmpty()) {
                                val baseUrl = it.substring(0, it.length - 4)

                                if (!isTablet) {
                                    "${baseUrl}low_604.jpg"
                                } else {
                                    "${baseUrl}low.jpg"
                                }
                            } else {
                                it
                            }
                        } ?: ""

                    CategoryTile(
                        title = category.categoryName ?: "",
                        coverUrl = bannerImage,
                        isTablet = isTablet,
                        onClick = {
                            onClickCategory(category)
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                // Add spacing at the end
                item {
                    // Putting the gap inside the lazy list, and not in contentPadding, lets it
                    // scroll with the content and adds exactly navigationPadding after the last
                    // tile.
                    Spacer(Modifier.height(Theme.dimensions.navigationPadding))
                }
            }
        }
    }
}

@Composable
private fun TitleBlock(title: String) {
    // The bar has a fixed height of paddingXLarge and a dark background, with the title centred
    // vertically and inset by paddingRegular.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(Theme.dimensions.paddingXLarge)
            .background(Theme.colors.backgroundDark),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular),
            color = Theme.colors.textWhite,
            style = Theme.typography.heading6
        )
    }
}

@Composable
private fun SearchBar(
    onSearch: (String) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // This can be null when no software keyboard controller is available, which is why the
        // safe call is used below.
        val keyboardController = LocalSoftwareKeyboardController.current
        // rememberSaveable keeps the typed query through configuration changes and saved-state
        // restoration, and the field starts empty.
        var text by rememberSaveable { mutableStateOf("") }

        OutlinedTextField(
            value = text,
            onValueChange = { newText ->
                text = newText
            },
            modifier = Modifier.fillMaxWidth(),
            textStyle = Theme.typography.heading8,
            label = { Text(stringResource(R.string.search_books)) },
            trailingIcon = {
                Icon(
                    imageVector = Icons.Filled.Search,
                    contentDescription = stringResource(R.string.search_icon)
                )
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(
                onSearch = {
                    if (text.isNotBlank()) {
                        // The keyboard's Search action only sends non-blank input, and the text is
                        // passed untrimmed, so surrounding spaces reach onSearch.
                        // RoundedCornerShape(50) is a percentage, which makes the field
                        // pill-shaped.
                        onSearch(text)
                    }
                },
                onSend = {
                    keyboardController?.hide()
                }
            ),
            singleLine = true,
            shape = RoundedCornerShape(50),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Theme.colors.text,
                unfocusedTextColor = Theme.colors.text,
                focusedBorderColor = Theme.colors.primary,
                unfocusedBorderColor = Theme.colors.text,
                focusedTrailingIconColor = Theme.colors.primary,
                unfocusedTrailingIconColor = Theme.colors.text,
            ),
        )
    }
}

@Composable
@Preview
private fun BrowseGenresPreview() {
    // Every optional field is null, so the preview goes through the path where a null bannerImage
    // gives an empty cover URL.
    val category = Category(
        categoryId = "123",
        categoryName = "Category Name",
        categoryHeaderName = null,
        backgroundColor = null,
        iconUrl = null,
        actionUrl = null,
        bannerImage = null,
        bannerImageBackground = null,
        bannerTextPosition = null,
        description = null,
        subCategories = null,
    )

    AudiobooksAppTheme {
        // The same category instance is repeated three times to fill the list, with search shown
        // and the phone layout.
        BrowseGenresUI(
            categoryTitle = "Category Title",
            categories = listOf(category, category, category),
            showSearch = true,
            isTablet = false,
            onClickCategory = { },
            onSearch = { },
        )
    }
}
