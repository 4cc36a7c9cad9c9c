/*
 * Shows a stack of achievement messages in a transparent, non-cancellable dialog, one card on top
 * of another, letting the user close them one at a time. The list comes in through the arguments,
 * and onStart builds one view per message so that the first message ends up on top. Each close
 * animates the top card away and moves its message into the dismissed list. When the final card
 * closes, the activity receives every dismissed message before the dialog goes away.
 */
package com.lanvedex.androidapp.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment

import com.lanvedex.androidapp.R
import com.lanvedex.base.helpers.AnimationHelper
import com.lanvedex.base.model.CustomerAppMessage
import com.lanvedex.base.views.AchievementMessageView
import com.lanvedex.base.interfaces.MainActivityListener

class AchievementMessagingDialogFragment: DialogFragment() {
    private lateinit var container: FrameLayout
    /**
     * Messages still on screen, in display order: index 0 is always the top card.
     */
    private var achievementsList: ArrayList<CustomerAppMessage> = arrayListOf()
    /**
     * Grows by one per close and is handed to the activity when the final card is dismissed.
     */
    private var dismissedAchievementsList: ArrayList<CustomerAppMessage> = arrayListOf()

    companion object {
        private const val KEY_ACHIEVEMENTS = "KEY_ACHIEVEMENTS"
        private const val KEY_DISMISSED_ACHIEVEMENTS = "KEY_DISMISSED_ACHIEVEMENTS"

        // Passes the messages through the arguments bundle so they can be read again when the
        // dialog is created.
        @JvmStatic
        fun newInstance(achievements: ArrayList<CustomerAppMessage>) = AchievementMessagingDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(KEY_ACHIEVEMENTS, achievements)
            }
        }
    }

    /**
     * Reads the message list here, before onCreateView and onStart use it; a missing key throws on
     * the non-null assertion.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setWindowAnimations(R.style.AchievementsDialogAnimation)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            (savedInstanceState ?: arguments)?.let {
                achievementsList = it.getParcelableArrayList<CustomerAppMessage>(KEY_ACHIEVEMENTS)!!
                dismissedAchievementsList = it.getParcelableArrayList<CustomerAppMessage>(KEY_DISMISSED_ACHIEVEMENTS) ?: arrayListOf()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Back presses and outside taps do nothing, so the close buttons are the only way out.
        isCancelable = false
        return inflater.inflate(R.layout.layout_achievement_popup_dialog, container, false)
    }

    /**
     * Cards are added from the last index down to 0, so message 0 is added last and a FrameLayout
     * draws it on top; clearing first avoids duplicate cards if onStart runs again.
     */
    override fun onStart() {
        super.onStart()
        view?.let { view ->
            container = view.findViewById(R.id.layout_container)
            container.removeAllViews()

            (achievementsList.size -1 downTo 0).forEach { index ->
                AchievementMessageView(requireContext()).apply {
                    onCloseClickListener = View.OnClickListener {
                        if (achievementsList.size > 1) {
                            AnimationHelper.flyAwayToBottom(this, 300) {
                                container.removeView(this)
                                dismissedAchievementsList.add(achievementsList[0])
                                // With three messages the children are [m2, m1, m0]; closing m0
                                // leaves the list [m1, m2] and children [m2, m1], so the child at
                                // the list's lastIndex is m1, the new top card, which is told it
                                // became visible.
                                achievementsList.removeAt(0)
                                (container.getChildAt(achievementsList.lastIndex) as? AchievementMessageView)?.didBecomeVisible()
                            }
                        }
                        else {
                            // Closing the only card left reports all dismissed messages to the
                            // activity, if it implements MainActivityListener, and then closes the
                            // dialog.
                            AnimationHelper.flyAwayToBottom(this, 300) {
                                dismissedAchievementsList.add(achievementsList[0])
                                (activity as? MainActivityListener)?.dismissMessageDialog(dismissedAchievementsList)
                                dismiss()
                            }
                        }
                    }
                    achievement = achievementsList[index]
                }.also {
                    container.addView(it)
                }
            }
        }
    }

    /**
     * Stores the messages still showing, under the same key the arguments use.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(KEY_ACHIEVEMENTS, achievementsList)
        outState.putParcelableArrayList(KEY_DISMISSED_ACHIEVEMENTS, dismissedAchievementsList)
    }

    override fun getTheme(): Int {
        return R.style.AchievementsMessagingDialogTheme
    }
}
