/*
 * Models the states of a help-center collection screen: initial, loading, error, or content that
 * is either a list of collections or one collection with its sections. Both content shapes hold
 * their rows in a read-only list and share one contract for detecting sub-collection rows and for
 * adding or removing the send-message row. Every change returns a new copy, so the caller must
 * adopt the returned value to see it.
 */
package io.intercom.android.sdk.helpcenter.collections

import io.intercom.android.sdk.helpcenter.articles.ArticleViewState
import io.intercom.android.sdk.helpcenter.sections.Author
import io.intercom.android.sdk.m5.components.ErrorState

internal sealed class CollectionViewState {
    object Initial : CollectionViewState()
    object Loading : CollectionViewState()

    data class Error(val errorState: ErrorState) : CollectionViewState()

    /**
     * Plain row data nested here but not a state itself. Both counts default to zero when omitted.
     */
    data class CollectionRowData(
        val id: String,
        val titleText: String,
        val descriptionVisibility: Int,
        val descriptionText: String,
        val articlesCount: Int = 0,
        val collectionsCount: Int = 0
    )

    /**
     * Shared row operations let callers adjust either content shape without knowing which one they
     * hold.
     */
    sealed class Content : CollectionViewState() {
        abstract fun hasSubCollections(): Boolean
        abstract fun hasSendMessageRow(): Boolean
        abstract fun copyWithSingleSendMessageRow(teamPresenceState: ArticleViewState.TeamPresenceState): Content
        abstract fun copyWithoutSendMessageRow(): Content

        data class CollectionListContent(
            val collections: List<CollectionListRow>
        ) : Content() {
            override fun hasSubCollections(): Boolean {
                return collections.any { it is CollectionListRow.CollectionRow }
            }

            override fun hasSendMessageRow(): Boolean {
                return collections.any { it is CollectionListRow.SendMessageRow }
            }

            override fun copyWithSingleSendMessageRow(teamPresenceState: ArticleViewState.TeamPresenceState):
                CollectionListContent =
                if (hasSendMessageRow()) {
                    copy(collections = collections.filterNot { it is CollectionListRow.SendMessageRow } +
                        CollectionListRow.SendMessageRow(teamPresenceState))
                } else {
                    copy(collections = collections + CollectionListRow.SendMessageRow(teamPresenceState))
                }

            /**
             * Removes every send-message row, duplicates included. An empty list or one with no
             * such row yields equal content.
             */
            override fun copyWithoutSendMessageRow(): CollectionListContent {
                return copy(collections = collections.filterNot { it is CollectionListRow.SendMessageRow })
            }
        }

        data class CollectionContent(
            val id: String,
            val title: String,
            val summary: String,
            val articlesCount: Int,
            val authors: List<Author>,
            val sectionsUiModel: List<ArticleSectionRow>
        ) : Content() {
            /**
             * True only if at least one section row is a collection row. Article rows alone give
             * false.
             */
            override fun hasSubCollections(): Boolean {
                return sectionsUiModel.any { it is ArticleSectionRow.CollectionRow }
            }

            override fun hasSendMessageRow(): Boolean {
                return sectionsUiModel.any { it is ArticleSectionRow.SendMessageRow }
            }

            override fun copyWithSingleSendMessageRow(teamPresenceState: ArticleViewState.TeamPresenceState):
                CollectionContent =
                if (hasSendMessageRow()) {
                    copy(sectionsUiModel = sectionsUiModel.filterNot { it is ArticleSectionRow.SendMessageRow } +
                        ArticleSectionRow.SendMessageRow(teamPresenceState))
                } else {
                    copy(sectionsUiModel = sectionsUiModel + ArticleSectionRow.SendMessageRow(teamPresenceState))
                }

            override fun copyWithoutSendMessageRow(): CollectionContent {
                return copy(sectionsUiModel = sectionsUiModel.filterNot { it is ArticleSectionRow.SendMessageRow })
            }
        }
    }
}
