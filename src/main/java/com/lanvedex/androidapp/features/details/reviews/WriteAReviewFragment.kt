/*
 * Hosts the Compose write-a-review screen inside a Hilt-injected fragment. newInstance stores the
 * Book in the fragment arguments under KEY_BOOK. onCreateView then builds a ComposeView that
 * renders WriteAReviewScreen in the app theme. Back presses go to the activity's dispatcher, and
 * requests for the alternate abridgement go to the activity.
 */
package com.lanvedex.androidapp.features.details.reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener
import com.lanvedex.base.model.Book
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AudiobooksFragment::class)
class WriteAReviewFragment : Hilt_WriteAReviewFragment() {
  override val screenName: String = "Write Review"

  companion object {
    const val KEY_BOOK = "book"

    fun newInstance(book: Book): WriteAReviewFragment {
      val fragment = WriteAReviewFragment()
      val bundle = Bundle()
      // putParcelable requires Book to be Parcelable, and anything reading the arguments must use
      // the same KEY_BOOK key.
      bundle.putParcelable(KEY_BOOK, book)
      fragment.arguments = bundle

      return fragment
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
    // The composition is torn down when the view tree's lifecycle is destroyed, so it does not
    // outlive the fragment's view.
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    setContent {
      AudiobooksAppTheme {
        // If the hosting activity does not implement WriteAReviewFragmentListener, the safe cast
        // yields null and the abridgement request is dropped without effect.
        WriteAReviewScreen(
          onBack = { activity?.onBackPressedDispatcher?.onBackPressed() },
          onAbridgementSelectionChange = { (activity as? WriteAReviewFragmentListener)?.displayWriteAReviewForAlternativeAbridgment(it.alternateAbridgement) },
        )
      }
    }
  }
}
