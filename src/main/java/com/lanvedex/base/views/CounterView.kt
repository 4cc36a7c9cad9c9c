/*
 * A horizontal stepper that shows an integer and lets the user raise or lower it by one with two
 * buttons, keeping it within minimalValue..maximumValue. Both full constructors inflate the
 * layout, look up the label and buttons, wire the click handlers and draw the starting value.
 * Every accepted change to count goes through its setter, which refreshes the label and reports
 * the new value to valueListener.
 */
package com.lanvedex.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanvedex.androidapp.R

class CounterView: LinearLayout {
    /**
     * Called from updateUI with each accepted count. It is still null while the constructor runs,
     * so the first draw only updates the label.
     */
    var valueListener : ((Int) -> Unit)? = null

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
            .inflate(R.layout.view_counter, this, true)
        container = findViewById(R.id.container)!!
        countLabel = findViewById(R.id.label_count)!!
        increaseButton = findViewById(R.id.button_increase)!!
        decreaseButton = findViewById(R.id.button_decrease)!!

        // The guards keep button presses inside the bounds, so a click never reaches the throwing
        // branch of the count setter. At the limit, a click does nothing.
        increaseButton.setOnClickListener {
            if (count < maximumValue) {
                count = (count + 1).coerceIn(minimalValue, maximumValue)
            }
        }
        decreaseButton.setOnClickListener {
            if (count > minimalValue) {
                count = (count - 1).coerceIn(minimalValue, maximumValue)
            }
        }
        orientation = HORIZONTAL

        // Property initializers run before this body, so count is already 1 here and the label
        // starts at "1".
        updateUI(count)
    }
    /**
     * Repeats the three-argument constructor's setup for callers that pass a style resource.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context)
            .inflate(R.layout.view_counter, this, true)
        container = findViewById(R.id.container)!!
        countLabel = findViewById(R.id.label_count)!!
        increaseButton = findViewById(R.id.button_increase)!!
        decreaseButton = findViewById(R.id.button_decrease)!!

        increaseButton.setOnClickListener {
            if (count < maximumValue) {
                count = (count + 1).coerceIn(minimalValue, maximumValue)
            }
        }
        decreaseButton.setOnClickListener {
            if (count > minimalValue) {
                count = (count - 1).coerceIn(minimalValue, maximumValue)
            }
        }
        orientation = HORIZONTAL

        updateUI(count)
    }

    /**
     * The two bounds check each other, so the order of assignment matters. To move 1..10 to
     * 20..30, set maximumValue to 30 first; setting minimalValue to 20 first throws because 20 >
     * 10. Changing a bound does not recheck the current count.
     */
    var minimalValue: Int = 1
        @Throws(Exception::class)
        set(value) {
            if (value > maximumValue) {
                throw Exception("Out of bounds")
            } else {
                field = value
            }
        }
    var maximumValue: Int = 10
        @Throws(Exception::class)
        set(value) {
            if (value < minimalValue) {
                throw Exception("Out of bounds")
            } else {
                field = value
            }
        }

    // The new value is checked before it is stored, so an out-of-range value is never kept when the exception is thrown
    var count: Int = 1
        set(value) {
            if (value < minimalValue || value > maximumValue) {
                throw Exception("Out of bounds")
            } else {
                field = value
                // valueListener fires only on this path, so it is never told about a value that
                // was rejected.
                updateUI(count)
            }
        }

    private lateinit var container : ConstraintLayout
    private lateinit var countLabel: TextView
    private lateinit var increaseButton: AppCompatImageButton
    private lateinit var decreaseButton: AppCompatImageButton

    /**
     * Takes the value as a parameter so the constructor can draw the starting count without going
     * through the setter.
     */
    private fun updateUI(count: Int) {
        countLabel.text = count.toString()
        valueListener?.invoke(count)
    }

}
