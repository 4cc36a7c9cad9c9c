/*
 * Turns a view model bound at construction into a plain (String) -> Unit value, so each edited
 * label reaches onListLabelChanged without the caller knowing the view model.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnListLabelChangedReference(
    viewModel: UserBookListDetailsViewModel
) : FunctionReferenceImpl(
    1,
    viewModel,
    UserBookListDetailsViewModel::class.java,
    UserBookListDetailsViewModel::onListLabelChanged.name,
    "onListLabelChanged(Ljava/lang/String;)V",
    0,
), (String) -> Unit {

    /**
     * Casts the stored receiver back to the constructor's view model before delegating.
     */
    override fun invoke(label: String) {
        (receiver as UserBookListDetailsViewModel).onListLabelChanged(label)
    }
}
