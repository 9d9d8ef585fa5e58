/*
 * Shows the screen for an upcoming video: it renders a view model's state stream into the layout
 * and turns the view model's one-off actions into navigation, sharing, alert and purchase calls.
 * onCreateView inflates the binding and sets up the toolbar and cast button; onViewCreated hands
 * the video to the view model, then observes both streams with the view lifecycle. Clicks are
 * forwarded to the view model instead of acting directly, so each outcome comes back as a state or
 * an action. The binding is cleared in onDestroyView, so every view update goes through binding?.
 * and does nothing once the view is gone.
 */
package es.zenvivex.laligatv.mobile.features.scheduled

import adapters.RelatedVideosAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.mediarouter.app.MediaRouteButton
import base.BaseFragment
import builders.ToolbarBuilder
import cast.CastButtonBinder
import com.coliseum.therugbynetwork.R
import com.zenvivex.laligatv.telemetry.Telemetry
import countdown.CountdownTime
import databinding.ScheduledVideoBinding
import es.zenvivex.laligatv.mobile.features.notifications.MbAlertStatusListener
import es.zenvivex.laligatv.mobile.features.purchases.MbPurchaseSubscriptionScheduledVideoFragment
import es.zenvivex.laligatv.mobile.features.purchases.product.MbProductPurchaseFragment
import es.zenvivex.laligatvott.domain.model.VideoBO
import videos.VideoHelpers
import images.ImageRequest
import images.SubscriptionLogoLoader
import java.util.Date
import javax.inject.Inject
import navigation.FragmentNavigator
import ni.descriptionText
import ni.subscriptionLogoUrl
import settings.AppSettings
import managers.ShareManager
import toolbar.ToolbarHandler
import utils.DateFormatter
import utils.VideoUrlResolver
import ve.getMainActivity

/**
 * When the framework recreates this fragment it uses the empty primary constructor, so video stays
 * null and null is what gets passed to selectVideo.
 */
class MbScheduledVideoFragment() : BaseFragment() {
    override fun getScreenName() = ""

    @Inject
    lateinit var shareManager: ShareManager

    @Inject
    lateinit var telemetry: Telemetry

    /**
     * Set only between onCreateView and onDestroyView and null outside that window, which is why
     * the helpers reach views through binding?.
     */
    private var binding: ScheduledVideoBinding? = null
    /**
     * Scoped to this fragment by viewModels(), so it lives as long as the fragment, across view
     * recreation.
     */
    private val viewModel: MbScheduledVideoViewModel by viewModels()
    /**
     * Only the secondary constructor sets this.
     */
    private var video: VideoBO? = null

    /**
     * Created in setRelatedVideos; notifyAdapterChanged and setRelatedVideosData must not run
     * before that, or the lateinit access throws.
     */
    private lateinit var mbRelatedVideosAdapter: RelatedVideosAdapter

    constructor(video: VideoBO) : this() {
        this.video = video
    }

    private fun returnToMain() {
        getMainActivity()?.closeVideoPlayer()
    }

    private fun openVideoInMain(video: VideoBO) {
        getMainActivity()?.showVideoActionsSheet(video, false)
    }

    /**
     * Maps each action to a single call. Calls on the main activity are skipped when
     * getMainActivity() yields null.
     */
    private fun observeActions() {
        viewModel.action.observe(viewLifecycleOwner) { action: ViewAction ->
            when (action) {
                is ViewAction.ShowVideo -> {
                    // The main activity decides how to present the scheduled video.
                    getMainActivity()?.let { mainActivity ->
                        mainActivity.onScheduleVideo(action.video)
                    }
                }

                is ViewAction.PurchaseRequired -> openRegistration(action.video)

                is ViewAction.SubscribeRequired -> action.video?.let { showSubscriptionFragment(it) }

                is ViewAction.Buy -> showProductPurchase(
                    action.sku,
                    action.video
                )

                is ViewAction.ToggleAlert -> {
                    // The main activity's programmed list is updated first. The new status is then
                    // published by video id, the same id bindButtons registers its listener with.
                    if (action.enable) getMainActivity()?.addProgrammedVideo(action.video)
                    else getMainActivity()?.removeProgrammedVideo(action.video)
                    MbAlertStatusListener.notifyChanged(action.video.id, action.enable)
                }

                is ViewAction.ShareVideo -> shareVideo(action.video)

                is ViewAction.OpenVideo -> openVideoInMain(action.video)

                // Dismissing leaves this screen by closing the player in the main activity.
                ViewAction.Dismiss -> returnToMain()

                is ViewAction.SetFullscreen -> {}
            }
        }
    }

    /**
     * A missing tag view is tolerated here through ?., unlike showSubscriptionTag.
     */
    private fun hideSubscriptionTag() {
        binding?.root?.findViewById<ImageView>(R.id.iv_subscription_tag)?.visibility = View.GONE
    }

    /**
     * Called from bindVideo, so it runs again each time a VideoSelected state arrives.
     */
    private fun bindButtons(video: VideoBO) {
        binding?.apply {
            btnFirst.setOnClickListener(::onFirstButtonClick)
            btnSecond.setOnClickListener(::onSecondButtonClick)
            // Forwards alert changes published for this video id to the view model, so changes
            // made elsewhere also reach this screen.
            MbAlertStatusListener(video.id).register(object : MbAlertStatusListener.Callback {
                override fun onEnabled() {
                    viewModel.onAlertEnabled()
                }

                override fun onDisabled() {
                    viewModel.onAlertDisabled()
                }
            })
            llButtonEvent.setOnClickListener { onThirdButtonClick(it) }
        }
        // Asked once the video is on screen, so its state doesn't take the video's place in the
        // state stream before this screen observes it.
        viewModel.checkAlert(video)
    }

    private fun onFirstButtonClick(view: View) {
        viewModel.onAlertButtonClick()
    }

    private fun onSecondButtonClick(view: View) {
        viewModel.shareCurrentVideo()
    }

    private fun onThirdButtonClick(view: View) {
        viewModel.showCurrentVideo()
    }

    /**
     * PPV-only layout. showPurchases runs first and may show the subscription button, so the GONE
     * below has to come after it to leave only the PPV button.
     */
    private fun showPpvOption(ppvPrice: String) {
        showPurchases()

        binding?.apply {
            btnBuyPpv.setOnClickListener { onBuyPpvClick(it) }
            btnBuyPpv.visibility = View.VISIBLE
            btnBuySubscription.visibility = View.GONE
            tvPurchasesDescription.visibility = View.GONE
            // The price string is placed into the button text as given, with no formatting here.
            tvBuyPpvButton.text = getString(R.string.inapp_purchases_ppv_button, ppvPrice)
            tvPurchasesTitle.text = getString(R.string.inapp_purchases_ppv_title)
        }
    }

    private fun onBuyPpvClick(view: View) {
        viewModel.buyVideo()
    }

    /**
     * Shared base for every purchase layout: opens the panel and shows the subscription button
     * only when AppSettings enables subscriptions. Callers that want that button hidden set it
     * after this call.
     */
    private fun showPurchases() {
        binding?.apply {
            llPurchases.visibility = View.VISIBLE
            btnBuySubscription.visibility =
                if (AppSettings.isSubscriptionEnabled()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Each state updates only its own views, so states that arrive one after another add up; a
     * price state and a countdown can both be on screen at once.
     */
    private fun observeStatus() {
        viewModel.state.observe(viewLifecycleOwner) { status ->
            when (status) {
                is ScheduledState.PpvPrice -> showPpvOption(status.price)
                is ScheduledState.SubscriptionPrice -> showPpvAndSubscription(status.price)
                is ScheduledState.VideoSelected -> bindVideo(status.video)

                ScheduledState.SubscriptionRequired -> showSubscriptionRequired()
                ScheduledState.NotAvailable -> showSubscriptionWithOnboarding()
                ScheduledState.LoginRequired -> showOnboardingSubscription()
                ScheduledState.NoTrailer -> hideSubscriptionTag()

                is ScheduledState.TrailerAvailable -> showSubscriptionTag(status.video)

                ScheduledState.AlertDisabled -> showAlertCreateState()
                ScheduledState.AlertEnabled -> showAlertRemoveState()

                is ScheduledState.Loading -> setCountDownVisible(!status.isLoading)
                is ScheduledState.CountDown -> {
                    // Each tick sets the countdown visible again, so it appears even if no
                    // Loading(false) came first.
                    setCountDownVisible(true)
                    showCountdown(status.time)
                }

                // Once the countdown ends, the countdown and alert/share rows give way to the
                // event button, whose click calls showCurrentVideo.
                ScheduledState.CountDownFinished -> showButtonEvent()

                is ScheduledState.VideosLoaded -> setRelatedVideos(status.videos)

                // These states have no effect on this screen.
                ScheduledState.Unauthorized, ScheduledState.Paused, ScheduledState.Playing -> {}
            }
        }
    }

    /**
     * Used for LoginRequired. The subtitle resource is parsed as HTML in legacy mode, so its
     * markup renders as styled text.
     */
    private fun showOnboardingSubscription() {
        showPurchases()

        binding?.apply {
            tvPurchasesTitle.text = getString(R.string.onboarding_subscription_required_title)
            tvPurchasesDescription.text = HtmlCompat.fromHtml(
                getString(R.string.onboarding_subscriptions_subtitle),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            // The subscribe button leads to the same view model call as onSubscribeClick.
            btnBuySubscription.setOnClickListener { onSubscribeAltClick(it) }
        }
    }

    /**
     * Text-only notice: the subscription button is hidden after showPurchases and no click
     * listener is set.
     */
    private fun showSubscriptionRequired() {
        showPurchases()

        binding?.apply {
            tvPurchasesTitle.text = getString(R.string.ppv_disabled_subscription_required_title)
            tvPurchasesDescription.text =
                getString(R.string.ppv_disabled_subscription_required_subtitle)
            btnBuySubscription.visibility = View.GONE
        }
    }

    /**
     * Used for NotAvailable. It has the same title as the login case but a plain, non-HTML
     * subtitle.
     */
    private fun showSubscriptionWithOnboarding() {
        showPurchases()

        binding?.apply {
            tvPurchasesTitle.text = getString(R.string.onboarding_subscription_required_title)
            tvPurchasesDescription.text = getString(R.string.content_subscription_required_subtitle)
            btnBuySubscription.setOnClickListener { onSubscribeAltClick(it) }
        }
    }

    /**
     * Offers both purchases. This is the one state that shows the separator between the two
     * buttons.
     */
    private fun showPpvAndSubscription(ppvPrice: String) {
        showPurchases()

        binding?.apply {
            btnBuyPpv.setOnClickListener { onBuyPpvAltClick(it) }
            btnBuySubscription.setOnClickListener { onSubscribeClick(it) }
            btnSeparator.visibility = View.VISIBLE
            btnBuyPpv.visibility = View.VISIBLE
            tvBuyPpvButton.text = getString(R.string.inapp_purchases_ppv_button, ppvPrice)
            tvPurchasesTitle.text = getString(R.string.inapp_subscription_ppv_title)
            tvPurchasesDescription.text = getString(R.string.content_subscription_required_subtitle)
        }
    }

    /**
     * Same view model call as onBuyPpvClick; the two handlers differ only in which purchase layout
     * attaches them.
     */
    private fun onBuyPpvAltClick(view: View) {
        viewModel.buyVideo()
    }

    private fun onSubscribeClick(view: View) {
        viewModel.buySubscriptionButtonClicked()
    }

    private fun onSubscribeAltClick(view: View) {
        viewModel.buySubscriptionButtonClicked()
    }


    /**
     * Nothing is shared while the fragment is not attached to an activity.
     */
    private fun shareVideo(video: VideoBO) {
        if (activity != null) {
            shareManager.share(video)
        }
    }

    /**
     * Fills the header from the video, then wires the buttons and the alert check for it.
     */
    private fun bindVideo(video: VideoBO) {
        binding?.apply {
            ImageRequest(
                ivThumbnailVideoScheduled,
                VideoHelpers.getThumbnailUrl(video)
            ).load()
            labelPpv.text = VideoUrlResolver.getPpvLabel(video)
            labelPpv.visibility = if (VideoHelpers.isPpv(video)) View.VISIBLE else View.GONE

            tvVideoTitle.text = video.title
            tvVideoSubtitle.text = VideoHelpers.getSubtitle(video)
            tvVideoDescription.text = video.descriptionText()
            tvVideoInfo.text = VideoHelpers.getInfoText(video)
            // Date(Long) reads airDate as milliseconds since the epoch.
            tvStartTime.text = DateFormatter.formatDate(Date(video.airDate))
            tvEndTime.text = DateFormatter.formatTime(video.liveDuration.end)
            // An empty label hides the view; the text is assigned either way.
            if (VideoHelpers.getLabel(video).isEmpty()) tvVideoLabel.visibility = View.GONE
            tvVideoLabel.text = VideoHelpers.getLabel(video)
        }

        bindButtons(video)
    }

    /**
     * Replaces the content of R.id.container with the purchase screen under the tag
     * "ppv_purchase_fragment". Unlike the subscription screen, there is no check for an existing
     * instance first.
     */
    private fun showProductPurchase(productSku: String, video: VideoBO) {
        FragmentNavigator.replaceFragment(
            this,
            R.id.container,
            MbProductPurchaseFragment(productSku, video),
            "ppv_purchase_fragment"
        )
    }

    private fun showSubscriptionFragment(video: VideoBO) {
        // A fragment tagged "subscription_fragment" in the parent manager blocks a second one, so
        // repeated ShowSubscription actions open one screen.
        if (parentFragmentManager.findFragmentByTag("subscription_fragment") == null) {
            FragmentNavigator.replaceFragment(
                this,
                R.id.container,
                MbPurchaseSubscriptionScheduledVideoFragment(video),
                "subscription_fragment"
            )
        }
    }

    /**
     * Used for PurchaseRequired; the main activity shows its guest subscription screen for the
     * video.
     */
    private fun openRegistration(video: VideoBO) {
        getMainActivity()?.showGuestSubscriptionScreen(video)
    }

    /**
     * Toolbar and cast setup read views through the binding, so they must run after inflate has
     * assigned it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ScheduledVideoBinding.inflate(inflater, container, false)
        setupRootView(binding!!.root)
        setupToolbar()
        setupChromecast()
        return binding!!.root
    }

    /**
     * The view model's countdown is stopped before the view goes away. Clearing the binding last
     * turns any later view update into a no-op.
     */
    override fun onDestroyView() {
        viewModel.stopCountDown()
        super.onDestroyView()
        binding = null
    }

    /**
     * Passes the video (null after recreation) and the activity to the view model, then attaches
     * both observers to viewLifecycleOwner so they stop with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.selectVideo(video, requireActivity())
        observeStatus()
        observeActions()
    }

    /**
     * The CountdownTime fields are assigned directly as text, so any padding or formatting comes
     * from the view model.
     */
    private fun showCountdown(time: CountdownTime) {
        binding?.apply {
            tvDays.text = time.days
            tvHours.text = time.hours
            tvMinutes.text = time.minutes
            tvSeconds.text = time.seconds
        }
    }

    /**
     * Takes the binding as a parameter because it runs inside a UI-thread block that captured it.
     */
    private fun showRelatedVideos(binding: ScheduledVideoBinding) {
        binding.apply {
            rvRelatedVideos.setHasFixedSize(true)
            relatedTitle.visibility = View.VISIBLE
            rvRelatedVideos.visibility = View.VISIBLE
        }
    }

    /**
     * The adapter is reattached to the list on each call, then fully refreshed.
     */
    private fun notifyAdapterChanged() {
        mbRelatedVideosAdapter.apply {
            binding?.rvRelatedVideos?.adapter = this

            notifyDataSetChanged()
        }
    }

    /**
     * Requires iv_subscription_tag in the layout, since !! throws otherwise. The view is shown and
     * SubscriptionLogoLoader loads the video's subscription logo into it.
     */
    private fun showSubscriptionTag(video: VideoBO) {
        binding?.apply {
            root.findViewById<ImageView>(R.id.iv_subscription_tag)!!.apply {
                visibility = View.VISIBLE
                SubscriptionLogoLoader(this, video.subscriptionLogoUrl).load()
            }
        }
    }

    private fun showButtonEvent() {
        binding?.apply {
            llCountDown.visibility = View.GONE
            llAlertShare.visibility = View.GONE
            llButtonEvent.visibility = View.VISIBLE
        }
    }

    /**
     * Toggles only the countdown row and leaves the alert/share and event rows as they are.
     */
    private fun setCountDownVisible(visible: Boolean) {
        binding?.apply {
            llCountDown.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Each VideosLoaded builds a new adapter. Row clicks pass their position to
     * selectPlaylistItem, and the second callback passes the chosen video to openVideo.
     */
    private fun setRelatedVideos(videos: List<VideoBO>) {
        binding?.apply {
            // runOnUiThread runs the block at once when already on the UI thread and otherwise
            // posts it.
            requireActivity().runOnUiThread {
                showRelatedVideos(this)
            }

            mbRelatedVideosAdapter = RelatedVideosAdapter(
                videos,
                { _, position ->
                    viewModel.selectPlaylistItem(position)
                },
                { viewModel.openVideo(it) })
        }

        setRelatedVideosData(videos)
    }

    /**
     * The data is updated on the calling thread; attaching the adapter and notifying it are done
     * on the UI thread.
     */
    private fun setRelatedVideosData(videos: List<VideoBO>) {
        mbRelatedVideosAdapter.updateVideos(videos)
        requireActivity().runOnUiThread {
            notifyAdapterChanged()
        }
    }

    /**
     * Outline icon and stroked background mark that no alert is set yet.
     */
    private fun showAlertCreateState() {
        binding?.apply {
            btnFirst.background = ContextCompat.getDrawable(requireContext(), R.drawable.square_white_stroke)
            ivAlert.setImageResource(R.drawable.ic_alert_outline)
            tvAlertButton.text = getString(R.string.live_create_alert_button)
            tvAlertButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.brand_neutral_10))
        }
    }

    /**
     * Filled icon and the live background mark an active alert that the button would remove.
     */
    private fun showAlertRemoveState() {
        binding?.apply {
            btnFirst.background = ContextCompat.getDrawable(requireContext(), R.drawable.square_live)
            ivAlert.setImageResource(R.drawable.ic_alert_fill)
            tvAlertButton.text = getString(R.string.live_remove_alert_button)
            tvAlertButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.on_brand_secondary_1))
        }
    }

    private fun setupToolbar() {
        binding?.apply {
            // The layout must contain R.id.toolbar, since !! throws otherwise.
            val view = root.findViewById<View>(R.id.toolbar)!!
            ToolbarHandler(view).setup(ToolbarBuilder().build(view))
        }
    }

    private fun setupChromecast() {
        binding?.apply {
            // The binder instance is not kept; the layout must contain R.id.toolbar_chromecast.
            CastButtonBinder(requireActivity(), root.findViewById<MediaRouteButton>(R.id.toolbar_chromecast)!!)
        }
    }
}
