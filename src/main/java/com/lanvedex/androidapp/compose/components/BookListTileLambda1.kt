/*
 * Defines a top-level composable value that draws BookListTile for one BookListAdapterModel. The
 * model wraps a BookList whose owner is a Profile, and both navigation callbacks do nothing.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvedex.base.model.BookList
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.Profile

/**
 * Every constructor argument below is positional, so what each literal means rests on the
 * parameter order of BookList, Profile and BookListAdapterModel. Reordering any of them could
 * silently rebind values of matching type. The BookList carries an empty list and an empty map,
 * and the Profile has mostly null fields plus an empty list and false. The padding modifier is
 * created on each run of this lambda and handed to BookListTile rather than applied around it, so
 * the tile decides where the 20 dp padding goes.
 */
internal val BookListTileLambda1: @Composable () -> Unit = {
        val modifier = Modifier.padding(20.dp)
        BookListTile(
            item =
                BookListAdapterModel(
                    BookList(
                        null,
                        null,
                        "BookList Name",
                        "BookList description",
                        null,
                        null,
                        emptyList(),
                        emptyMap(),
                        3,
                        22,
                        null,
                        Profile(
                            null,
                            null,
                            "User NameLong",
                            null,
                            null,
                            "",
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            emptyList(),
                            false,
                            null,
                        ),
                        null,
                    ),
                    true,
                    22,
                ),
            navigateToBook = {},
            navigateToList = {},
            modifier = modifier,
        )
    }
