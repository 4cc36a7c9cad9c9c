/*
 * Hosts the team presence composable inside an AbstractComposeView so it can be inflated from XML
 * layouts. View code sets the two properties, and Compose recomposes Content whenever either one
 * changes.
 */
package io.intercom.android.sdk.m5.helpcenter.components

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import io.intercom.android.sdk.helpcenter.articles.ArticleViewState
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * Wrapper View that displays the team presence component in a composable context.
 * This allows to have a component that can be inflated from XML while using Compose behind the scenes as a View!
 */
internal class TeamPresenceComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {

    /**
     * Backed by mutableStateOf, so assignments made from outside Compose trigger recomposition.
     * While it is null, Content draws nothing, not even the theme wrapper.
     */
    var teamPresenceState: ArticleViewState.TeamPresenceState? by mutableStateOf(null)
    var needsChatBubble: Boolean by mutableStateOf(false)

    @Composable
    override fun Content() {
        teamPresenceState?.let { state ->
            IntercomTheme {
                // Both variants get the same state. The flag defaults to false, so the plain
                // variant shows unless a caller sets it.
                if (needsChatBubble) {
                    TeamPresenceComponentWithBubble(teamPresenceState = state)
                } else {
                    TeamPresenceComponent(teamPresenceState = state)
                }
            }
        }
    }
}
