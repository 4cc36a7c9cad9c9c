/*
 * Loads one recommendation stage's books from the server, shows them in rows of three under a
 * guide overlay, and unlocks a continue button once enough books are rated. onViewCreated either
 * re-parses the stored response or calls makeCall, whose success callback saves the response and
 * hands it to processJSON to build the rows and the adapter. The adapter reports back through
 * updateRatedBooksCount and displayBookDetails. Continue passes the stage to a view model shared
 * through the parent fragment. Request and animation callbacks can arrive after onDestroyView, so
 * each one checks _binding before touching views.
 */
package com.lanvedex.androidapp.features.browse.recommendations

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.app.databinding.FragmentRecommendationsBookSelectorBinding
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.model.BookInRecommendations
import com.lanvedex.androidapp.model.RecommendationStage
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.APIRequest
import com.lanvedex.base.network.APIRequests
import com.lanvedex.base.network.APIWaiter
import com.lanvedex.base.network.EventTracker
import com.lanvedex.log.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * Container for the books selection list.
 */
class RecommendationsBookSelectorFragment : AudiobooksFragment(),
    RecommendationsBookSelectorAdapter.RecommendationsBooksAdapterListener {

    companion object {
        /**
         * The stage is read back in onCreateView; 2 selects the stage-two request and tap source,
         * 1 the stage-one ones.
         */
        fun newInstance(stage: Int): RecommendationsBookSelectorFragment {
            val fragment = RecommendationsBookSelectorFragment()
            val args = Bundle()
            args.putInt("currentStage", stage)
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: FragmentRecommendationsBookSelectorBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; asynchronous callbacks must test _binding
     * first or this throws.
     */
    private val binding get() = _binding!!

    private var spinnerRotationSet: AnimatorSet? = null
    private var adapter: RecommendationsBookSelectorAdapter? = null
    private var viewModel: RecommendationsViewModel? = null

    private val bookList = mutableListOf<BookInRecommendations>()
    /**
     * Holds the last successful response and outlives the view, so a recreated view rebuilds from
     * it without a new request; the literal "null" means nothing has been received yet.
     */
    private var jsonString = "null"

    private var welcomeMessage = ""
    private var welcomeText = ""
    private var welcomeButtonTitle = ""
    private var buttonTitle = ""
    /**
     * Number of ratings needed to enable continue; the server's booksRemaining replaces this
     * default of 5.
     */
    private var booksRemaining = 5
    /**
     * Last count reported by the adapter, re-applied when processJSON restores an already built
     * list.
     */
    private var booksRatedCounter = 0
    private lateinit var layoutManager: LinearLayoutManager
    private var currentStage = 0

    /**
     * Lets the guide fade in only once per fragment instance, although its button texts are
     * refreshed on every call.
     */
    private var guideLayoutShown = false

    override val screenName: String
        get() = "Recommendations - Books"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRecommendationsBookSelectorBinding.inflate(layoutInflater, container, false)

        arguments?.let {
            currentStage = it.getInt("currentStage")
        }

        parentFragment?.let {
            // Scoped to the parent so the stage fragments share one view model; without a parent
            // it stays null and continue does nothing.
            viewModel = ViewModelProvider(this.requireParentFragment()).get(
                RecommendationsViewModel::class.java
            )
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        spinnerRotationSet = AnimatorInflater.loadAnimator(context, R.animator.spinner_rotational) as AnimatorSet
        spinnerRotationSet?.setTarget(binding.rotationalSpinner)
        spinnerRotationSet?.start()

        binding.okButton.text = getString(R.string.ok)
        binding.okButton.setOnClickListener {
            hideGuideLayout()
        }

        binding.moreButton.setOnClickListener {
            // Emptying the rows makes processJSON rebuild them from the new response instead of
            // taking its restore branch.
            bookList.clear()
            makeCall()
        }

        binding.continueButton.setOnClickListener {
            val viewModel = viewModel ?: return@setOnClickListener

            val stage = if (currentStage == 1) RecommendationStage.STAGE_ONE else RecommendationStage.STAGE_TWO
            viewModel.proceedFrom(stage)

            if (currentStage == 2) {
                // The finished event is sent only after stage two.
                EventTracker.getInstance().sendRecommendationsFinishedEvent()
            }
        }

        // The list stays transparent until stopLoadingImageAnimation fades it in.
        binding.recyclerViewBookSelector.alpha = 0f
        layoutManager = LinearLayoutManager(context)
        binding.recyclerViewBookSelector.layoutManager = layoutManager

        if (jsonString != "null") {
            try {
                // guideLayoutShown is still true from the first pass, so showGuideLayout will not
                // bring the guide back.
                binding.guideLayout.visibility = View.GONE

                val obj = JSONObject(jsonString)
                processJSON(obj)
                stopLoadingImageAnimation()
            } catch (e: JSONException) {
                Logger.e(e)
            }
        } else {
            makeCall()
        }
    }

    override fun onDestroyView() {
        // Stops the rotation before the binding it targets is dropped.
        spinnerRotationSet?.cancel()
        _binding = null

        super.onDestroyView()
    }

    private fun showGuideLayout() {
        binding.continueButton.text = buttonTitle
        binding.okButton.text = welcomeButtonTitle
        // Button titles are refreshed before this check, so a second response still updates them.
        if (guideLayoutShown) return

        guideLayoutShown = true
        showButtons()

        binding.guideLayout.alpha = 0f

        binding.guideLayout.visibility = View.VISIBLE
        binding.guideLayout.animate().alpha(1f)

        // welcomeMessage wins over welcomeText; if both are blank the guide keeps the text from
        // its layout.
        if (welcomeMessage.isNotBlank()) {
            binding.guideText.text = welcomeMessage

            return
        }

        if (welcomeText.isNotBlank()) {
            binding.guideText.text = welcomeText
        }
    }

    private fun hideGuideLayout() {
        // Starts the fade from full opacity whatever state the guide was left in.
        binding.guideLayout.alpha = 1f
        binding.guideLayout.visibility = View.VISIBLE

        binding.guideLayout.animate().alpha(0f).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The fade can end after the view is destroyed.
                if (_binding == null) return

                binding.guideLayout.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
                if (_binding == null) return

                binding.guideLayout.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    private fun makeCall() {
        // Any earlier request under the same tag is cancelled before a new one is fired with it.
        APIRequest.cancelRequests("rec_book")
        animateLoadingImage()

        val requestType = if (currentStage == 2) APIRequests.V2_RECOMMENDATION_STAGE_TWO else APIRequests.V2_RECOMMENDATION_STAGE_ONE

        APIRequest.connect(requestType)
            .setTag("rec_book")
            .fire(object : APIWaiter {
                override fun executionCompleted(requestType: String, response: JSONObject, isCached: Boolean, tag: String) {
                    if (_binding == null) return

                    // Stored so a recreated view can rebuild without refetching.
                    jsonString = response.toString()

                    stopLoadingImageAnimation()
                    processJSON(response)
                }

                override fun executionError(requestType: String, errorCode: Int) {
                    if (_binding == null) return

                    stopLoadingImageAnimation()
                    // The error code is not distinguished; every failure shows the same label.
                    binding.txtError.visibility = View.VISIBLE
                }
            })
    }

    /**
     * Reads the welcome texts and rating threshold, fills bookList if it is empty, and always
     * installs a new adapter over a copy of it; a missing field read with a get method throws, and
     * the exception is only logged.
     */
    private fun processJSON(obj: JSONObject) {
        if (_binding == null) return

        try {
            val status = obj.getString("status")

            if (status == "success") {
                val dataObj = obj.getJSONObject("data")

                welcomeMessage = dataObj.optString("welcomeMessage", "")
                welcomeText = dataObj.optString("welcomeText", "")
                welcomeButtonTitle = dataObj.optString("welcomeButtonTitle", getString(R.string.ok))
                booksRemaining = dataObj.optInt("booksRemaining", 5)

                // optString falls back only when the key is absent or null, so an empty title from
                // the server is replaced just below.
                buttonTitle = dataObj.optString("buttonTitle", getString(R.string.continue_text))

                if (buttonTitle.isEmpty()) {
                    buttonTitle = getString(R.string.continue_text)
                }

                // Without a books object this throws before the guide or adapter is touched.
                val bookListObj = dataObj.getJSONObject("books")

                showGuideLayout()

                // A non-empty list means rows already exist from an earlier pass, so they are kept
                // and their rating state restored.
                if (bookList.isEmpty()) {
                    val keys: Iterator<String> = bookListObj.keys()
                    var bookInCollection = BookInRecommendations()

                    // Books are grouped three per row; an incomplete last group is not added
                    while (keys.hasNext()) {
                        // With seven keys, keys one to three and four to six form two rows and the
                        // seventh is dropped when the keys run out.
                        var i = 1

                        while (i <= 3 && keys.hasNext()) {
                            val key = keys.next() as String

                            val subElement = bookListObj.getJSONObject(key)
                            val tempBook = Book(subElement)

                            if (i == 1) {
                                bookInCollection.book1 = tempBook
                            }

                            if (i == 2) {
                                bookInCollection.book2 = tempBook
                            }

                            if (i == 3) {
                                bookInCollection.book3 = tempBook
                            }

                            i++

                            if (i == 4) {
                                // i reaches 4 only after book3 is set, so only full rows are added
                                // and a fresh holder starts the next one.
                                bookList.add(bookInCollection)
                                bookInCollection = BookInRecommendations()
                            }
                        }
                    }
                } else {
                    // Re-applies the saved count so the continue button matches the ratings made
                    // before the view was rebuilt.
                    updateRatedBooksCount(booksRatedCounter)
                    binding.recyclerViewBookSelector.visibility = View.VISIBLE
                    binding.recyclerViewBookSelector.alpha = 1f

                    stopLoadingImageAnimation()
                    showButtons()
                }

                // The adapter gets its own copy of the rows; it is recreated on each successful
                // parse.
                adapter = RecommendationsBookSelectorAdapter(
                    ArrayList(bookList),
                    layoutManager,
                    this,
                    binding.recyclerViewBookSelector
                )

                binding.recyclerViewBookSelector.adapter = adapter
            } else {
                // A non-success status shows the error label.
                binding.txtError.visibility = View.VISIBLE
            }
        } catch (e: JSONException) {
            Logger.e(e)
        }
    }

    private fun animateLoadingImage() {
        spinnerRotationSet?.start()

        binding.recyclerViewBookSelector.visibility = View.GONE
        binding.recyclerViewBookSelector.alpha = 0f

        binding.rotationalSpinner.visibility = View.VISIBLE
        // Clearing the listener keeps the fade-out listener set in stopLoadingImageAnimation from
        // pausing the spinner during this fade-in.
        binding.rotationalSpinner.animate().alpha(1f).setListener(null)
    }

    private fun stopLoadingImageAnimation() {
        if (_binding == null) return

        binding.recyclerViewBookSelector.visibility = View.VISIBLE
        binding.recyclerViewBookSelector.animate().alpha(1f)
        // Once the spinner has faded out its rotation is paused; animateLoadingImage starts it
        // again.
        binding.rotationalSpinner.animate().alpha(0f).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                spinnerRotationSet?.pause()
            }

            override fun onAnimationCancel(animation: Animator) {
                spinnerRotationSet?.pause()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /** Update the number of books with a rating. */
    override fun updateRatedBooksCount(count: Int) {
        booksRatedCounter = count

        // With booksRemaining 5, a count of 4 keeps continue disabled and a count of 5 enables it.
        if (count >= booksRemaining) {
            enableContinueButton()
        } else {
            disableContinueButton()
        }
    }

    override fun displayBookDetails(book: Book?) {
        // A null book is ignored, with no event and no navigation.
        book ?: return

        // The event's source depends on the stage: 1 gives stage 1, any other value gives stage 2.
        EventTracker.getInstance().sendBookTapEvent(
            menuLocation, book.isFree, book.title, book.isAbridged, book.durationInSeconds, book.id, book.author,
            if (currentStage == 1) EventTracker.SOURCE_RECOMMENDATIONS_STAGE_1 else EventTracker.SOURCE_RECOMMENDATIONS_STAGE_2, null
        )

        (activity as? MainActivityListener)?.displayBookDetails(book)
    }

    private fun enableContinueButton() {
        binding.continueButton.setBackgroundResource(R.drawable.new_orange_button)
        binding.continueButton.isEnabled = true
    }

    private fun disableContinueButton() {
        binding.continueButton.setBackgroundResource(R.drawable.new_orange_button_disabled)
        binding.continueButton.isEnabled = false
    }

    private fun showButtons() {
        // Visibility is set when the fade starts, so the container appears while its alpha rises
        // from its current value.
        binding.buttonsContainer.animate().alpha(1f).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                binding.buttonsContainer.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }
}
