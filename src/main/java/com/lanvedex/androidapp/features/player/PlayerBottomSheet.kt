/*
 * Hosts a mini player and a Compose player area inside a view driven by a Material
 * BottomSheetBehavior, which is created when the view attaches to a window. Callers move the sheet
 * between hidden, collapsed (the mini player peeking above the bottom navigation) and expanded
 * through showPlayer, openPlayer, closePlayer and hidePlayer, which all end in setPanelState. The
 * behavior's callback passes each state change and slide offset to a PlayerBottomSheetListener,
 * switches hideability and fades or shrinks the mini player. Both setPanelState and that callback
 * write into behaviorFlow, so observers see the requested state and then the states the sheet
 * actually passes through.
 */
package com.lanvedex.androidapp.features.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.app.databinding.LayoutPlayerContainerBinding
import com.lanvedex.androidapp.views.MiniPlayerView
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class PlayerBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(
    context,
    attrs,
) {
    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * FrameLayout.
     */
    private val binding: LayoutPlayerContainerBinding = LayoutPlayerContainerBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays null until onAttachedToWindow, and setPanelState does nothing while it is null.
     */
    var behavior: BottomSheetBehavior<PlayerBottomSheet>? = null
    var listener: PlayerBottomSheetListener? = null

    /**
     * Starts at STATE_HIDDEN to match the state the behavior is given on attach.
     */
    val behaviorFlow: MutableStateFlow<Int> = MutableStateFlow(BottomSheetBehavior.STATE_HIDDEN)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // BottomSheetBehavior.from needs this view's layout params to carry a BottomSheetBehavior,
        // as a CoordinatorLayout child set up as a bottom sheet does.
        behavior = BottomSheetBehavior.from(this).apply {
            // The peek height is the mini player height plus the bottom navigation height, so the
            // collapsed sheet shows the whole mini player above the navigation bar.
            peekHeight = resources.getDimensionPixelSize(R.dimen.mini_player_height_with_margin) +
                resources.getDimensionPixelSize(R.dimen.bottom_nav_height)
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
        }
        behavior?.addBottomSheetCallback(createBottomSheetCallback())
        binding.miniPlayerView.setOnMiniPlayerClickedListener(
            object : MiniPlayerView.OnMiniPlayerClicked {
                override fun onMiniPlayerClicked() {
                    // A click only toggles between expanded and collapsed. It is ignored while the
                    // sheet is hidden, dragging or settling.
                    if (behavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                        setPanelState(BottomSheetBehavior.STATE_COLLAPSED)
                    } else if (behavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        setPanelState(BottomSheetBehavior.STATE_EXPANDED)
                    }
                }

                override fun onCastClicked() {
                    listener?.onCastClicked()
                }

                override fun onPlayClicked() {
                    listener?.onPlayClicked()
                }

                override fun onPauseClicked() {
                    listener?.onPauseClicked()
                }
            },
        )
    }

    fun setMiniPlayerData(data: MiniPlayerData) {
        binding.miniPlayerView.setData(data)
    }

    fun setCoverImage(url: String) {
        binding.miniPlayerView.setCoverImage(url)
    }

    fun setIsPlaying(isPlaying: Boolean) {
        binding.miniPlayerView.setPlaying(isPlaying)
    }

    fun showPlayer() {
        // State changes are applied at once only after a finished layout pass. Otherwise they wait
        // for the next layout change, and the listener removes itself so it runs only once.
        if (isLaidOut && !isLayoutRequested) {
            // Only moves a hidden sheet to collapsed, so calling this again leaves an expanded
            // player expanded.
            if (behavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
                setPanelState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        } else {
            addOnLayoutChangeListener(
                object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        v?.removeOnLayoutChangeListener(this)
                        if (behavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
                            setPanelState(BottomSheetBehavior.STATE_COLLAPSED)
                        }
                    }
                },
            )
        }
    }

    fun openPlayer() {
        if (isLaidOut && !isLayoutRequested) {
            // Expands from any state, including hidden.
            setPanelState(BottomSheetBehavior.STATE_EXPANDED)
        } else {
            addOnLayoutChangeListener(
                object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        v?.removeOnLayoutChangeListener(this)
                        setPanelState(BottomSheetBehavior.STATE_EXPANDED)
                    }
                },
            )
        }
    }

    fun closePlayer() {
        // Runs only from expanded, dragging or settling. The mini player starts transparent and
        // fades in while the sheet collapses.
        if (behavior?.state != BottomSheetBehavior.STATE_HIDDEN && behavior?.state != BottomSheetBehavior.STATE_COLLAPSED) {
            binding.miniPlayerView.alpha = 0f
            binding.miniPlayerView.isVisible = true
            binding.miniPlayerView.animate().alpha(1f)
            setPanelState(BottomSheetBehavior.STATE_COLLAPSED)
        }
    }

    fun hidePlayer() {
        if (isLaidOut && !isLayoutRequested) {
            // The collapsed and expanded callbacks turn hideability off, so it has to be turned
            // back on before the sheet can be hidden.
            behavior?.isHideable = true
            setPanelState(BottomSheetBehavior.STATE_HIDDEN)
        } else {
            addOnLayoutChangeListener(
                object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        v?.removeOnLayoutChangeListener(this)
                        behavior?.isHideable = true
                        setPanelState(BottomSheetBehavior.STATE_HIDDEN)
                    }
                },
            )
        }
    }

    val composePlayerContainer: ComposeView
        get() = binding.composePlayerContainer

    private fun setPanelState(panelState: Int) {
        // Skips the call when there is no behavior yet or the sheet is already in the requested
        // state, so listeners and the flow get no duplicate update.
        if (behavior == null || panelState == behavior?.state) {
            return
        }

        behavior?.state = panelState
        // Publishes the target state at once, before the callback reports settling and the final
        // state.
        behaviorFlow.update { panelState }
    }

    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
        return object : BottomSheetBehavior.BottomSheetCallback() {
            /**
             * Each case switches hideability on entry and hides or shows the mini player, so the
             * sheet cannot be swiped away while it is collapsed or expanded.
             */
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        listener?.onMiniPlayerVisible()
                        listener?.onPlayerClosed()
                        behavior?.isHideable = false
                        binding.miniPlayerView.isVisible = true
                    }

                    BottomSheetBehavior.STATE_EXPANDED -> {
                        behavior?.skipCollapsed = false
                        behavior?.isHideable = false
                        listener?.onPlayerOpen()
                        binding.miniPlayerView.isGone = true
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        listener?.onMiniPlayerHidden()
                    }

                    BottomSheetBehavior.STATE_DRAGGING -> {
                        // The mini player is made visible when a drag starts, so onSlide can fade
                        // it back in after it was gone in the expanded state.
                        binding.miniPlayerView.isVisible = true
                    }
                }
                // publish the new sheet state to observers of the flow
                behaviorFlow.update { newState }
            }

            /**
             * slideOffset is 0 when collapsed and 1 when expanded. For example, at 0.25 with an 80
             * px mini player height, alpha becomes 0.75 and height becomes 60 px.
             */
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                listener?.onPlayerBottomSheetSlide(slideOffset)
                binding.miniPlayerView.alpha = 1f - slideOffset
                binding.miniPlayerView.layoutParams.apply {
                    height = ((1f - slideOffset) * resources.getDimensionPixelSize(R.dimen.mini_player_height_with_margin)).toInt()
                }
                // Assigning the same params object again requests a layout, so the new height
                // takes effect.
                binding.miniPlayerView.layoutParams = binding.miniPlayerView.layoutParams
            }
        }
    }

    /**
     * Receives sheet state changes, slide progress and the mini player's button clicks.
     */
    interface PlayerBottomSheetListener {
        fun onPlayerOpen()

        fun onPlayerClosed()

        fun onMiniPlayerVisible()

        fun onMiniPlayerHidden()

        fun onPlayerBottomSheetSlide(slideOffset: Float)
        fun onPlayClicked()
        fun onPauseClicked()
        fun onCastClicked()
    }
}
