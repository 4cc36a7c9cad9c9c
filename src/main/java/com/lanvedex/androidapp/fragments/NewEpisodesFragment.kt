/*
 * Builds a podcast home screen with three parts: a list of subscribed podcasts, a swipeable
 * recommendations view and a vertical RecyclerView of latest episodes. onCreateView inflates the
 * binding and gets the ViewModel from a factory fed with the fragment arguments. It then calls
 * init, which wires the views and observes four LiveData sources: the subscribed list, its
 * Resource status, the episode load status and the recommendation load status. Lists and the saved
 * scroll state live in the ViewModel, so they outlive the view. The spinner is started by
 * animateLoadingImage and stopped through stopLoadingImageAnimation, both sharing the
 * spinnerRotationSet field.
 */
package com.lanvedex.androidapp.fragments

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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
import com.lanvedex.androidapp.app.databinding.FragmentNewEpisodesBinding
import com.lanvedex.androidapp.viewmodel.NewEpisodesViewModel
import com.lanvedex.androidapp.viewmodel.factory.NewEpisodeViewModelFactory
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

import java.util.ArrayList

class NewEpisodesFragment : AudiobooksFragment() {

    companion object {
        val TAG = NewEpisodesFragment::class.java.simpleName
        /**
         * Argument key for an optional podcast id; onCreateView opens that podcast's details only
         * when the stored value is greater than zero.
         */
        val KEY_PODCAST_ID = "podcastId"

        /**
         * Instantiates a new instance of the fragment
         */
        @JvmStatic
        fun newInstance(): NewEpisodesFragment {
            return NewEpisodesFragment()
        }

        @JvmStatic
        fun newInstance(goToPodcastId : Int): NewEpisodesFragment {
            val frag = NewEpisodesFragment()
            val args = Bundle()
            args.putInt(KEY_PODCAST_ID, goToPodcastId)
            frag.arguments = args
            return frag
        }
    }

    private lateinit var binding: FragmentNewEpisodesBinding
    private lateinit var viewModel: NewEpisodesViewModel
    private lateinit var subscribedPodcastView: PodcastListView
    private lateinit var podcastSwipeView: PodcastSwipeView
    /**
     * Main-looper handler used to post the details navigation, so it runs after the current
     * onCreateView call has returned.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private lateinit var episodeAdapter: EpisodeAdapter
    private lateinit var spinnerRotationSet: AnimatorSet

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_episodes, container, false)
        // The factory receives the arguments here, before they are cleared at the end of this
        // method.
        val podcastFactory2 = NewEpisodeViewModelFactory(arguments)
        viewModel = ViewModelProvider(this, podcastFactory2).get(NewEpisodesViewModel::class.java)
        init()

        arguments?.let { bundle ->
            val podcastId = bundle.getInt(KEY_PODCAST_ID)
            // getInt returns 0 when the key is absent, so a fragment built with the no-argument
            // newInstance never navigates.
            if (podcastId > 0) {
                handler.post { ParentActivity.getInstance().showPodcastDetails(podcastId) }
            }
        }
        // Clearing the arguments means a later onCreateView finds null and does not open the same
        // podcast again.
        arguments = null
        return binding.root
    }

    fun init() {
        // Built with whatever list the ViewModel holds now, which may still be null; the
        // subscribedPodcasts observer fills it later.
        subscribedPodcastView =
            PodcastListView(context, viewModel.subscribedPodcasts.value, null, PodcastListView.PodcastListType.SUBSCRIBED)
        binding.subcribedPodcastContainer.addView(subscribedPodcastView)


        // Starts with an empty list; it is filled through updateList once recommendations arrive.
        podcastSwipeView = PodcastSwipeView(context, this, null, ArrayList())
        binding.recommendationsLayout.addView(podcastSwipeView)

        subscribedPodcastView.setListener(object : PodcastListView.PodcastListListener {
            override fun onViewAll() = ParentActivity.getInstance().showMyPodcastsViewAllFragment(PodcastType.REGULAR)
        })

        val recyclerView = binding.list

        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(0, 0, 0, 0)
        val margin = recyclerView.resources
            .getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin)
        val layoutManager = LinearLayoutManager(ContextHolder.getActivity(), RecyclerView.VERTICAL, false)
        recyclerView.layoutManager =
            layoutManager
        recyclerView.addItemDecoration(
            EpisodesItemDecoration(
                margin,
                EpisodeListType.LATEST_EPISODE
            )
        )

        val dividerItemDecoration =
            (DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()))
        // The divider drawable is only replaced when the resource resolves; otherwise
        // DividerItemDecoration keeps its default drawable.
        val divider: Drawable? = recyclerView.context?.let { ContextCompat.getDrawable(it, R.drawable.latest_episode_divider) }
        divider?.apply {
            dividerItemDecoration.setDrawable(this)
        }

        recyclerView.addItemDecoration(dividerItemDecoration)

        val downloadFrame = EpisodeAdapter.DOWNLOAD_BUTTON_FRAME

        // The adapter is given the ViewModel's episode list, and the SUCCESS branch below calls
        // notifyDataSetChanged after each load.
        episodeAdapter =
                EpisodeAdapter(viewModel.latestEpisodeList, false, EpisodeListType.LATEST_EPISODE)
        recyclerView.adapter = episodeAdapter
        // The list starts fully transparent and fades to alpha 1 on the first SUCCESS status.
        recyclerView.alpha = 0f

        // A non-empty list fills the view, hides the empty view and restores the scroll state
        // saved in onPause. "View all" shows only above three items, so four podcasts show it and
        // three do not. An empty list falls back to the current status through parseNetworkStatus.
        viewModel!!.subscribedPodcasts.observe(viewLifecycleOwner, object : Observer<ArrayList<Podcast>?> {
            override fun onChanged(subscribedPodcasts: ArrayList<Podcast>?) {
                L.iT(NewEpisodesFragment.TAG, "subscribed list changed: ${subscribedPodcasts!!.size}")
                if (subscribedPodcasts.size > 0) {
                    subscribedPodcastView.updateList(subscribedPodcasts)
                    subscribedPodcastView.showLoadingComplete(true, null)
                    binding.subscribedEmptyView.visibility = View.GONE
                    subscribedPodcastView.showViewAll(subscribedPodcasts.size > 3)
                    AnimationHelper.setVisibility(binding.subcribedPodcastContainer, View.VISIBLE)
                    viewModel.layoutManagerState?.let {
                        subscribedPodcastView.restoreState(it)
                    }
                } else {
                    parseNetworkStatus(viewModel.subscribedPodcastsStatus.value)
                }
            }

        })
        viewModel!!.subscribedPodcastsStatus.observe(viewLifecycleOwner,object : Observer<Resource> {
            override fun onChanged(resource: Resource) {
                // Elvis binds tighter than ==, so a null list counts as size 0. Status changes
                // only redraw the section while no subscribed podcasts are shown.
                if (viewModel.subscribedPodcasts.value?.size ?: 0 == 0) {
                    parseNetworkStatus(resource)
                }
            }
        })

        viewModel!!.episodeLoadStatus.observe(viewLifecycleOwner, Observer { status ->
            status?.let {
                when (it) {
                    Status.LOADING -> {
                        // While loading, the title is hidden only when there are no subscriptions.
                        // With subscriptions the title stays visible above the subscribed list.
                        if (viewModel.subscribedPodcasts.value?.size ?: 0 == 0) {
                            binding.title.visibility = View.INVISIBLE
                        }
                        binding.emptyMessage.visibility = View.GONE
                        animateLoadingImage()
                        binding.list.visibility = View.GONE
                    }
                    Status.SUCCESS -> {
                        L.iT(TAG, "episodes loaded")

                        // The spinner keeps turning when both lists are empty, because a
                        // recommendation fetch may follow and stop it later.
                        if (viewModel.latestEpisodeList.isNotEmpty() || viewModel.recommendedPodcasts.size != 0) {
                            stopLoadingImageAnimation()
                        }
                        if (viewModel.latestEpisodeList.isEmpty()) {
                            L.iT(TAG, "Latest episodes is empty")
                            // With no episodes and no subscriptions, recommended podcasts are
                            // shown. The cached list is used if present; otherwise a fetch starts,
                            // handled by the recommendedLoadStatus observer.
                            if (viewModel.subscribedPodcasts.value?.size ?: 0 == 0) {
                                binding.title.text = "Recommended First Listens:"
                                if (viewModel.recommendedPodcasts.size > 0) {
                                    podcastSwipeView.updateList(viewModel.recommendedPodcasts)
                                    podcastSwipeView.showLoadingComplete(true, null)
                                } else {
                                    // Puts the swipe view into its loading state while
                                    // getRecommendedPodcasts runs.
                                    podcastSwipeView.showLoadingUI(false)
                                    viewModel!!.getRecommendedPodcasts()
                                }
                                AnimationHelper.setVisibility(binding.emptyMessage, View.VISIBLE)
                            } else {
                                binding.title.text = "Latest Episodes:"
                                stopLoadingImageAnimation()
                                podcastSwipeView.showLoadingComplete(false, "No episodes found")
                                AnimationHelper.setVisibility(binding.emptyMessage, View.VISIBLE)
                            }

                        } else {
                            // Hides a message left over from an earlier empty or failed load once
                            // episodes exist.
                            if (binding.emptyMessage.visibility == View.VISIBLE) {
                                AnimationHelper.setVisibility(binding.emptyMessage, View.GONE)
                            }
                        }

                        AnimationHelper.setVisibility(binding.title, View.VISIBLE)

                        // The whole list is refreshed because the load may have replaced every
                        // item in the ViewModel's list.
                        episodeAdapter.notifyDataSetChanged()
                        episodeAdapter.showBlueLayout()
                        binding.list.visibility = View.VISIBLE
                        binding.list.animate().alpha(1f)
                    }
                    // On failure the ViewModel's episode error message is shown in the swipe view,
                    // and the title and empty message stay visible.
                    Status.ERROR -> {
                        L.iT(NewEpisodesFragment.TAG, "failed to load episodes")
                        stopLoadingImageAnimation()
                        AnimationHelper.setVisibility(binding.title, View.VISIBLE)
                        AnimationHelper.setVisibility(binding.emptyMessage, View.VISIBLE)
                        podcastSwipeView.showLoadingComplete(false, viewModel.episodesErrorMessage)


                    }
                    else -> {}
                }
            }


        })

        // Handles results of getRecommendedPodcasts. Both SUCCESS and ERROR stop the spinner;
        // SUCCESS with an empty list shows "No podcasts found", the same text as ERROR.
        viewModel!!.recommendedLoadStatus.observe(viewLifecycleOwner, Observer { status ->
            L.iT("recommendedStatus", status.toString())
            status?.let {
                when (it) {
                    Status.SUCCESS -> {
                        stopLoadingImageAnimation()
                        if (viewModel.recommendedPodcasts.size > 0) {
                            podcastSwipeView.updateList(viewModel.recommendedPodcasts)
                            podcastSwipeView.showLoadingComplete(true, null)
                        } else {
                            podcastSwipeView.showLoadingComplete(false, "No podcasts found")
                        }
                    }
                    Status.ERROR -> {
                        stopLoadingImageAnimation()
                        podcastSwipeView.showLoadingComplete(false, "No podcasts found")
                    }
                    else -> {}
                }
            }


        })
        // Starts the episode load after every observer is attached, so the LOADING status reaches
        // the UI.
        viewModel!!.getLatestEpisodes()

        // Retries the subscribed list only when the last known status was ERROR; a null status
        // compares unequal, so no request is made.
        if (viewModel!!.subscribedPodcastsStatus.value?.status ?: null == Resource.Status.ERROR) {
            viewModel!!.getSubscribedPodcasts()
        }
    }


    /**
     * Maps a subscribed-list status to UI. LOADING shows the loading UI and ERROR shows the
     * resource message; both return early. Any other status, including null, falls through: an
     * empty or null list then hides the container and shows the empty view.
     */
    private fun parseNetworkStatus(resource: Resource?) {
        when (resource?.status ?: null ) {
            Resource.Status.LOADING -> {
                subscribedPodcastView.visibility = View.VISIBLE
                binding.subscribedEmptyView.visibility = View.GONE
                subscribedPodcastView.showLoadingUI()
                return
            }
            Resource.Status.ERROR -> {
                binding.subscribedEmptyView.visibility = View.GONE
                subscribedPodcastView.visibility = View.VISIBLE
                subscribedPodcastView.showLoadingComplete(false, resource?.message)
                AnimationHelper.setVisibility(binding.subcribedPodcastContainer, View.VISIBLE)
                return
            }
            else -> {}
        }
        if (viewModel.subscribedPodcasts.value?.size ?: 0 == 0) {
            binding.subcribedPodcastContainer.visibility = View.GONE
            AnimationHelper.setVisibility(binding.subscribedEmptyView, View.VISIBLE)
            return
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the activity title is restored after another screen changes it.
        ParentActivity.getInstance().title = getString(com.lanvedex.androidapp.R.string.my_podcasts)
    }

    override fun onPause() {
        super.onPause()

        // Stores the subscribed list's scroll state in the ViewModel; the subscribedPodcasts
        // observer restores it when the view is rebuilt.
        viewModel.layoutManagerState = subscribedPodcastView.saveState()
    }

    fun animateLoadingImage() {
        // Each call loads a fresh AnimatorSet and replaces the field, so stopLoadingImageAnimation
        // ends only the most recently started set.
        ContextHolder.getActivity().runOnUiThread {
            binding.rotationalSpinner.visibility = View.VISIBLE
            spinnerRotationSet = AnimatorInflater.loadAnimator(ContextHolder.getApplication(), com.lanvedex.network.R.animator.spinner_rotational) as AnimatorSet
            spinnerRotationSet.setTarget(binding.rotationalSpinner)
            spinnerRotationSet.start()
        }
    }

    /**
     * Fades the spinner to transparent and ends the rotation. The spinner stays VISIBLE, only at
     * alpha 0.
     */
    override fun stopLoadingImageAnimation() {
        binding.rotationalSpinner.animate().alpha(0f)
        spinnerRotationSet.end()
    }

}
