/*
 * Shows a podcast-type-specific "what's new" screen: the user's subscribed podcasts, then either
 * their latest episodes or, when they have no subscriptions or no episodes, recommended podcasts.
 * The fragment builds its views in init(), then reacts to four LiveData streams from a ViewModel
 * shared per podcast type: the subscribed list, its network status, the episode load status and
 * the recommendation load status. The subscribed list decides the path: a non-empty list requests
 * latest episodes, and an empty one falls back to the empty-state message and recommendations. A
 * rotating spinner is started on episode LOADING and stopped when a result arrives, so
 * animateLoadingImage must run before stopLoadingImageAnimation.
 */
package com.lanvedex.androidapp.fragments

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvedex.androidapp.activities.ParentActivity
import com.lanvedex.androidapp.adapters.EpisodeAdapter
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.app.databinding.FragmentNewEpisodesMagazineBinding
import com.lanvedex.androidapp.helpers.WhatsNewHelper
import com.lanvedex.androidapp.viewmodel.NewEpisodesCommonViewModel
import com.lanvedex.androidapp.viewmodel.factory.NewEpisodeMagazineViewModelFactory
import com.lanvedex.androidapp.views.EpisodeListType
import com.lanvedex.androidapp.views.EpisodesItemDecoration
import com.lanvedex.androidapp.views.PodcastListView
import com.lanvedex.androidapp.views.PodcastSwipeView
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.fragments.AudiobooksFragment
import com.lanvedex.base.helpers.AnimationHelper
import com.lanvedex.base.logging.L
import com.lanvedex.base.model.PodcastType
import com.lanvedex.base.repository.Resource
import com.lanvedex.base.repository.Status

/**
 * A generic new episodes fragment that can be used by different types of podcasts.
 * Texts such as titles and empty state messages are resolved at runtime from the podcast type.
 */
class NewEpisodesCommonFragment : AudiobooksFragment() {
    private val handler = Handler(Looper.getMainLooper())
    private var binding: FragmentNewEpisodesMagazineBinding? = null
    private var subscribedPodcastView: PodcastListView? = null
    private var podcastSwipeView: PodcastSwipeView? = null
    private var episodeAdapter: EpisodeAdapter? = null
    private var spinnerRotationSet: AnimatorSet? = null
    private var viewModel: NewEpisodesCommonViewModel? = null
    /**
     * Resolved once from the arguments and kept afterwards, because onCreateView removes the
     * deeplink podcast id from the arguments after first use.
     */
    private var mPodcastType: PodcastType? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_episodes_magazine, container, false)
        if (mPodcastType == null) {
            // Only read when the field is still unset, so a recreated view keeps the type it
            // resolved first.
            mPodcastType = PodcastType.toType(arguments?.getString(KEY_PODCAST_TYPE))
        }

        binding!!.podcastType = mPodcastType
        val factory = NewEpisodeMagazineViewModelFactory(arguments)
        // The ViewModel is keyed by the podcast type's string, so each type gets its own instance;
        // when one already exists under that key it is returned and the factory, built from
        // arguments that may by then be null, is not used.
        viewModel = ViewModelProvider(this, factory).get(mPodcastType.toString(), NewEpisodesCommonViewModel::class.java)
        init()

        if (arguments != null) {
            val deeplinkPodcastId = arguments!!.getInt(KEY_PODCAST_ID)
            // Bundle.getInt returns 0 for a missing key, so only the two-argument newInstance with
            // a positive id opens a podcast.
            if (deeplinkPodcastId > 0) {
                // open the podcast requested by a deeplink
                Handler().postDelayed({
                    // Runs 200 ms later on the main thread.
                    ParentActivity.getInstance().showPodcastDetails(deeplinkPodcastId, mPodcastType)
                }, 200)
            }
        }

        // Removing the podcast id stops the deeplink from reopening the podcast each time the view
        // is recreated.
        arguments?.remove(KEY_PODCAST_ID)
        return binding!!.root
    }

    /**
     * Must run after binding, mPodcastType and viewModel are set, because every step dereferences
     * them with !!.
     */
    fun init() {
        val context: Context? = context
        // The subscribed list may still be null here; the observer below fills it once data
        // arrives.
        subscribedPodcastView = PodcastListView(context, viewModel!!.subscribedPodcasts.value, null, PodcastListView.PodcastListType.SUBSCRIBED, mPodcastType)
        binding!!.subcribedPodcastContainer.addView(subscribedPodcastView)

        podcastSwipeView = PodcastSwipeView(context, this, null, ArrayList(), mPodcastType)
        binding!!.recommendationsLayout.addView(podcastSwipeView)


        subscribedPodcastView!!.setListener(object : PodcastListView.PodcastListListener {
            override fun onViewAll() {
                L.iT(TAG, "view all selected")
                ParentActivity.getInstance().showMyPodcastsViewAllFragment(mPodcastType)
            }
        })


        val recyclerView = binding!!.list
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(0, 0, 0, 0)

        val margin = recyclerView.resources.getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin)
        val activity = ContextHolder.getActivity()
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(EpisodesItemDecoration(margin, EpisodeListType.LATEST_EPISODE))

        val dividerItemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        val divider = if (recyclerView.context != null) ContextCompat.getDrawable(recyclerView.context, R.drawable.latest_episode_divider) else null
        if (divider != null) {
            dividerItemDecoration.setDrawable(divider)
        }

        recyclerView.addItemDecoration(dividerItemDecoration)
        EpisodeAdapter.DOWNLOAD_BUTTON_FRAME

        episodeAdapter = EpisodeAdapter(viewModel!!.getLatestEpisodeList(), false, EpisodeListType.LATEST_EPISODE, mPodcastType)
        recyclerView.adapter = episodeAdapter
        // Starts fully transparent so the list fades in to alpha 1 when episodes load
        // successfully.
        recyclerView.alpha = 0f

        // The subscribed list picks the screen's mode: any subscriptions mean latest episodes,
        // none mean the empty state plus recommendations.
        viewModel!!.subscribedPodcasts.observe(viewLifecycleOwner, Observer { podcastList ->
            L.iT(TAG, "subscribed list changed: " + podcastList.size)
            if (podcastList.size > 0) {

                subscribedPodcastView!!.updateList(podcastList)
                subscribedPodcastView!!.showLoadingComplete(true, null)
                binding!!.subscribedEmptyView.visibility = View.GONE
                // "View all" appears only above three subscriptions, for example shown for 4 and
                // hidden for 3.
                subscribedPodcastView!!.showViewAll(podcastList.size > 3)
                AnimationHelper.setVisibility(binding!!.subcribedPodcastContainer, View.VISIBLE)

                // Horizontal scroll position saved in onPause, restored so returning to the screen
                // keeps the same place in the list.
                val layoutManagerState = viewModel!!.getLayoutManagerState()
                if (layoutManagerState != null) {
                    subscribedPodcastView!!.restoreState(layoutManagerState)
                }

                binding!!.title.text = getString(R.string.heading_latest_episodes)
                // Each non-empty list update triggers a new episode fetch, and its result arrives
                // through episodeLoadStatus.
                viewModel!!.getLatestEpisodes()
            } else {
                parseNetworkStatus(viewModel!!.subscribedPodcastsStatus.value)
                // The spinner is requested because no episode load is animating it on this path.
                getAndshowRecommendedPodcasts(showSpinner = true)
            }
        })

        // The status drives the UI only while there are no subscriptions (a null list counts as
        // empty); otherwise the list observer already owns it.
        viewModel!!.subscribedPodcastsStatus.observe(viewLifecycleOwner, Observer { resource ->
            if (viewModel!!.subscribedPodcasts.value?.size ?: 0 == 0) {
                parseNetworkStatus(resource)
            }
        })

        viewModel!!.getEpisodeLoadStatus().observe(viewLifecycleOwner, Observer { status ->
            if (status != null) {
                when (status) {

                    Status.LOADING -> {

                        // The heading is hidden during loading only without subscriptions, since
                        // with subscriptions it already reads "latest episodes".
                        if (viewModel!!.subscribedPodcasts.value?.size ?: 0 == 0) {
                            binding!!.title.visibility = View.INVISIBLE
                        }
                        binding!!.emptyMessage.visibility = View.GONE

                        animateLoadingImage()
                        binding!!.list.visibility = View.GONE
                    }

                    Status.SUCCESS -> {
                        L.iT(TAG, "episodes loaded")
                        // The spinner stops only when something can be shown; with no episodes and
                        // no recommendations it keeps turning while recommendations load below.
                        if (viewModel!!.getLatestEpisodeList().isNotEmpty() || viewModel!!.recommendedPodcasts.size != 0) {
                            stopLoadingImageAnimation()
                        }

                        if (viewModel!!.getLatestEpisodeList().isEmpty()) {
                            L.iT(TAG, "Latest episodes is empty")
                            if (viewModel!!.subscribedPodcasts.value?.size ?: 0 == 0) {
                                // The spinner is already running from LOADING, so the
                                // recommendation UI is told not to show its own.
                                getAndshowRecommendedPodcasts(showSpinner = false)
                            } else {
                                binding!!.title.text = getString(R.string.heading_latest_episodes)

                                stopLoadingImageAnimation()
                                // With subscriptions but no episodes, the swipe view reports "No
                                // episodes found" instead of loading recommendations.
                                podcastSwipeView!!.showLoadingComplete(false, "No episodes found")
                                AnimationHelper.setVisibility(binding!!.emptyMessage, View.VISIBLE)
                            }
                        } else {
                            if (binding!!.emptyMessage.visibility == View.VISIBLE) {
                                AnimationHelper.setVisibility(binding!!.emptyMessage, View.GONE)
                            }

                        }

                        AnimationHelper.setVisibility(binding!!.title, View.VISIBLE)

                        // The adapter holds the ViewModel's episode list itself, so a full refresh
                        // is needed to show its new contents.
                        episodeAdapter!!.notifyDataSetChanged()
                        episodeAdapter!!.showBlueLayout()
                        binding!!.list.visibility = View.VISIBLE
                        binding!!.list.animate().alpha(1f)
                    }

                    Status.ERROR -> {
                        L.iT(TAG, "failed to load episodes")
                        stopLoadingImageAnimation()

                        AnimationHelper.setVisibility(binding!!.title, View.VISIBLE)
                        AnimationHelper.setVisibility(binding!!.emptyMessage, View.VISIBLE)

                        // The ViewModel supplies the error text, shown through the swipe view.
                        podcastSwipeView!!.showLoadingComplete(false, viewModel!!.getEpisodesErrorMessage())
                    }

                    else -> {
                    }
                }
            }
        })

        // Only reached after getAndshowRecommendedPodcasts asked the ViewModel to load
        // recommendations; LOADING is ignored because that method already showed the loading UI.
        viewModel!!.getRecommendedLoadStatus().observe(viewLifecycleOwner, Observer { status: Status? ->
            L.iT("recommendedStatus", status.toString())
            if (status != null) {
                when (status) {
                    Status.LOADING -> {}
                    Status.SUCCESS -> {
                        stopLoadingImageAnimation()

                        // A successful but empty result is shown the same way as an error, as "No
                        // podcasts found".
                        if (viewModel!!.recommendedPodcasts.size > 0) {
                            podcastSwipeView!!.updateList(viewModel!!.recommendedPodcasts)
                            podcastSwipeView!!.showLoadingComplete(true, null)
                        } else {
                            podcastSwipeView!!.showLoadingComplete(false, "No podcasts found")
                        }
                    }

                    Status.ERROR -> {
                        stopLoadingImageAnimation()
                        podcastSwipeView!!.showLoadingComplete(false, "No podcasts found")
                    }

                    else -> {
                    }
                }
            }
        })

        // Requested on every view creation, whatever the subscription state.
        viewModel!!.getLatestEpisodes()

        // A subscription load that failed earlier is retried when the view is rebuilt.
        if (viewModel!!.subscribedPodcastsStatus.value?.status == Resource.Status.ERROR) {
            viewModel!!.fetchSubscribedPodcasts()
        }

    }

    /**
     * Cached recommendations in the ViewModel are shown at once; otherwise the loading UI appears
     * and a fetch starts, whose result is handled by the recommendedLoadStatus observer. Either
     * way the episode list is hidden and the empty message shown.
     */
    private fun getAndshowRecommendedPodcasts(showSpinner: Boolean) {
        binding!!.title.text = getString(R.string.heading_recommended_first_listens)

        if (viewModel!!.recommendedPodcasts.size > 0) {
            podcastSwipeView!!.updateList(viewModel!!.recommendedPodcasts)
            podcastSwipeView!!.showLoadingComplete(true, null)
        } else {
            podcastSwipeView!!.showLoadingUI(showSpinner)
            viewModel!!.fetchRecommendedPodcasts()
        }

        AnimationHelper.setVisibility(binding!!.emptyMessage, View.VISIBLE)
        binding!!.list.visibility = View.GONE
    }

    /**
     * LOADING and ERROR show the matching state inside the subscribed list view and return early;
     * any other status, or a null resource, falls through to the empty-state message when there
     * are no subscriptions.
     */
    private fun parseNetworkStatus(resource: Resource?) {
        if (resource?.status != null) {
            when (resource.status) {

                Resource.Status.LOADING -> {
                    subscribedPodcastView!!.visibility = View.VISIBLE
                    binding!!.subscribedEmptyView.visibility = View.GONE
                    subscribedPodcastView!!.showLoadingUI()
                    return
                }

                Resource.Status.ERROR -> {
                    binding!!.subscribedEmptyView.visibility = View.GONE
                    subscribedPodcastView!!.visibility = View.VISIBLE
                    val message = resource.message
                    subscribedPodcastView!!.showLoadingComplete(false, message)
                    // On error the container stays visible so the message inside the list view can
                    // be seen.
                    AnimationHelper.setVisibility(binding!!.subcribedPodcastContainer, View.VISIBLE)
                    return
                }
                else -> {

                }
            }
        }

        if (viewModel!!.subscribedPodcasts.value?.size ?: 0 == 0) {
            // The empty-subscription explanation replaces the whole subscribed container.
            binding!!.subcribedPodcastContainer.visibility = View.GONE

            val messagePart1 = SpannableStringBuilder()
            messagePart1.append(WhatsNewHelper.WhatsNewResources.EMPTY_MESSAGE_PART_1.getTextFromResource(mPodcastType))

            val messagePart2 = SpannableStringBuilder()
            messagePart2.append(WhatsNewHelper.WhatsNewResources.EMPTY_MESSAGE_PART_2.getTextFromResource(mPodcastType))
            // Text and icon are resolved per podcast type; without a context the message is built
            // without the icon.
            var icon = if (context != null) ContextCompat.getDrawable(context!!, WhatsNewHelper.WhatsNewResources.EMPTY_MODE_DISCOVER_ICON.getResourceId(mPodcastType)) else null
            if (icon != null) {
                val activity = ContextHolder.getActivity()
                val iconSize = activity.resources.getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin)
                // The icon is a square the size of the general margin.
                icon.setBounds(0, 0, iconSize, iconSize)
                val imageSpan = ImageSpan(icon, ImageSpan.ALIGN_BASELINE)
                // The icon span covers the first character of part two, so that character draws as
                // the icon; this requires part two to be non-empty.
                messagePart2.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }

            messagePart1.append(messagePart2)

            // SPANNABLE keeps the image span when the text is set.
            binding!!.subscribedEmptyStateText.setText(messagePart1, TextView.BufferType.SPANNABLE)
            AnimationHelper.setVisibility(binding!!.subscribedEmptyView, View.VISIBLE)
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume so the activity title matches this fragment's podcast type after
        // returning from another screen.
        ParentActivity.getInstance().title = WhatsNewHelper.WhatsNewResources.TITLE_TEXT.getTextFromResource(mPodcastType)
    }

    override fun onPause() {
        super.onPause()
        // The ViewModel outlives the view, so the scroll state saved here survives until the next
        // subscribed list update restores it.
        viewModel!!.setLayoutManagerState(subscribedPodcastView!!.saveState())
    }

    /**
     * A new AnimatorSet is inflated on each call and replaces the previous reference.
     */
    fun animateLoadingImage() {
        val activity = ContextHolder.getActivity()
        activity.runOnUiThread {
            binding!!.rotationalSpinner.visibility = View.VISIBLE
            binding!!.rotationalSpinner.animate().alpha(1f)
            spinnerRotationSet = AnimatorInflater.loadAnimator(ContextHolder.getApplication(), com.lanvedex.network.R.animator.spinner_rotational) as AnimatorSet
            spinnerRotationSet!!.setTarget(binding!!.rotationalSpinner)
            spinnerRotationSet!!.start()
        }
    }

    /**
     * Fades the spinner out and ends the current rotation; spinnerRotationSet is dereferenced with
     * !!, so animateLoadingImage must have run first.
     */
    override fun stopLoadingImageAnimation() {
        binding!!.rotationalSpinner.animate().alpha(0f)
        spinnerRotationSet!!.end()
    }

    companion object {
        val TAG: String = NewEpisodesCommonFragment::class.java.simpleName
        /**
         * Argument keys shared by newInstance and onCreateView.
         */
        var KEY_PODCAST_TYPE = "podcastType"
            private set
        var KEY_PODCAST_ID = "podcastId"
            private set

        @JvmStatic
        fun newInstance(podcastType: PodcastType): NewEpisodesCommonFragment {
            val fragment = NewEpisodesCommonFragment()
            val args = Bundle()
            args.putString(KEY_PODCAST_TYPE, podcastType.toString())
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(podcastType: PodcastType, goToPodcastId: Int): NewEpisodesCommonFragment {
            val fragment = NewEpisodesCommonFragment()
            val args = Bundle()
            args.putString(KEY_PODCAST_TYPE, podcastType.toString())
            args.putInt(KEY_PODCAST_ID, goToPodcastId)
            fragment.arguments = args
            return fragment
        }
    }
}
