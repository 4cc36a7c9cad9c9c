/*
 * A two-option toggle built on LinearLayout: it shows two tappable filter pills, labels them from
 * the first two book group filters (or from fixed text), and marks exactly one as selected. Which
 * pill is selected lives in the state property, whose setter repaints both pills' backgrounds,
 * checkbox images and text colors. Tapping a pill sets state first and then forwards the click to
 * the matching public listener. The constructor runs init, which must bind every view before state
 * is assigned, because the setter touches all six lateinit views.
 */
package com.lanvedex.androidapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.lanvedex.androidapp.R
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.helpers.LayoutHelper
import com.lanvedex.base.helpers.UnlimitedProductsHelper
import com.lanvedex.base.model.BookGroupFilter
import com.lanvedex.base.views.FontTextView

class SelectsFilterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Views are inflated through the activity held by ContextHolder, not the constructor's
     * context; declared above the init block, so it is set before init runs.
     */
    private var mContext: Context = ContextHolder.getActivity()

    private lateinit var filter_1_layout: LinearLayout
    private lateinit var filter_2_layout: LinearLayout

    private lateinit var filter_1_checkmark: ImageView
    private lateinit var filter_2_checkmark: ImageView

    private lateinit var filter_1_textview: FontTextView
    private lateinit var filter_2_textview: FontTextView

    private val selectedBackground = R.drawable.round_button_orange_solid
    private val unSelectedBackground = com.lanvedex.androidapp.app.R.drawable.round_button_white_solid
    private val selectedTextColor = com.lanvedex.network.R.color.ABCWhite
    private val unSelectedTextColor = R.color.lite_filter_unselected_text_color

    private val checkboxWhiteDrawable = com.lanvedex.androidapp.app.R.drawable.selects_checkbox_white
    private val checkboxGreyDrawable = com.lanvedex.androidapp.app.R.drawable.selects_checkbox_grey
    private val checkDrawable = com.lanvedex.androidapp.app.R.drawable.selects_check_white
    private val checkMarkAndBoxDrawable = com.lanvedex.androidapp.app.R.drawable.selects_checkbox_and_check_white

    private var selectedFilter1: BookGroupFilter? = null
    private var selectedFilter2: BookGroupFilter? = null

    var filter_1_ClickListener: View.OnClickListener? = null
    var filter_2_ClickListener: View.OnClickListener? = null

    /**
     * The initializer writes the backing field without running the setter, so nothing is painted
     * until init assigns state again.
     */
    var state: ViewState = ViewState.FILTER1
        set(value) {
            // Both branches paint both pills, so the two pills always end in opposite styles
            // whatever the previous state was.
            field = value
            when (value) {
                ViewState.FILTER1 -> {
                    filter_1_layout.setBackgroundResource(selectedBackground)
                    filter_2_layout.setBackgroundResource(unSelectedBackground)

                    filter_1_checkmark.setImageResource(checkMarkAndBoxDrawable)
                    filter_2_checkmark.setImageResource(checkboxGreyDrawable)

                    // The later setImageResource calls replace the earlier ones, so the selected
                    // pill ends with the check image on the white box background and the other
                    // pill with an empty image on the grey box.
                    filter_1_checkmark.setBackgroundResource(checkboxWhiteDrawable)
                    filter_1_checkmark.setImageResource(checkDrawable)
                    filter_2_checkmark.setBackgroundResource(checkboxGreyDrawable)
                    filter_2_checkmark.setImageResource(com.lanvedex.network.R.drawable.empty_drawable)

                    filter_1_textview.setTextColor(LayoutHelper.getColor(selectedTextColor))
                    filter_2_textview.setTextColor(LayoutHelper.getColor(unSelectedTextColor))
                }

                ViewState.FILTER2 -> {
                    filter_1_layout.setBackgroundResource(unSelectedBackground)
                    filter_2_layout.setBackgroundResource(selectedBackground)

                    filter_1_checkmark.setImageResource(checkboxGreyDrawable)
                    filter_2_checkmark.setImageResource(checkMarkAndBoxDrawable)

                    filter_1_checkmark.setBackgroundResource(checkboxGreyDrawable)
                    filter_1_checkmark.setImageResource(com.lanvedex.network.R.drawable.empty_drawable)
                    filter_2_checkmark.setBackgroundResource(checkboxWhiteDrawable)
                    filter_2_checkmark.setImageResource(checkDrawable)

                    filter_1_textview.setTextColor(LayoutHelper.getColor(unSelectedTextColor))
                    filter_2_textview.setTextColor(LayoutHelper.getColor(selectedTextColor))
                }

                else -> {}
            }
        }

    init {
        init()
    }

    /**
     * Same as assigning state: repaints the pills but does not call either click listener.
     */
    fun setFilterViewState(state: ViewState) {
        this.state = state
    }

    fun init() {
        val inflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the inflated children to this view, so the returned
        // view is this view and findViewById searches its own children.
        val view = inflater.inflate(com.lanvedex.androidapp.app.R.layout.selects_filter_view, this)

        filter_1_layout = view.findViewById(com.lanvedex.androidapp.app.R.id.filter_1_layout)
        filter_2_layout = view.findViewById(com.lanvedex.androidapp.app.R.id.filter_2_layout)

        filter_1_checkmark = view.findViewById(com.lanvedex.androidapp.app.R.id.filter_1_checkmark)
        filter_2_checkmark = view.findViewById(com.lanvedex.androidapp.app.R.id.filter_2_checkmark)

        filter_1_textview = view.findViewById(com.lanvedex.androidapp.app.R.id.filter_1_textview)
        filter_2_textview = view.findViewById(com.lanvedex.androidapp.app.R.id.filter_2_textview)

        val bookGroupFilters = UnlimitedProductsHelper.getInstance().bookGroupFilters

        // Needs at least two filters: with one or none, the fixed labels are used, and entries
        // past index 1 are never shown.
        if(bookGroupFilters.size > 1){
            val filter_1_name = bookGroupFilters[0].label
            val filter_2_name = bookGroupFilters[1].label

            filter_1_textview.text = filter_1_name
            filter_2_textview.text = filter_2_name
        }else{
            filter_1_textview.text = "All Books"
            filter_2_textview.text = "Corporate"
        }

        state = ViewState.FILTER1

        // State is set before the listener runs, so a listener that reads state sees the pill just
        // tapped; tapping the already selected pill still calls the listener.
        filter_1_layout.setOnClickListener {
            this.state = ViewState.FILTER1
            filter_1_ClickListener?.onClick(it)
        }

        filter_2_layout.setOnClickListener {
            this.state = ViewState.FILTER2
            filter_2_ClickListener?.onClick(it)
        }
    }


    /**
     * Selects which pill is drawn as selected; FILTER1 maps to the first pill and label, FILTER2
     * to the second.
     */
    enum class ViewState {
        FILTER1, FILTER2
    }
}
