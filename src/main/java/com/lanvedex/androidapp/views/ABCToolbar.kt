/*
 * Custom toolbar that inflates its own layout, copies titles into its own text view, and drives an
 * action icon, a back button and a close button from property setters. Each setter stores the
 * value and immediately pushes it into the child views, so callers only call the setters. The
 * close-player flag takes precedence over the back-button flag: while the close button is shown
 * the back button stays hidden, which is why changing the close flag re-applies the back flag.
 * Click listeners passed to the setters are attached straight to the child views.
 */
package com.lanvedex.androidapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.lanvedex.androidapp.app.R

class ABCToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : Toolbar(context, attrs, defStyleAttr)
{
    /**
     * Looked up in init right after inflation; the setters below write to these views.
     */
    private lateinit var toolbarTitle: TextView
    private lateinit var toolbarActionButton: ImageView
    private lateinit var backButton: RelativeLayout
    private lateinit var closeButton: RelativeLayout

    //region ActionButtonMode
    var actionButtonMode: ABCActionButtonMode = ABCActionButtonMode.PROFILE
        private set

    fun setActionButtonMode(mode: ABCActionButtonMode) {
        actionButtonMode = mode
        updateActionButton(mode)
    }
    //endregion

    //region OnActionButtonClickListener
    fun setOnActionButtonClickListener(listener: OnClickListener?) {
        toolbarActionButton.setOnClickListener(listener)
    }
    //endregion

    //region OnBackButtonClickListener
    fun setOnBackButtonClickListener(listener: OnClickListener?) {
        backButton.setOnClickListener(listener)
        closeButton.setOnClickListener(listener)
    }
    //endregion

    //region ShouldDisplayBackButton
    private var shouldDisplayBackButton: Boolean = false

    fun setShouldDisplayBackButton(shouldDisplay: Boolean) {
        shouldDisplayBackButton = shouldDisplay
        updateBackButtonVisibility(shouldDisplay)
    }
    //endregion

    //region ShouldDisplayClosePlayerButton
    var shouldDisplayClosePlayerButton: Boolean = false
        set(value) {
            field = value
            updateCloseButtonVisibility(value)
        }
    //endregion

    init
    {
        LayoutInflater.from(context).inflate(R.layout.layout_toolbar, this, true)

        toolbarTitle = findViewById(R.id.toolbarTitle)
        toolbarActionButton = findViewById(R.id.toolbarActionButton)

        backButton = findViewById(R.id.backButton)
        // Press feedback dims the button to half opacity on down and restores it on up or cancel;
        // returning false leaves the event unconsumed so the click listener still fires.
        backButton.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN ->
                    view.alpha = 0.5f
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP ->
                    view.alpha = 1.0f
            }
            false
        }
        closeButton = findViewById(R.id.closeButton)

        // Pushes the default property values into the views, since their setters were never
        // called.
        updateActionButton(actionButtonMode)
        updateBackButtonVisibility(shouldDisplayBackButton)
    }

    /**
     * Forwards to Toolbar and mirrors the text into the layout's own title view; the resource
     * overload below does the same.
     */
    override fun setTitle(title: CharSequence?)
    {
        super.setTitle(title)
        toolbarTitle.text = title
    }

    override fun setTitle(resId: Int)
    {
        super.setTitle(resId)
        toolbarTitle.setText(resId)
    }

    //region Action button
    private fun updateActionButton(mode: ABCActionButtonMode)
    {
        when (mode) {
            ABCActionButtonMode.NONE -> {
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                toolbarActionButton.visibility = View.INVISIBLE
            }
            ABCActionButtonMode.PROFILE -> {
                toolbarActionButton.visibility = View.VISIBLE
                toolbarActionButton.setImageResource(R.drawable.icon_profile)
            }
            ABCActionButtonMode.SETTINGS -> {
                toolbarActionButton.visibility = View.VISIBLE
                toolbarActionButton.setImageResource(R.drawable.icon_settings)
            }
        }
    }
    //endregion

    //region Back button
    private fun updateBackButtonVisibility(isVisible: Boolean) {
        // Close wins: with shouldDisplayBackButton = true and shouldDisplayClosePlayerButton =
        // true, the back button ends up GONE and the close button VISIBLE.
        if (shouldDisplayClosePlayerButton) {
            backButton.visibility = View.GONE
        } else {
            backButton.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }
    //endregion

    //region Close player button
    private fun updateCloseButtonVisibility(isVisible: Boolean) {
        closeButton.visibility = if (isVisible) View.VISIBLE else View.GONE
        // Back visibility depends on this flag, so it is recomputed from the stored back flag;
        // turning close off restores the back button if it was requested.
        updateBackButtonVisibility(shouldDisplayBackButton)
    }
    //endregion
}
