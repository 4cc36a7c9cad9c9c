/*
 * Builds a sleep-podcast screen with three parts: the user's subscribed podcasts, a list of latest
 * episodes and a swipeable row of recommended podcasts. onCreateView inflates the binding and
 * creates the view model from the fragment arguments. It then calls init, which builds the child
 * views, registers observers on four view-model LiveData streams and starts the loads. Those
 * observers switch between a rotating spinner, the episode list, empty-state messages and
 * recommendations. The subscribed list's scroll state goes into the view model in onPause and is
 * restored the next time that list changes.
 */
package com.lanvedex.androidapp.fragments

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.graphics.drawable.Drawable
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
import com.lanvedex.androidapp.app.databinding.FragmentNewEpisodesSleepBinding
import com.lanvedex.androidapp.viewmodel.NewEpisodesSleepViewModel
import com.lanvedex.androidapp.viewmodel.factory.NewEpisodeSleepViewModelFactory
import com.lanvedex.androidapp.views.EpisodeListType
import com.lanvedex.androidapp.views.EpisodesItemDecoration
import com.lanvedex.androidapp.views.PodcastListView
import com.lanvedex.androidapp.views.PodcastSwipeView
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.fragments.AudiobooksFragment
import com.lanvedex.base.helpers.AnimationHelper
import com.lanvedex.base.logging.L
import com.lanvedex.base.model.Podcast
import com.lanvedex.base.model.PodcastType
import com.lanvedex.base.repository.Resource
import com.lanvedex.base.repository.Status

import kotlin.jvm.JvmStatic

class NewEpisodesSleepFragment : AudiobooksFragment() {
    private var binding: FragmentNewEpisodesSleepBinding? = null
    private var viewModel: NewEpisodesSleepViewModel? = null
    private var subscribedPodcastView: PodcastListView? = null
    private var podcastSwipeView: PodcastSwipeView? = null
    private var episodeAdapter: EpisodeAdapter? = null
    /**
     * Main-thread handler used to defer opening podcast details until after onCreateView has
     * returned the root view.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Assigned only inside the block that animateLoadingImage posts, so that block must have run
     * before stopLoadingImageAnimation reads this field.
     */
    private lateinit var spinnerRotationSet: AnimatorSet
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_episodes_sleep, container, false)
        // The factory gets the arguments here, before they are cleared further down, so this order
        // must stay.
        val viewModelFactor = NewEpisodeSleepViewModelFactory(arguments)
        viewModel = ViewModelProvider(this, viewModelFactor).get(NewEpisodesSleepViewModel::class.java)
        init()
        arguments?.let {
            // getInt returns 0 when the key is absent, so only a positive id opens the details
            // screen.
            val podcastId = it.getInt(KEY_PODCAST_ID)
            if (podcastId > 0) {
                handler.post {
                    ParentActivity.getInstance().showPodcastDetails(podcastId, PodcastType.SLEEP)
                }
            }
        }
        // Clearing the arguments means a later re-creation of this view finds no id and does not
        // open the details screen a second time.
        arguments = null
        return binding!!.root
    }

    fun init() {
        binding!!.backgroundAnimation.setLifeCycleOwner(this)
        // Starts from the current value of subscribedPodcasts, which may still be null; the
        // observer below supplies later lists.
        subscribedPodcastView = PodcastListView(context,
                viewModel!!.subscribedPodcasts.value,
                null,
                PodcastListView.PodcastListType.SUBSCRIBED, PodcastType.SLEEP)
        binding!!.subcribedPodcastContainer.addView(subscribedPodcastView)

        podcastSwipeView = PodcastSwipeView(context, this, null, ArrayList(), PodcastType.SLEEP)
        binding!!.recommendationsLayout.addView(podcastSwipeView)

        subscribedPodcastView!!.setListener { }
        val episodeRecyclerView = binding!!.list
        episodeRecyclerView.isNestedScrollingEnabled = false
        episodeRecyclerView.setPadding(0, 0, 0, 0)
        // The general_margin size becomes the spacing for the episode item decoration.
        val mediumMargin = episodeRecyclerView.resources.getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin)
        episodeRecyclerView.layoutManager = LinearLayoutManager(ContextHolder.getActivity(), RecyclerView.VERTICAL, false)
        episodeRecyclerView.addItemDecoration(EpisodesItemDecoration(mediumMargin, EpisodeListType.LATEST_EPISODE))

        val decor = DividerItemDecoration(episodeRecyclerView.context, DividerItemDecoration.VERTICAL)

        // The custom divider is applied only when the drawable resolves; otherwise
        // DividerItemDecoration keeps its default divider.
        val divider = episodeRecyclerView.context?.let { context ->
            ContextCompat.getDrawable(
                context,
                R.drawable.latest_episode_sleep_divider,
            )
        }
        if (divider != null) {
            decor.setDrawable(divider)
        }

        episodeRecyclerView.addItemDecoration(decor)

        // The adapter is built from latestEpisodeList, and the list is redrawn only by the
        // notifyDataSetChanged call in the SUCCESS branch below.
        episodeAdapter = EpisodeAdapter(viewModel!!.latestEpisodeList, false, EpisodeListType.LATEST_EPISODE, PodcastType.SLEEP)
        episodeRecyclerView.adapter = episodeAdapter
        // Kept fully transparent until a successful episode load fades it in to alpha 1.
        episodeRecyclerView.alpha = 0f

        //Live data declarations
        viewModel!!.subscribedPodcasts.observe(viewLifecycleOwner, object : Observer<ArrayList<Podcast>> {
            // A non-empty list is shown directly; an empty list leaves the display to the current
            // subscribed-podcasts network status.
            override fun onChanged(podcasts: ArrayList<Podcast>) {
                L.iT(TAG, "subscribed list changed: " + podcasts.size)
                if (podcasts.size > 0) {
                    subscribedPodcastView!!.updateList(podcasts)
                    subscribedPodcastView!!.showLoadingComplete(true, null)

                    binding!!.subscribedEmptyView.visibility = View.GONE
                    // The "view all" control appears only above three items, so 4 podcasts shows
                    // it and 3 does not.
                    subscribedPodcastView!!.showViewAll(podcasts.size > 3)
                    AnimationHelper.setVisibility(binding!!.subcribedPodcastContainer, View.VISIBLE)
                    // Scroll position saved in onPause is reapplied after the new list is set.
                    val state = viewModel!!.layoutManagerState
                    if (state != null) {
                        subscribedPodcastView!!.restoreState(state)
                    }
                } else {
                    parseNetworkStatus(viewModel!!.subscribedPodcastsStatus.value)
                }
            }
        })

        viewModel!!.subscribedPodcastsStatus.observe(viewLifecycleOwner, object : Observer<Resource?> {
            override fun onChanged(networkStatus: Resource?) {
                // A status change matters only while there are no subscribed podcasts; otherwise
                // the list shown by the observer above stays as it is.
                if ((viewModel!!.subscribedPodcasts.value?.size ?: 0) == 0) {
                    parseNetworkStatus(networkStatus)
                }
            }
        })

        viewModel!!.episodeLoadStatus.observe(viewLifecycleOwner, object : Observer<Status?> {
            override fun onChanged(status: Status?) {
                when (status) {
                    Status.LOADING -> {
                        // The title is hidden during loading only when there are no subscriptions
                        // to show above the episodes.
                        if((viewModel!!.subscribedPodcasts.value?.size ?: 0) == 0) {
                            binding!!.title.visibility = View.INVISIBLE
                        }
                        binding!!.emptyMessage.visibility = View.GONE
                        animateLoadingImage()
                        binding!!.list.visibility = View.GONE
                    }
                    Status.SUCCESS -> {
                        L.iT(TAG, "episodes loaded")
                        // The spinner stops here only if there is something to show. If both lists
                        // are empty, it keeps turning until the recommendedLoadStatus observer
                        // stops it.
                        if(viewModel!!.latestEpisodeList.isNotEmpty() || viewModel!!.recommendedPodcasts.size != 0) {
                            stopLoadingImageAnimation()
                        }
                        if(viewModel!!.latestEpisodeList.isEmpty()) {
                            L.iT(TAG, "Latest episodes is empty")
                            // With no subscriptions, the empty episode list is replaced by
                            // recommendations. With subscriptions, a "No episodes found" message
                            // is shown instead.
                            if((viewModel!!.subscribedPodcasts.value?.size ?: 0) == 0) {
                                binding!!.title.text = "Recommended First Listens:"
                                if (viewModel!!.recommendedPodcasts.size > 0) {
                                    podcastSwipeView!!.updateList(viewModel!!.recommendedPodcasts)
                                    podcastSwipeView!!.showLoadingComplete(true, null)
                                } else {
                                    podcastSwipeView!!.showLoadingUI(false)
                                    // Starts a fetch whose result comes back through the
                                    // recommendedLoadStatus observer.
                                    viewModel!!.getRecommendedPodcasts()
                                }
                                AnimationHelper.setVisibility(binding!!.emptyMessage, View.VISIBLE)
                            } else {
                                binding!!.title.text = "Latest Episodes:"
                                stopLoadingImageAnimation()
                                podcastSwipeView!!.showLoadingComplete(false, "No episodes found")
                                AnimationHelper.setVisibility(binding!!.emptyMessage, View.VISIBLE)
                            }
                        } else if (binding!!.emptyMessage.visibility == View.VISIBLE) {
                            AnimationHelper.setVisibility(binding!!.emptyMessage, View.GONE)
                        }
                        AnimationHelper.setVisibility(binding!!.title, View.VISIBLE)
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
                        podcastSwipeView!!.showLoadingComplete(false, viewModel!!.episodesErrorMessage)
                    }
                    else -> {}
                }
            }
        })

        viewModel!!.recommendedLoadStatus.observe(viewLifecycleOwner) { status ->
            L.iT("recommendedStatus", status.toString())
            when (status) {
                Status.SUCCESS -> {
                    // Either outcome stops the spinner; only a non-empty result fills the swipe
                    // view.
                    stopLoadingImageAnimation()
                    if(viewModel!!.recommendedPodcasts.size > 0) {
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
                else -> {}
            }
        }

        // Latest episodes load every time the view is created, while subscribed podcasts are
        // reloaded only if the previous attempt ended in an error.
        viewModel!!.getLatestEpisodes()
        if(viewModel!!.subscribedPodcastsStatus.value?.status == Resource.Status.ERROR) {
            viewModel!!.getSubscribedPodcasts()
        }
    }

    /**
     * A LOADING status shows the list's loading UI and an ERROR status shows the error message.
     * Any other status, including null, falls through to the empty-state check.
     */
    private fun parseNetworkStatus(networkStatus: Resource?) {
        if (networkStatus?.status == Resource.Status.LOADING) {
            subscribedPodcastView!!.visibility = View.VISIBLE

            binding!!.subscribedEmptyView.visibility = View.GONE
            subscribedPodcastView!!.showLoadingUI()
            return
        } else if (networkStatus?.status == Resource.Status.ERROR) {
            binding!!.subscribedEmptyView.visibility = View.GONE
            subscribedPodcastView!!.visibility = View.VISIBLE
            subscribedPodcastView!!.showLoadingComplete(false, networkStatus!!.message)
            AnimationHelper.setVisibility(binding!!.subcribedPodcastContainer, View.VISIBLE)
            return
        }
        if ((viewModel!!.subscribedPodcasts.value?.size ?: 0) == 0) {
            binding!!.subcribedPodcastContainer.visibility = View.GONE
            // The empty-state text is the two strings joined, with an icon drawn over the first
            // character of the second string.
            val subscribedEmptyStateFirstMessage: SpannableStringBuilder = SpannableStringBuilder(getString(R.string.subcribed_sleep_empty_state_1))
            val subscribedEmptyStateSecondMessage: SpannableStringBuilder = SpannableStringBuilder(getString(R.string.subscribed_sleep_empty_state_2))
            val d: Drawable? = context?.let { ContextCompat.getDrawable(it, R.drawable.disover_sleep_empty_icon) }
            if (d != null) {
                val imageSize: Int = ContextHolder.getActivity().getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin)
                // The icon is a square whose side equals general_margin.
                d.setBounds(0, 0, imageSize, imageSize)
                // ImageSpan draws the drawable in place of the character at index 0 of the second
                // message.
                subscribedEmptyStateSecondMessage.setSpan(ImageSpan(d, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            subscribedEmptyStateFirstMessage.append(subscribedEmptyStateSecondMessage)

            binding!!.subscribedEmptyStateText.setText(subscribedEmptyStateFirstMessage, TextView.BufferType.SPANNABLE)
            AnimationHelper.setVisibility(binding!!.subscribedEmptyView, View.VISIBLE)
        }
    }

    override fun onPause() {
        super.onPause()
        // Saved into the view model so the scroll position can be reapplied when
        // subscribedPodcasts next emits.
        viewModel!!.layoutManagerState = subscribedPodcastView!!.saveState()
    }

    override fun onResume() {
        super.onResume()
        L.iT(TAG, "OnREsume")
        ParentActivity.getInstance().setTitle(getString(com.lanvedex.androidapp.R.string.new_episodes))
    }

    /**
     * Runs on the UI thread and loads a fresh AnimatorSet on every call, replacing the one
     * stopLoadingImageAnimation will end.
     */
    fun animateLoadingImage() {
        ContextHolder.getActivity().runOnUiThread {
            binding!!.rotationalSpinner.visibility = View.VISIBLE
            spinnerRotationSet =
                AnimatorInflater.loadAnimator(ContextHolder.getApplication(), com.lanvedex.network.R.animator.spinner_rotational) as AnimatorSet
            spinnerRotationSet!!.setTarget(binding!!.rotationalSpinner)
            spinnerRotationSet!!.start()
        }
    }

    public override fun stopLoadingImageAnimation() {
        // The spinner is faded to transparent rather than hidden, and end() jumps the rotation to
        // its final state.
        binding!!.rotationalSpinner.animate().alpha(0f)
        spinnerRotationSet!!.end()
    }

    companion object {
        val TAG: String = NewEpisodesSleepFragment::class.java.simpleName
        val KEY_PODCAST_ID: String = "podcastId"
        @JvmStatic
        fun newInstance(): NewEpisodesSleepFragment {
            return NewEpisodesSleepFragment()
        }

        @JvmStatic
        fun newInstance(goToPodcastId: Int): NewEpisodesSleepFragment {
            val fragment = NewEpisodesSleepFragment()
            val bundle = Bundle()
            bundle.putInt(NewEpisodesSleepFragment.KEY_PODCAST_ID, goToPodcastId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
