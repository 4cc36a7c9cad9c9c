/*
 * Shows a dialog for picking a narration speed, seeded from the saved per-book preference and
 * driven by a NarrationSeekBar. The plus and minus buttons only ask the seek bar for a new speed.
 * The seek bar listener is the only place that stores the chosen value in currNarrationSpeed,
 * shows it and reports it to the caller as a live preview. Apply dismisses and reports the final
 * speed. Cancelling reports the speed the dialog opened with, so the caller can undo any preview.
 * The init block also lines up the tick labels under the seek bar using pixel sizes.
 */
package com.lanvedex.base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lanvedex.androidapp.R
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.model.Book
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.views.NarrationSeekBar
import com.lanvedex.log.Logger

import kotlin.math.roundToInt

/**
 * Dialog that allows a user to select the narration speed
 *
 * listener interfaces
 * - onNarrationSpeedChanged -> Called when narration speed changes with new speed value
 * - onNarrationSpeedUpdated -> Called when the Apply button is clicked
 */
class NarrationPickerDialog(
    preferencesManager: PreferencesManager,
    context: Context,
    mostRecentBook: Book?,
    private val dialogListener: NarrationPickerDialogListener
) : Dialog(context, R.style.Theme_Dialog_Messages) {

    private var increaseNarrationSpeedButton: LinearLayout? = null
    private var decreaseNarrationSpeedButton: LinearLayout? = null
    private var narrationSeekBar: NarrationSeekBar? = null
    private var tickTextLayout: RelativeLayout? = null
    private var plusImg: ImageView? = null
    private var minusImg: ImageView? = null
    private var speedText: TextView? = null
    private var firstTickTv: TextView? = null
    private var secondTickTv: TextView? = null
    private var thirdTickTv: TextView? = null
    private var fourthTickTv: TextView? = null
    private var applyButton: Button? = null
    private var cancelButton: Button? = null

    /**
     * The key is built by string concatenation with the Book's toString(), so a null book gives a
     * key ending in "null"; a missing preference falls back to 1.0f.
     */
    private var currNarrationSpeed: Float = preferencesManager.getFloatPreference(
        "PLAYBACKSPEED" + mostRecentBook, 1.0f
    )
    /**
     * Captured once at construction and never changed, so a cancel can restore the speed the
     * dialog opened with however many previews were sent.
     */
    private val originalNarrationSpeed: Float = currNarrationSpeed

    /**
     * onNarrationSpeedChanged fires for every seek bar change and once on cancel;
     * onNarrationSpeedUpdated fires only from Apply.
     */
    interface NarrationPickerDialogListener {
        fun onNarrationSpeedChanged(speed: Float)
        fun onNarrationSpeedUpdated(speed: Float)
    }

    init {
        setContentView(R.layout.dialog_narration_speed)

        // Transparent window background so only the inflated layout's own shapes show around the
        // content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Get layout elements
        increaseNarrationSpeedButton = findViewById(R.id.incr_narration_speed_btn)
        decreaseNarrationSpeedButton = findViewById(R.id.decr_narration_speed_btn)
        narrationSeekBar = findViewById(R.id.seekbar_ctrl)
        tickTextLayout = findViewById(R.id.tick_text_layout)
        plusImg = findViewById(R.id.plus_img)
        minusImg = findViewById(R.id.minus_img)
        speedText = findViewById(R.id.speed_text)
        firstTickTv = findViewById(R.id.tick1)
        secondTickTv = findViewById(R.id.tick2)
        thirdTickTv = findViewById(R.id.tick3)
        fourthTickTv = findViewById(R.id.tick4)
        applyButton = findViewById(R.id.apply_btn)
        cancelButton = findViewById(R.id.cancel_btn)

        // initially set the speed to the current speed, before the seek bar listener is attached
        narrationSeekBar?.setSpeed(currNarrationSpeed)
        speedText?.text = processSpeedValue(currNarrationSpeed)

        // The step depends on how many decimals the current speed shows, for example 1.25 has two
        // and moves to 1.3 while 1.2 has one and moves to 1.3; currNarrationSpeed is not set here
        // and only changes when the seek bar listener reports back.
        increaseNarrationSpeedButton?.setOnClickListener {
            if (getDecimalPlaces(currNarrationSpeed) > 1) {
                narrationSeekBar?.setSpeed(currNarrationSpeed + 0.05F)
            } else {
                narrationSeekBar?.setSpeed(currNarrationSpeed + 0.1F)
            }
        }

        // Mirrors the increase button: 1.25 goes down by 0.05 and 1.2 by 0.1, and any range limit
        // is left to the seek bar's setSpeed.
        decreaseNarrationSpeedButton?.setOnClickListener {
            if (getDecimalPlaces(currNarrationSpeed) > 1) {
                narrationSeekBar?.setSpeed(currNarrationSpeed - 0.05F)
            } else {
                narrationSeekBar?.setSpeed(currNarrationSpeed - 0.1F)
            }
        }

        // dismiss() does not run the cancel listener, so Apply reports only the chosen speed and
        // never the original.
        applyButton?.setOnClickListener {
            dismiss()
            dialogListener.onNarrationSpeedUpdated(currNarrationSpeed)
        }

        // cancel() runs the OnCancelListener below, as does the Back key on a cancelable dialog.
        cancelButton?.setOnClickListener { cancel() }

        // Sends the opening speed back through the change callback so a caller that previewed
        // changes returns to where it started.
        setOnCancelListener {
            dialogListener.onNarrationSpeedChanged(originalNarrationSpeed)
        }

        /**
         * The layout for the tick marks on the narration seek bar is set for an exact padding
         * for the speed text.  Since the layout is constrained to the layout but we want them to line
         * up with the seekbar controller we need to move them in accordingly (3dp less on each side)
         */

        val leftPadding = ((narrationSeekBar?.paddingLeft ?: 0) - dpToPx(3))
        val rightPadding = ((narrationSeekBar?.paddingRight ?: 0) - dpToPx(3))
        // Each tick label edge sits 3dp inside the seek bar's own padding; with 20px padding and
        // 3dp worth 3px, both sides become 17px.
        tickTextLayout?.setPadding(leftPadding, 0, rightPadding, 0)

        /*
         *  the padding doesn't quite equate to the exact width of the bar so we have to
         *  subtract the padding to equal the right width
         */
        val narrationBarWidth = context.resources.getDimensionPixelSize(R.dimen.narration_bar_width) - leftPadding - rightPadding
        // Usable width is the bar dimension minus both tick paddings, for example 314 - 17 - 17 =
        // 280px.
        val narrationBarTickTextWidth = context.resources.getDimensionPixelSize(R.dimen.narration_bar_tick_text_width)
        val narrationBarMarkTotalWidth = 14
        // Integer division, so 280 / 14 gives 20px per mark and any remainder pixels are dropped.
        val narrationTickMarkWidth = narrationBarWidth / narrationBarMarkTotalWidth
        // Half a label's width is subtracted from each margin so the label's centre, not its left
        // edge, lands on its mark.
        val halfAttachedTextViewFirstTickSize = narrationBarTickTextWidth / 2

        // set tick locations and attach them to the seekbar graphic
        val params1 = firstTickTv?.layoutParams as ViewGroup.MarginLayoutParams
        // With marks of 20px and labels 40px wide, this left margin is 2 * 20 - 20 + dpToPx(2),
        // i.e. 20px plus 2dp.
        params1.setMargins(narrationTickMarkWidth * 2 - halfAttachedTextViewFirstTickSize + dpToPx(2), 0, 0, 0)
        firstTickTv?.layoutParams = params1

        val params2 = secondTickTv?.layoutParams as ViewGroup.MarginLayoutParams
        // Same rule at the sixth mark: 6 * 20 - 20 = 100px.
        params2.setMargins(narrationTickMarkWidth * 6 - halfAttachedTextViewFirstTickSize, 0, 0, 0)
        secondTickTv?.layoutParams = params2

        val params3 = thirdTickTv?.layoutParams as ViewGroup.MarginLayoutParams
        // Same rule at the tenth mark: 10 * 20 - 20 = 180px.
        params3.setMargins(narrationTickMarkWidth * 10 - halfAttachedTextViewFirstTickSize, 0, 0, 0)
        thirdTickTv?.layoutParams = params3

        // The listener is attached only after the starting speed has been set, so that initial
        // setSpeed cannot send a preview to dialogListener.
        narrationSeekBar?.setListener(object : NarrationSeekBar.NarrationSeekBarListener {

            /**
             * Stores the new speed, shows it in the speed text and notifies the dialog listener
             *
             * @param speed variable that has the current speed value
             */
            override fun onNarrationSpeedUpdated(speed: Float) {
                currNarrationSpeed = speed
                speedText?.text = processSpeedValue(speed)
                // Every live change goes to the caller here; this is what the cancel path later
                // undoes.
                dialogListener.onNarrationSpeedChanged(speed)
            }

            /**
             * Called when the touch starts; disables the increase and decrease buttons
             * and greys out the plus and minus icons.
             */
            override fun onStartTrackingTouch() {
                // The buttons are disabled while a drag is in progress so taps cannot step from a
                // speed the drag is still changing.
                increaseNarrationSpeedButton?.isEnabled = false
                decreaseNarrationSpeedButton?.isEnabled = false
                plusImg?.setColorFilter(
                    ContextCompat.getColor(ContextHolder.application, R.color.grey),
                    PorterDuff.Mode.MULTIPLY
                )
                minusImg?.setColorFilter(
                    ContextCompat.getColor(ContextHolder.application, R.color.grey),
                    PorterDuff.Mode.MULTIPLY
                )
            }

            /**
             * Called when the touch ends; stores and shows the speed, enables the increase and
             * decrease buttons, and clears the color filter of the plus and minus icons.
             *
             * @param speed variable that has the current speed value
             */
            override fun onStopTrackingTouch(speed: Float) {
                // The drag's final speed is stored and shown, but dialogListener is not called
                // here, so the caller's last preview is whatever onNarrationSpeedUpdated last
                // sent.
                currNarrationSpeed = speed
                speedText?.text = processSpeedValue(speed)
                increaseNarrationSpeedButton?.isEnabled = true
                decreaseNarrationSpeedButton?.isEnabled = true
                plusImg?.clearColorFilter()
                minusImg?.clearColorFilter()
            }
        })
    }

    /**
     * Converts dp (density-independent pixels) to screen pixels in an absolute unit for a fixed dp value
     *
     * @param pixels the size in dp that you'd like to be converted to screen pixels
     * @return returns the amount of pixels based on the display's densityDpi
     */
    private fun dpToPx(pixels: Int): Int {
        try {
            val displayDensity = 160
            // Uses the density bucket over 160, so a densityDpi of 320 gives a factor of 2 and 3dp
            // becomes 6px.
            val density = ContextHolder.application.resources.displayMetrics.densityDpi.toFloat() / displayDensity
            return (pixels * density).roundToInt()
        } catch (e: IllegalArgumentException) {
            // roundToInt throws IllegalArgumentException for NaN, which the integer densityDpi
            // cannot give; the error would be logged and 0px returned, which leaves the padding
            // and margins unshifted.
            Logger.e(e)
        }
        return 0
    }

    override fun show() {
        // The window animation has to be set before super.show() for it to apply to the entry
        // transition.
        window?.attributes?.windowAnimations = R.style.DialogAnimation
        val activity = ContextHolder.getActivity()
        // If there is no current activity or it is finishing, the dialog is never shown and the
        // caller gets no callback and no error.
        if (activity != null && !activity.isFinishing) {
            super.show()
        }
    }

    /**
     * Function that transforms the given speed to a string that we can place
     * on the speed text.
     *
     * @param speed speed value to process
     *
     * @return the given speed value in a string, add "x" if the speed is not one of the preset speed
     */
    private fun processSpeedValue(speed: Float): String {
        // Exact float matching: only exactly 1.0, 2.0, 3.0 or 4.0 use the localized strings, and
        // any other value such as 1.5 is shown as "1.5x".
        return when (speed) {
            1.0f -> context.getString(R.string.dialog_narration_speed_unit_1x)
            2.0f -> context.getString(R.string.dialog_narration_speed_unit_2x)
            3.0f -> context.getString(R.string.dialog_narration_speed_unit_3x)
            4.0f -> context.getString(R.string.dialog_narration_speed_unit_4x)
            else -> "${speed}x"
        }
    }

    /**
     * Function that converts the speed value to a string and gets the length of the fractional
     * part or after the period.
     *
     * @param num narration speed value
     */
    private fun getDecimalPlaces(num: Float): Int {
        // Counts the characters after the dot in Float.toString, for example "1.25" gives ["1",
        // "25"] and so 2.
        return num.toString().split(Regex("\\."))
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
            .let {
                // A string with no dot has only one part, so the count is 0 and the buttons take
                // the 0.1 step.
                if (it.size > 1) it[1].length else 0
            }
    }
}
