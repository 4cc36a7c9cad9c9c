/*
 * A pop-up menu view for one book list that inflates its layout, fills in the title and cover, and
 * picks button labels, icons and actions based on whether the current profile owns the list, the
 * liked state and the follow mode. All wiring happens once, in the constructor. Each button tap
 * forwards to the click listener and then calls hideMenu. showMenu and hideMenu animate
 * mainLayout, and hideMenu reports the end of its animation to the hide-status callback. The
 * listener and callback are given through setters after construction, and calls to them are
 * skipped while they are null.
 */
package com.lanvedex.androidapp.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.lanvedex.androidapp.app.R
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.dialog.ImprovedStyleDialog
import com.lanvedex.base.helpers.ContextViewConst
import com.lanvedex.base.helpers.ShareHelper
import com.lanvedex.base.interfaces.BookListContextMenuClickListener
import com.lanvedex.base.interfaces.ContextMenu
import com.lanvedex.base.model.BookList
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.LinkData
import com.lanvedex.base.network.NetworkConstants
import com.lanvedex.base.views.BookListStaticCoverView
import com.lanvedex.base.views.FontTextView

/**
 * Every constructor argument is nullable; a null bookList leaves the title unset, no cover and the
 * non-owner layout, and a null isLiked or followMode falls to the not-liked and not-following
 * branches.
 */
class BookListContextMenu(context: Context?, private val bookList: BookList?, private val isLiked: Boolean?, private val followMode: FollowMode?) : LinearLayout(context), ContextMenu {
    /**
     * Set on the first hideMenu call and never cleared in this class, so a menu instance runs its
     * hide animation at most once; later taps and hide calls return at once.
     */
    var aButtonIsPressed = false
    /**
     * Becomes true only when the show animation finishes and false only when the hide animation
     * finishes, so it stays at its old value while either animation runs.
     */
    var isShowingContextMenu = false
    var mContext: Context?
    private var onContextMenuClickListener: BookListContextMenuClickListener? = null
    val TAG = "BookListContextMenu"

    lateinit var mainLayout: RelativeLayout
    lateinit var secondTextField: FontTextView
    lateinit var thirdTextField: FontTextView
    lateinit var shareButton:LinearLayout
    lateinit var cancelButton: FontTextView
    lateinit var firstTextField:FontTextView
    lateinit var bookCover:BookListStaticCoverView
    private var contextMenuHideAnimationStatus: ContextViewConst.ContextMenuHideAnimationStatus? = null


    init {
        mContext = context
        init()
    }

    /**
     * Order matters: setTextFieldAndRes assigns the lateinit shareButton, so it must run before
     * shareButton(), and cancelButton must be found before cancelled().
     */
    private fun init() {
        // The inflater is taken from the activity held by ContextHolder rather than from the
        // context passed to this view.
        val inflater = LayoutInflater.from(ContextHolder.getActivity()).context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as the root attaches the layout to this view, so the lookups below
        // search the inflated tree.
        val v = inflater.inflate(R.layout.context_menu_book_list, this)
        mainLayout = v.findViewById(R.id.layout_main)
        cancelButton = v.findViewById<FontTextView>(R.id.button_cancel)
        bookCover = v.findViewById( R.id.book_list_cover_view )

        val title = v.findViewById<FontTextView>(R.id.text_book_list_title)

        title.text = bookList?.booklistName
        // A null bookList or a null profileIsMine is treated as "not the creator".
        val currentProfileIsBookListCreator  = bookList?.profileIsMine ?: false
        // The cover is only set when the list has a cover model array; otherwise the cover view
        // keeps its layout state.
        bookList?.coverModelsArray?.let( { bookCover.setBookList( it ) })
        setTextFieldAndRes(currentProfileIsBookListCreator,v)
        editMyList_FollowCreator(currentProfileIsBookListCreator,v)
        deleteMyList_showCreator(currentProfileIsBookListCreator,v)
        myProfile_LikeBookList(currentProfileIsBookListCreator,v)
        shareButton()
        cancelled()
    }


    private fun editMyList_FollowCreator(currentProfileIsBookListCreator:Boolean,v:View){
        val edit_follow = v.findViewById<LinearLayout>(R.id.button_edit_follow)
        // Shown for the owner, or for a non-owner only when the list carries a creator profile; a
        // non-owner list with no profile hides it.
        edit_follow.visibility = if(currentProfileIsBookListCreator || bookList?.profile != null) View.VISIBLE else View.GONE
        edit_follow.setOnClickListener {
            // The owner gets Edit; anyone else gets follow or unfollow, with the label chosen
            // earlier from followMode.
            if (currentProfileIsBookListCreator) {
                bookList?.let { onContextMenuClickListener?.onEdit(it) }
            } else { onContextMenuClickListener?.onFollowOrUnfollow() }
            hideMenu()
        }
    }
    private fun deleteMyList_showCreator(currentProfileIsBookListCreator:Boolean, v:View) {
        val delete_list_creator = v.findViewById<LinearLayout>(R.id.button_delete_view_creator)
        delete_list_creator.visibility = if(currentProfileIsBookListCreator || bookList?.profile != null) View.VISIBLE else View.GONE
        delete_list_creator.setOnClickListener {
            if(currentProfileIsBookListCreator){
                // Option index 0 is Confirm, so only picking the first entry triggers onDelete.
                val options = arrayOf(context.getString(R.string.confirm), context.getString(R.string.cancel))
                ImprovedStyleDialog.createMultipleChoiceDialog(ContextHolder.getActivity(), "",
                        context.getString(R.string.dialog_delete_confirmation),options,0
                ) { _, item, _ ->
                    if (item == 0) {
                        bookList?.let { onContextMenuClickListener?.onDelete(it) }
                    }
                    false
                }
            } else {  bookList?.profile?.let { onContextMenuClickListener?.showCreator(it) } }
            // This runs right after the dialog is created, so the menu starts hiding without
            // waiting for the user's choice.
            hideMenu()
        }
    }
    private fun myProfile_LikeBookList(currentProfileIsBookListCreator: Boolean, v:View){
        val profile_like_btn = v.findViewById<LinearLayout>(R.id.profile_like_book_button)
        // This button has no visibility rule and is always shown; a non-owner toggles the favorite
        // by passing the current liked state, and a null isLiked makes no call.
        profile_like_btn.setOnClickListener {
            if (!currentProfileIsBookListCreator) { isLiked?.let { onContextMenuClickListener?.setFavorite(it) } }
            else { onContextMenuClickListener?.showMyProfile() }
            hideMenu()
        }
    }
    private fun shareButton(){
        shareButton.setOnClickListener {
            // The link is the environment's base domain plus the booklist path plus the id, joined
            // by string concatenation, so a null customBooklistId is appended as the text "null".
            val shareBasePath = NetworkConstants.CURRENT_ENVIRONMENT.baseDomain + LinkData.BOOKLIST.getPath()
            val bookListId = bookList?.customBooklistId
            ShareHelper.Builder()
                    .withActivity(ContextHolder.getActivity())
                    .withPayload(shareBasePath + bookListId)
                    .build()
                    .show()
            hideMenu()
        }
    }

    /**
     * Also assigns the lateinit text fields and shareButton. For a non-owner, the second and third
     * rows keep their layout text and icons unless the list is liked.
     */
    private fun setTextFieldAndRes(currentProfileIsBookListCreator:Boolean, v:View){
        firstTextField = v.findViewById<FontTextView>(R.id.text_filed_one);
        val img_ic1 = v.findViewById<ImageView>(R.id.image_edit_follow)
        secondTextField = v.findViewById<FontTextView>(R.id.text_filed_Two);
        val img_ic2 = v.findViewById<ImageView>(R.id.image_delete_view)
        thirdTextField = v.findViewById<FontTextView>(R.id.text_field_three)
        val img_ic3 = v.findViewById<ImageView>(R.id.image_profile_like_book)
        shareButton = v.findViewById<LinearLayout>(R.id.button_share)
        if (currentProfileIsBookListCreator) {
            // Change button text if current book list is my own
            firstTextField.text = getContext().resources.getString(R.string.edit)
            secondTextField.text = getContext().resources.getString(R.string.delete_list)
            thirdTextField.text = getContext().resources.getString(R.string.my_profile)
            img_ic1.setImageResource(R.drawable.edit_blue)
            img_ic2.setImageResource(R.drawable.delete_blue)
            img_ic3.setImageResource(R.drawable.profile_blue)
        } else {
            // Only the liked case relabels the third row; when not liked, the layout's default
            // label stays.
            if(isLiked == true){ thirdTextField.text = getContext().resources.getString(R.string.un_favorite_bookList) }
            if (followMode == FollowMode.FOLLOWING) {
                img_ic1.setImageResource(R.drawable.unfollow_blue)
                firstTextField.text = getContext().getResources().getString(R.string.unfollow_list_creator)
            } else {
                // This icon comes from the com.lanvedex.androidapp R class, not from the app
                // module's R used everywhere else.
                img_ic1.setImageResource(com.lanvedex.androidapp.R.drawable.follow_icon)
                firstTextField.text = getContext().getResources().getString(R.string.follow_list_creator)
            }
        }
    }

    fun cancelled(){
        cancelButton.setOnClickListener { hideMenu() }
    }
    /**
     * mainLayout is made visible before the show animation starts, and the listener is attached in
     * the same call before any frame runs, so it still gets the start and end callbacks.
     */
    override fun showMenu() {
        mainLayout.visibility = View.VISIBLE
        val animation: Animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), R.anim.library_context_menu_show_animation)
        animation.interpolator = AccelerateDecelerateInterpolator()
        mainLayout.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) { mainLayout.visibility = View.VISIBLE }
            override fun onAnimationEnd(animation: Animation) { isShowingContextMenu = true }
            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    override fun hideMenu() {
        //We want to prevent the double-click issue from happening. If a button is pressed once, don't let the other button be pressed
        if (aButtonIsPressed) { return }
        // Set before the animation starts, so a second tap that arrives while the menu is fading
        // out returns at the guard above.
        aButtonIsPressed = true;
        val animation: Animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), R.anim.library_context_menu_hide_animation)
        animation.interpolator = AccelerateDecelerateInterpolator()
        mainLayout.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // The view is removed from layout first, and only then is the hide-status callback
                // told that the animation is done.
                mainLayout.visibility = View.GONE
                isShowingContextMenu = false
                contextMenuHideAnimationStatus?.animationDone()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * If this is never called, taps still hide the menu but no action is delivered.
     */
    fun setOnContextMenuClickListener(onContextMenuClickListener: BookListContextMenuClickListener?) {
        this.onContextMenuClickListener = onContextMenuClickListener
    }

    /**
     * Optional; when null, the end of the hide animation only updates visibility and
     * isShowingContextMenu.
     */
    fun setContextMenuHideAnimationStatus(contextMenuHideAnimationStatus: ContextViewConst.ContextMenuHideAnimationStatus?) {
        this.contextMenuHideAnimationStatus = contextMenuHideAnimationStatus
    }

}
