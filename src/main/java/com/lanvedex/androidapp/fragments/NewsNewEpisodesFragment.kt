/*
 * Builds the news screen, which has a row of subscribed podcasts, a swipeable row of recommended
 * podcasts and a list of latest episodes. onCreateView inflates the binding and builds the view
 * model from the fragment arguments. It then calls init, which creates the views, registers
 * observers on the view model's LiveData and Status sources, and asks for the latest episodes. The
 * observers switch the title, empty message, spinner and list between loading, result and error
 * states. The subscribed row's scroll state goes into the view model in onPause and is restored
 * when that list next updates.
 */
package com.lanvedex.androidapp.fragments

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.lanvedex.androidapp.app.databinding.FragmentNewEpisodesNewsBinding
import com.lanvedex.androidapp.viewmodel.factory.NewEpisodeNewsViewModelFactory
import com.lanvedex.androidapp.viewmodel.factory.NewEpisodesNewsViewModel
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

import kotlin.jvm.JvmStatic

class NewsNewEpisodesFragment : AudiobooksFragment() {
    /**
     * Replaced by a new AnimatorSet on every animateLoadingImage call, so
     * stopLoadingImageAnimation only ends the most recent one; that call must come first, because
     * this field is lateinit.
     */
    private lateinit var spinnerRotationSet: AnimatorSet
    private lateinit var binding: FragmentNewEpisodesNewsBinding
    private lateinit var viewModel: NewEpisodesNewsViewModel
    /**
     * Bound to the main looper, so the posted podcast-details call runs after onCreateView has
     * returned and the view exists.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var podcastSwipeView: PodcastSwipeView
    private lateinit var subscribedPodcastView: PodcastListView
    private lateinit var episodeAdapter: EpisodeAdapter
    companion object {
        val TAG = NewsNewEpisodesFragment::class.java.simpleName
        val KEY_PODCAST_ID = "podcastId"
        @JvmStatic
        fun newInstance(): NewsNewEpisodesFragment {
            return NewsNewEpisodesFragment()
        }

        @JvmStatic
        fun newInstance(goToPodcastId: Int): NewsNewEpisodesFragment {
            val frag = NewsNewEpisodesFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_PODCAST_ID, goToPodcastId)
            frag.arguments = bundle
            return frag
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_new_episodes_news, container, false)
        // The arguments reach the factory here, before they are cleared further down, so the view
        // model still receives them.
        viewModel = ViewModelProvider(this, NewEpisodeNewsViewModelFactory(arguments)).get(
            NewEpisodesNewsViewModel::
            class.java
        )
        // Must follow the viewModel assignment, because init reads the view model's lists and
        // registers observers on it.
        init()
        arguments?.let {
            // getInt returns 0 when the key is absent, so a fragment made with the no-argument
            // newInstance opens nothing.
            val podcastId = it.getInt(KEY_PODCAST_ID)
            if(podcastId > 0) {
                // open the requested podcast once the view has been set up
                handler.post {
                    ParentActivity.getInstance().showPodcastDetails(podcastId)
                }
            }
        }
        // Clearing the arguments means a later onCreateView on this instance finds no id and does
        // not open the podcast a second time.
        arguments = null
        return binding.root
    }

    fun init(){
        //subscribed podcasts
        subscribedPodcastView = PodcastListView(context, viewModel.subscribedPodcasts.value, null, PodcastListView.PodcastListType.SUBSCRIBED, PodcastType.NEWS)
        binding.subcribedPodcastContainer.addView(subscribedPodcastView)
        //discover podcasts
        podcastSwipeView = PodcastSwipeView(context, this, null, arrayListOf(), PodcastType.NEWS)
        binding.recommendationsLayout.addView(podcastSwipeView)
        //view listeners
        subscribedPodcastView.setListener(object : PodcastListView.PodcastListListener {
            override fun onViewAll() {
                ParentActivity.getInstance().showMyPodcastsViewAllFragment(PodcastType.NEWS)
            }
        })

        //recyclerview
        binding.list.run {
            isNestedScrollingEnabled = false
            setPadding(0, 0, 0, 0)
            val spacing =  resources.getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin)
            // The layout manager gets the activity from ContextHolder, which shadows the
            // RecyclerView's own context inside this block.
            val context = ContextHolder.getActivity()
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(EpisodesItemDecoration(spacing, EpisodeListType.LATEST_EPISODE))
            // Setting the divider
            val divider = DividerItemDecoration(this.context,DividerItemDecoration.VERTICAL)
            val dividerDrawable = this.context?.let {
                ContextCompat.getDrawable(
                    it,
                    R.drawable.latest_episode_divider
                )
            }
            // If the drawable cannot be loaded, the DividerItemDecoration keeps its default
            // divider.
            if (dividerDrawable != null) {
                divider.setDrawable(dividerDrawable)
            }
            addItemDecoration(divider)
            // Built on the view model's latestEpisodeList; the SUCCESS branch refreshes it with
            // notifyDataSetChanged instead of handing over a new list.
            episodeAdapter = EpisodeAdapter(viewModel.latestEpisodeList, false, EpisodeListType.LATEST_EPISODE, PodcastType.NEWS)
            adapter = episodeAdapter
            // The list starts fully transparent and fades to alpha 1 once episodes load
            // successfully.
            alpha = 0f
        }

        //observers
        viewModel.subscribedPodcasts.observe(viewLifecycleOwner, object: Observer<ArrayList<Podcast>>{
            override fun onChanged(subscribedPodcasts: ArrayList<Podcast>) {
                L.iT(TAG, "subscribed list changed: ${subscribedPodcasts.size}")
                // A non-empty list is shown directly; an empty one is handed to parseNetworkStatus
                // along with the current subscribed status, which decides between spinner, error
                // and empty state.
                if(subscribedPodcasts.size > 0){
                    subscribedPodcastView.updateList(subscribedPodcasts)
                    subscribedPodcastView.showLoadingComplete(true, null)
                    binding.subscribedEmptyView.visibility = View.GONE
                    // The view-all control appears only above three items: four subscriptions show
                    // it, three do not.
                    subscribedPodcastView.showViewAll(subscribedPodcasts.size > 3)
                    AnimationHelper.setVisibility(binding.subcribedPodcastContainer, View.VISIBLE)
                    // Restores the scroll position that onPause saved, so returning to the screen
                    // keeps the row where it was.
                    viewModel.layoutManagerState?.let { subscribedPodcastView.restoreState(it) }
                } else {
                    parseNetworkStatus(viewModel.subscribedPodcastsStatus.value)
                }
            }
        })
        viewModel.subscribedPodcastsStatus.observe(viewLifecycleOwner, object: Observer<Resource>{
            override fun onChanged(resource: Resource) {
                // The elvis binds tighter than ==, so a null list counts as empty; a status change
                // matters only while nothing is shown.
                if (viewModel.subscribedPodcasts.value?.size?:0 == 0){
                    parseNetworkStatus(resource)
                }
            }
        })
        viewModel.episodeLoadStatus.observe(viewLifecycleOwner, object: Observer<Status>{
            override fun onChanged(status: Status) {
                status?.let {
                    when(status) {
                        Status.LOADING -> {
                            // Without subscriptions the title is hidden during loading, because
                            // its text is only chosen once the result is known.
                            if(viewModel.subscribedPodcasts.value?.size?:0 == 0){
                                binding.title.visibility = View.INVISIBLE
                            }
                            binding.emptyMessage.visibility = View.GONE
                            animateLoadingImage()
                            binding.list.visibility = View.GONE
                        }
                        Status.SUCCESS -> {
                            L.iT(TAG, "episodes loaded")
                            // If there are neither episodes nor recommendations, the spinner keeps
                            // turning until the recommendation request below reports through
                            // recommendedLoadStatus.
                            if(!viewModel.latestEpisodeList.isEmpty() || viewModel.recommendedPodcasts.size != 0)
                                stopLoadingImageAnimation()
                            if(viewModel.latestEpisodeList.isEmpty()){
                                L.iT(TAG, "Latest episodes is empty")
                                // With no episodes and no subscriptions the screen switches to
                                // recommendations; with subscriptions but no episodes it reports
                                // that no episodes were found.
                                if(viewModel.subscribedPodcasts.value?.size ?: 0 == 0) {
                                    binding.title.text = "Recommended First Listens:"
                                    if(viewModel.recommendedPodcasts.size > 0){
                                        podcastSwipeView.updateList(viewModel.recommendedPodcasts)
                                        podcastSwipeView.showLoadingComplete(true, null)
                                    }else {
                                        podcastSwipeView.showLoadingUI(false)
                                        // The result comes back through the recommendedLoadStatus
                                        // observer, which fills the swipe view and stops the
                                        // spinner.
                                        viewModel.getRecommendedPodcasts_2()
                                    }
                                    AnimationHelper.setVisibility(binding.emptyMessage, View.VISIBLE)
                                } else{
                                    //error no episodes found
                                    binding.title.text = "Latest Episodes:"
                                    stopLoadingImageAnimation()
                                    podcastSwipeView.showLoadingComplete(false, "No episodes found")
                                    AnimationHelper.setVisibility(binding.emptyMessage, View.VISIBLE)
                                }
                            } else if(binding.emptyMessage.visibility == View.VISIBLE){
                                AnimationHelper.setVisibility(binding.emptyMessage, View.GONE)
                            }
                            AnimationHelper.setVisibility(binding.title, View.VISIBLE)
                            episodeAdapter.let {
                                it.notifyDataSetChanged()
                               it.showBlueLayout()
                            }
                            binding.list.let {
                                it.visibility = View.VISIBLE
                                it.animate().alpha(1f)
                            }
                        }
                        Status.ERROR -> {
                            L.iT(TAG,"failed to load episodes")
                            stopLoadingImageAnimation()
                            AnimationHelper.setVisibility(binding.title, View.VISIBLE)
                            AnimationHelper.setVisibility(binding.emptyMessage, View.VISIBLE)
                            // The failure message is shown inside the recommendations swipe view,
                            // not in the episode list.
                            podcastSwipeView.showLoadingComplete(false, viewModel.episodesErrorMessage)
                        }
                        else -> {}
                    }
                }
            }
        })
        viewModel.recommendedLoadStatus.observe(viewLifecycleOwner, object: Observer<Status>{
            override fun onChanged(status: Status) {
                L.iT("recommendedStatus", status.toString())
                status?.let {
                    when(status){
                        Status.SUCCESS -> {
                            // Stops the spinner on either outcome, covering the case where the
                            // episode SUCCESS branch left it running.
                            stopLoadingImageAnimation()
                            if(viewModel.recommendedPodcasts.size > 0){
                                podcastSwipeView.updateList(viewModel.recommendedPodcasts)
                                podcastSwipeView.showLoadingComplete(true, null)
                            } else {
                                podcastSwipeView.showLoadingComplete(false, "No podcasts found")
                            }
                        }
                        Status.ERROR -> {
                            stopLoadingImageAnimation()
                            podcastSwipeView.showLoadingComplete(false,"No podcasts found")
                        }
                        else -> {}
                    }
                }
            }
        })
        viewModel.getLatestEpisodes()
        // Retries the subscribed fetch only after an earlier error, for example when a kept view
        // model still holds a failed status.
        if(viewModel.subscribedPodcastsStatus.value?.status == Resource.Status.ERROR){
            viewModel.getSubscribedPodcasts_2()
        }
    }

    /**
     * LOADING and ERROR return early; SUCCESS and a null resource fall through to the empty-state
     * check below.
     */
    private fun parseNetworkStatus(resource: Resource?){
        resource?.let {
            when(it.status){
                Resource.Status.LOADING ->{
                    subscribedPodcastView.visibility = View.VISIBLE
                    binding.subscribedEmptyView.visibility = View.GONE
                    subscribedPodcastView.showLoadingUI()
                    return
                }
                Resource.Status.SUCCESS -> {

                }
                Resource.Status.ERROR -> {
                    binding.subscribedEmptyView.visibility = View.GONE
                    subscribedPodcastView.visibility = View.VISIBLE
                    subscribedPodcastView.showLoadingComplete(false, it.message)
                    AnimationHelper.setVisibility(binding.subcribedPodcastContainer, View.VISIBLE)
                    return
                }
            }
        }
        // Hides the subscribed container and shows a text empty state in its place when no
        // subscriptions are held.
        if (viewModel.subscribedPodcasts.value?.size?:0 == 0){
            binding.subcribedPodcastContainer.visibility = View.GONE
            val empytStr1 = getString(R.string.subcribed_news_empty_state_1)
            val emptyStr2 = getString(R.string.subscribed_news_empty_state_2)
            val builder1 =  SpannableStringBuilder(empytStr1)
            val builder2 =  SpannableStringBuilder(emptyStr2)
            val drawable = context?.let { context ->
                ContextCompat.getDrawable(context, R.drawable.discover_news_empty_icon)
            }
            if(drawable != null){
                // The icon is drawn as a square whose side is the general margin dimension.
                val iconSize = ContextHolder.getActivity().resources.getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin)
                drawable.setBounds(0, 0, iconSize, iconSize)
                val builder = ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM)
                // The image span covers only the first character of the second string, so that
                // character shows as the icon.
                builder2.setSpan(builder, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            // The two parts are joined into one spannable, with the icon text following the first
            // sentence.
            builder1.append(builder2)
            binding.subscribedEmptyStateText.setText(builder1, TextView.BufferType.SPANNABLE)
            AnimationHelper.setVisibility(binding.subscribedEmptyView, View.VISIBLE)
        }
    }

    override fun onResume() {
        super.onResume()
        ParentActivity.getInstance().setTitle(getString(com.lanvedex.androidapp.R.string.latest_news))
    }

    override fun onPause() {
        super.onPause()
        // Saved into the view model so it survives this view; the subscribed-list observer reads
        // it back through restoreState.
        viewModel.layoutManagerState = subscribedPodcastView.saveState()
    }

    fun animateLoadingImage(){
        // Posted to the UI thread because it changes views and starts an animator.
        ContextHolder.getActivity().runOnUiThread {
            binding.rotationalSpinner.visibility = View.VISIBLE
            spinnerRotationSet = AnimatorInflater.loadAnimator(ContextHolder.getApplication(), com.lanvedex.network.R.animator.spinner_rotational) as AnimatorSet
            spinnerRotationSet.setTarget(binding.rotationalSpinner)
            spinnerRotationSet.start()
        }
    }

    override fun stopLoadingImageAnimation() {
        // Only fades the spinner to alpha 0; its visibility stays VISIBLE.
        binding.rotationalSpinner.animate().alpha(0f)
        spinnerRotationSet.end()
    }
}
