/*
 * Hosts the mobile app's main screen. On creation it sets up ads, telemetry, connectivity
 * watching, casting and the bottom-sheet action helpers. It then places the handler fragment that
 * owns the tabs, or clears the task when it is being restored. Playback, scheduled-video details,
 * subscription purchase and guest sign-in are layered over the tabs as fragments found again by
 * fixed tags, and most access sheets close the player through closeVideoPlayer. A single back
 * callback checks those tagged fragments in a fixed order before the tabs get the press.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import com.coliseum.therugbynetwork.R
import com.google.android.gms.ads.MobileAds
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonEventNames
import dagger.hilt.android.AndroidEntryPoint
import es.zenvivex.laligatv.mobile.core.MbOttApplication
import es.zenvivex.laligatv.mobile.features.enums.FlowType
import es.zenvivex.laligatv.mobile.features.enums.OnboardingModes
import es.zenvivex.laligatv.mobile.features.guestMode.GuestAction
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionsParentFragment
import es.zenvivex.laligatv.mobile.features.notifications.MbToggleProgrammedVideo
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatv.mobile.features.player.MbVideoPlayerFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbPurchaseSubscriptionContentFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbPurchaseSubscriptionFragmentParent
import es.zenvivex.laligatv.mobile.features.purchases.product.MbProductPurchaseFragment
import es.zenvivex.laligatv.mobile.features.scheduled.MbScheduledVideoFragment
import es.zenvivex.laligatv.mobile.features.sheet.MbGeoblockedSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbPlatformLicenseSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbProxyDetectionSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbRegistrationScreenDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbSessionLimitSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionGuestSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbUnregisteredSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.updateSheet.MbUpdateSheetDialog
import es.zenvivex.laligatv.mobile.features.snackbar.SnackbarBuilder
import es.zenvivex.laligatv.mobile.features.snackbar.SnackbarDialog
import es.zenvivex.laligatv.mobile.features.util.dialogs.MbPPVDisableSubscriptionDialog
import es.zenvivex.laligatv.mobile.features.util.dialogs.MbPPVSubscriptionDialog
import es.zenvivex.laligatv.mobile.features.util.dialogs.MbSubscriptionPurchaseDialog
import es.zenvivex.laligatv.mobile.features.util.dialogs.MbSubscriptionScreenDialog
import es.zenvivex.laligatvott.common.deeplink.DeeplinkManager
import es.zenvivex.laligatvott.common.network.MyConnectivityManager
import es.zenvivex.laligatvott.common.network.UpdateUiNetwork
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.AdvertsConfiguration
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.localDataSource.listeners.CmUserListener
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import preferences.SharedPreferencesStore
import helpers.ActivityHelper
import screens.ScreenContext
import app.BaseApplication
import users.isLoggedOut
import utils.DialogHelper
import utils.VideoUrlResolver
import videos.VideoHelpers
import extensions.isNotNull
import es.zenvivex.laligatvott.localDataSource.datasources.UserLocalDataSource
import callbacks.MainCallbacks
import callbacks.VideoActionListener
import settings.AppSettings
import analytics.AnalyticsMapper
import actions.BottomSheetActionsPressed
import actions.NotificationClickListener
import managers.OnboardingSettings
import managers.ShareManager
import dialogs.ConnectivityDialog
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.MbVideoInteractionSheetDialog
import logging.ExceptionLogger
import base.BaseActivity
import java.util.Locale
import javax.inject.Inject

/**
 * Receives video and container callbacks through the two interfaces it implements and routes them
 * to sheets, tabs or the player.
 */
@AndroidEntryPoint
internal class MbMainActivity : BaseActivity(),
    VideoActionListener, MainCallbacks {

	/**
	 * Used only to run the rating check, after a player is removed and on ordinary back
	 * navigation.
	 */
	private val handlerViewModel: MbHandlerViewModel by viewModels()
	private val mainViewModel: MbMainActivityViewModel by viewModels()
	private lateinit var connectivityDialog: ConnectivityDialog
	/**
	 * Called at the end of onPictureInPictureModeChanged, so a listener sees the action bar
	 * already hidden or shown.
	 */
	private var pictureInPictureListener: ((isInPictureInPictureMode: Boolean, newConfig: Configuration) -> Unit)? = null

	/**
	 * Built in onCreate; the share and favourite actions from the video sheet go through it.
	 */
	lateinit var bottomSheetActionsPressed: BottomSheetActionsPressed
	private lateinit var toggleProgrammedVideo: MbToggleProgrammedVideo

	/**
	 * Set only by addHandlerFragment, which onCreate calls on a fresh start only. Methods that use
	 * !! on it need it set, while back handling and removeVideoPlayer check it for null.
	 */
	var handlerFragment: MbHandlerFragment? = null

	private lateinit var myConnectivityManager: MyConnectivityManager

	lateinit var containerActionsDelegate: ContainerActionsDelegate

	@Inject
	lateinit var userLocalDataSource: UserLocalDataSource

	@Inject
	lateinit var telemetry: Telemetry

	@Inject
	lateinit var shareManager: ShareManager

	/**
	 * Looked up by tag on every read, so it is null whenever no player is attached; playVideo adds
	 * the player under this same tag.
	 */
	private val videoPlayerFragment: MbVideoPlayerFragment?
		get() {
			return supportFragmentManager.findFragmentByTag(VIDEO_PLAYER_FRAGMENT) as MbVideoPlayerFragment?
		}

	/**
	 * Needs handlerFragment to be set, because the context comes from its current page.
	 */
	override val screenContext: ScreenContext
		get() = handlerFragment!!.getCurrentPageFragment()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The view model is told first, before ads, telemetry or the layout are set up.
		mainViewModel.onCreate(this)

		MobileAds.initialize(this)
		val analyticsPartner = AnalyticsMapper.partner(
		)
		val settings = AppSettings.Instance
		val accId = settings.accountId(

		)
		val allAdverts = settings.getAdvertsConfigurations(

		)

		// Keeps adverts whose position reads "pre" in any letter case, so "PRE" and "Pre" both
		// count; Locale.ROOT keeps the lowercasing independent of the device language.
		val preAdverts = mutableListOf<AdvertsConfiguration>().apply {
			allAdverts.forEach { ad ->
				if (ad.position
						.lowercase(Locale.ROOT) == "pre"
				) {
					add(ad)
				}
			}
		}
		// Only the count reaches telemetry: three configured adverts with one pre-roll give a list
		// holding 1.
		val adverts = preAdverts.size

		telemetry.initialize(
			analyticsPartner,
			accId,
			mutableListOf(
				adverts
			)
		)

		// Created here; onStart registers its observer and onDestroy unregisters it.
		myConnectivityManager = MyConnectivityManager(this)
		configureWindow()

		// On a restore, one back press is dispatched for each restored player fragment, before the
		// layout is set and before this activity's own back callback exists.
		if (savedInstanceState != null) {
			supportFragmentManager.fragments.forEach {
				if (it is MbVideoPlayerFragment) onBackPressedDispatcher.onBackPressed()
			}
		}

		setContentView(R.layout.mobile_activity_main)

		// The two lambdas store or delete the video as FAVORITE through the view model.
		bottomSheetActionsPressed = BottomSheetActionsPressed(
			activity = this,
			telemetry = telemetry,
			shareManager = shareManager,
			{ video: VideoBO -> mainViewModel.storeVideo(video, StoredTypeBO.FAVORITE) },
			{ video: VideoBO -> mainViewModel.deleteVideo(video, StoredTypeBO.FAVORITE) },
			mainViewModel
		)
		toggleProgrammedVideo = MbToggleProgrammedVideo(this, mainViewModel)
		containerActionsDelegate = ContainerActionsDelegate()
		telemetry.start(

		)
		// The home display event is sent only when a current user exists.
		userLocalDataSource.getCurrentUser()?.let { user ->
			telemetry.trackEvent(
				CommonEventNames.DISPLAY_HOME.toString(),
				AnalyticsMapper.userProperties(
					user
				),
				mapOf("partner" to AnalyticsMapper.partner(
				))
			)
		}

		val deeplinkKey = DeeplinkManager.deepLinkKey
		// API 33 and above use the typed read; older versions read untyped and cast safely, so a
		// non-Uri extra gives null. Only a found Uri replaces the stored deep link, and
		// addHandlerFragment below hands that link to the new handler fragment.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			intent.getParcelableExtra(deeplinkKey, Uri::class.java)
		} else {
			@Suppress("DEPRECATION")
			intent.getParcelableExtra<Parcelable>(deeplinkKey) as? Uri
		}?.let {
			DeeplinkManager.instance.uri = it
		}

		resetOnboardingMode()

		SharedPreferencesStore.setMainScreenOpened(
			true
		)
		// The layout must contain this view; the sheet starts hidden.
		val sheet = BottomSheetBehavior.from(findViewById<View>(R.id.video_actions_bottom_sheet)!!)
		sheet.state = BottomSheetBehavior.STATE_HIDDEN

		// A fresh start adds the handler fragment; a restore clears the task through
		// ActivityHelper instead.
		if (savedInstanceState == null) addHandlerFragment()
		else ActivityHelper.clearTask(this)

		if (settings.isTokenListenerEnabled(

			)
		) initTokenListener()
		// The dialog is made before setupConnectivity, which passes it on.
		val coordinator = window.decorView.rootView
		connectivityDialog = ConnectivityDialog(coordinator)
		setupConnectivity()

		mainViewModel.initChromecast()
		initListeners()

		// The callback is always enabled, so every back press ends in handleBackPress while this
		// activity is active.
		onBackPressedDispatcher.addCallback(
			this,
			object : OnBackPressedCallback(true) {
				override fun handleOnBackPressed() {
					handleBackPress()
				}
			}
		)
		(BaseApplication.instance as MbOttApplication).stopTracking(

		)
	}

	override fun onDestroy() {
		super.onDestroy()
		myConnectivityManager.unregisterConnectionObserver(
			this
		)
		mainViewModel.viewDestroyed(

		)
	}

	override fun onPictureInPictureModeChanged(
		isInPictureInPictureMode: Boolean,
		newConfig: Configuration
	) {
		super.onPictureInPictureModeChanged(
			isInPictureInPictureMode,
			newConfig
		)
		// Entering picture-in-picture hides the action bar. On leaving, a stopped activity
		// (isStopped set in onStop) stops and removes the player; otherwise the bar comes back.
		if (isInPictureInPictureMode) {
			supportActionBar?.hide(

			)
		} else {
			if (isStopped) {
				stopVideoPlayer(

				)
			} else {
				supportActionBar?.show(

				)
			}
		}

		pictureInPictureListener?.invoke(
			isInPictureInPictureMode,
			newConfig
		)
	}

	override fun onResume() {
		super.onResume(

		)
		isStopped = false
		// The observer removes itself on its first value, so each resume updates the telemetry
		// user at most once even though every onResume adds a new observer; a null user skips the
		// update.
		mainViewModel.storedUser.observe(this) { user ->
			mainViewModel.storedUser.removeObservers(
				this
			)
			user?.let {
				telemetry.updateUser(
					AnalyticsMapper.userProfile(
						user
					),
					SubscriptionsUtils.hasUserSubscriptions(
					),
					AppSettings.Instance.userSegment(

					)
				)
			}
		}
		mainViewModel.initialize(

		)
	}

	override fun onStart() {
		super.onStart(

		)
		// Connection watching runs while started, and the cast session is stopped here and resumed
		// in onStop.
		myConnectivityManager.registerConnectionObserver(
			this
		)
		mainViewModel.stopChromecastSession(

		)
	}

	override fun onStop() {
		super.onStop(

		)
		isStopped = true
		mainViewModel.resumeChromecastSession(

		)
	}

	/**
	 * Stops the player UI when a player exists and no subscription fragment is attached.
	 */
	override fun onUserLeaveHint() {
		try {
			val videoPlayer = videoPlayerFragment
			val subscription = supportFragmentManager.findFragmentByTag(SUBSCRIPTION_FRAGMENT)
			if (videoPlayer.isNotNull()
    && subscription == null
			) {
				videoPlayer?.stopUi(

				)
			}
		} catch (_: UninitializedPropertyAccessException) {
		} catch (_: RuntimeException) {
			ExceptionLogger.log(
				"onUserLeaveHint runtime Exception"
			)
		}
	}

	override fun getAppVersion(

	): String = "8.11.1"

	/**
	 * False from onResume and true from onStop; read when picture-in-picture ends.
	 */
	private var isStopped: Boolean = false

	fun setPictureInPictureListener(listener: ((isInPictureInPictureMode: Boolean, newConfig: Configuration) -> Unit)?) {
		this.pictureInPictureListener = listener
	}

	override fun showUpdateSheet(

	) {
		// Not cancelable, so back or an outside touch cannot dismiss the update sheet.
		MbUpdateSheetDialog(

		).apply {
			isCancelable = false
		}.show(
			supportFragmentManager,
			UPDATE_SHEET_TAG
		)
	}

	/**
	 * Waits on the stored data returned by the view model's logOut. Values that are not logged out
	 * are ignored; the first logged-out value removes the observer, opens onboarding and finishes
	 * every activity in this task.
	 */
	private fun logOut(
	) {
		val storedData = mainViewModel.logOut(

		)
		storedData.observe(this) {
			if (it.isLoggedOut(

				)
			) {
				storedData.removeObservers(
					this
				)
				startActivity(
					Intent(
						this,
						OnboardingActivity::class.java
					)
				)
				finishAffinity(

				)
			}
		}
	}

	/**
	 * Cancelable, unlike the sheets below; its two callbacks log out or close the player.
	 */
	fun showUnregisteredSheet() {
		MbUnregisteredSheetDialog(
			{ logOut(

			) },
			{ closeVideoPlayer(

			) }
		).apply {
			isCancelable = true
		}.show(
			supportFragmentManager,
			""
		)
	}

	/**
	 * This sheet and the session-limit, proxy and geoblock sheets cannot be dismissed by back or
	 * an outside touch, and each one is given a callback that closes the player.
	 */
	fun showPlatformLicenseSheet() {
		MbPlatformLicenseSheetDialog { closeVideoPlayer() }.apply {
			isCancelable = false
		}.show(
			supportFragmentManager,
			""
		)
	}

	fun showLimitSessionsExceeded() {
		MbSessionLimitSheetDialog { closeVideoPlayer() }.apply {
			isCancelable = false
		}.show(
			supportFragmentManager,
			""
		)
	}

	fun showProxyDetected() {
		MbProxyDetectionSheetDialog { closeVideoPlayer() }.apply {
			isCancelable = false
		}.show(
			supportFragmentManager,
			""
		)
	}

	fun showGeobloquedSheet() {
		MbGeoblockedSheetDialog { closeVideoPlayer() }.apply {
			isCancelable = false
		}.show(supportFragmentManager, "")
	}

	/**
	 * Stores the parsed link in DeeplinkManager as well as navigating to it now.
	 */
	fun openDeeplink(
		url: String
	) {
		val uri = Uri.parse(
			url
		)

		DeeplinkManager.instance.uri = uri

		handleDeeplinkUri(
			uri
		)
	}

	/**
	 * Both the uri and handlerFragment must be non-null. The link is set before navigating because
	 * navigateToDeepLink takes no argument.
	 */
	fun handleDeeplinkUri(
		uri: Uri?
	) {
		handlerFragment!!.setDeepLink(
			uri!!
		)
		handlerFragment!!.navigateToDeepLink(

		)
	}

	/**
	 * Called in onCreate before setContentView.
	 */
	fun configureWindow(

	) {
		window.addFlags(
			WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS

		)
		window.navigationBarColor = ContextCompat.getColor(
			applicationContext,
			R.color.colorPrimaryDark
		)
	}

	fun closeVideoPlayer(
	) {
		videoPlayerFragment?.let { removeVideoPlayer(
			it
		) }
	}

	/**
	 * Reports the close to telemetry and saves progress before removing the player.
	 * commitAllowingStateLoss lets removal go ahead even after state is saved, but the rating
	 * check runs only when a handler exists and state is not saved.
	 */
	fun removeVideoPlayer(videoPlayerFragment: MbVideoPlayerFragment) {
		telemetry.onPlayerClosed(
		)
		videoPlayerFragment.saveProgress()
		supportFragmentManager.beginTransaction().remove(
			videoPlayerFragment
		).commitAllowingStateLoss()
		if (handlerFragment != null && !supportFragmentManager.isStateSaved

		) {
			handlerViewModel.checkRating(
			)
		}
	}

	/**
	 * Needs the coordinator view and handlerFragment. enableTabRedirection is passed as the
	 * snackbar's redirect mode.
	 */
	fun showSnackbar(type: SnackbarDialog.Type, enableTabRedirection: Boolean = true) {
		val rootView = findViewById<CoordinatorLayout>(
			R.id.mainMobileViewCoordinator
		)!!
		val snackbar = SnackbarBuilder(
			rootView = rootView,
			redirectMode = enableTabRedirection,
			handlerFragment = handlerFragment!!,
			type = type
		)

		snackbar.build().show()
	}

	/**
	 * Pauses before removing, whereas closeVideoPlayer removes without pausing.
	 */
	fun stopVideoPlayer(

	) {
		videoPlayerFragment?.let {
			it.pauseIfPlaying(

			)
			removeVideoPlayer(
				it
			)
		}
	}

	/**
	 * replace keeps at most one fragment in the container; it is built with whatever deep link is
	 * currently stored.
	 */
	fun addHandlerFragment(

	) {
		handlerFragment = MbHandlerFragment(
			DeeplinkManager.instance.uri
		)
		supportFragmentManager.beginTransaction()
			.replace(
    MaterialR.id.container,
    handlerFragment!!,
    HANDLER_FRAGMENT
  ).commit( )
	}

	/**
	 * currentVideo must be non-null despite its nullable type. This activity is passed both as
	 * host and as the action listener.
	 */
	fun showVideoActionsSheet(
		currentVideo: VideoBO?, enableTabRedirection: Boolean = true, onNotificationClickFromBottomSheet: NotificationClickListener? = null
	) {
		MbVideoInteractionSheetDialog(
			mainActivity = this,
			onVideoActionPressed = this,
			onNotificationClickFromBottomSheet = onNotificationClickFromBottomSheet,
			video = currentVideo!!,
			enableTabRedirection = enableTabRedirection
		).show(supportFragmentManager, null)
	}

	override fun onSharePressed(video: VideoBO) = bottomSheetActionsPressed.share(video)

	/** A favourite leaves My channel; any other video joins it, and the snackbar offers to open it. */
	override fun onFavouritePressed(video: VideoBO, enableTabRedirection: Boolean) {
		if (video.storedType == StoredTypeBO.FAVORITE) bottomSheetActionsPressed.removeFavorite(video)
		else {
			bottomSheetActionsPressed.addFavorite(video)
			showSnackbar(SnackbarDialog.Type.FAVORITE_ADDED, enableTabRedirection)
		}
	}

	/** The video's details: an upcoming video's own screen; any other plays. */
	override fun onNotificationPressed(video: VideoBO) = onScheduleVideo(video)

	fun setupConnectivity(

	) {
		UpdateUiNetwork.execute(
			scope = lifecycleScope,
			activity = this,
			myConnectivityManager = myConnectivityManager,
			connectivityDialog
		)
	}

	/**
	 * Puts the parsed link under the key onCreate reads, ends every activity in the task, then
	 * starts a fresh main screen.
	 */
	fun restartWithDeeplink(
		url: String
	) {
		Intent(this, MbMainActivity::class.java).apply {
			putExtra(
				DeeplinkManager.deepLinkKey,
				Uri.parse(url)
			)
		}.also {
			finishAffinity(

			)
			startActivity(
				it
			)
		}
	}

	/**
	 * With subscriptions off, the advertisement screen shows. With them on, a video that needs no
	 * PPV purchase, or any video when PPV is enabled and it has a URL, gets the PPV or plain
	 * purchase dialog according to video.ppv. Example: PPV disabled and a video that requires a
	 * PPV purchase leads to the PPV-disabled dialog.
	 */
	override fun showSubscriptionScreen(video: VideoBO) {
		val videoUrl = VideoUrlResolver.resolveUrl(
			video
		)

		when {
			AppSettings.Instance.isSubscriptionEnabled(
) -> when {
				(AppSettings.Instance.isPpvEnabled(

					) && videoUrl.isNotEmpty()) || !VideoUrlResolver.requiresPpvPurchase(
					video
				) -> {
					if (!video.ppv) MbSubscriptionPurchaseDialog(
						activity = this,
						onClose = {
							closeVideoPlayer(
								)
						},
						onSubscribe = { showPurchaseSubscription(
							video
						) }
					).showDialog(
						video
					)
	else MbPPVSubscriptionDialog(
						activity = this,
						onClose = {
							closeVideoPlayer(
								)
						},
						onSubscribe = { showPurchaseSubscription(
							video
						) }
					).showDialog(
						video
					)
}
				else -> MbPPVDisableSubscriptionDialog(
					activity = this,
				) {
					closeVideoPlayer(
						)
				}.showDialog(
					video
				)
}
			else -> showAdvertisementSubscription(
				video
			)
}
	}

	fun showAdvertisementSubscription(
		video: VideoBO
	) {
		MbSubscriptionScreenDialog(
			activity = this,
		) {
			closeVideoPlayer(
				)
		}.showDialog(
			video
		)
	}

	/**
	 * Adds the purchase fragment only when none carries the tag. A repeat call while one is
	 * attached does nothing, and the player stays open.
	 */
	private fun showPurchaseSubscription(video: VideoBO) {
		val subscriptionFragment = supportFragmentManager.findFragmentByTag(
			SUBSCRIPTION_FRAGMENT
		)
		if (subscriptionFragment == null) {
			DialogHelper.addFragment(
				this,
				MaterialR.id.container,
				MbPurchaseSubscriptionContentFragment(
					video
				),
				SUBSCRIPTION_FRAGMENT
			)
			closeVideoPlayer(

			)
		}
	}

	fun showRegistrationDialog(
		video: VideoBO
	) {
		// Payment counts as required for a PPV video or one with any subscription; both buttons
		// lead to guest sign-in, in different flows.
		MbRegistrationScreenDialog(
			paymentRequired = VideoHelpers.isPpv(
				video
			) || video.subscriptions.isNotEmpty(),
			onClose = {
				closeVideoPlayer(
					)
			},
			onLogin = {
				navigateToGuestSignIn(
					video,
					FlowType.LOGIN
				)
			},
			onRegistration = {
				navigateToGuestSignIn(
					video,
					FlowType.REGISTER
				)
			}
		).apply {
			isCancelable = false
		}.show(
			supportFragmentManager,
			REGISTRATION_DIALOG_FRAGMENT
		)
	}

	/**
	 * Both profile openers restart the activity through restartWithDeeplink.
	 */
	fun openSubscriptionProfile(

	) = restartWithDeeplink(
		"https://www.streaming.example/profile/subscription"
	)

	fun openProfile(

	) = restartWithDeeplink(
		"https://www.streaming.example/profile"
	)

	/**
	 * Synchronized on this activity; onCreate calls it so each start begins with no onboarding
	 * mode.
	 */
	@Synchronized
	fun resetOnboardingMode() = OnboardingSettings.setMode(
		OnboardingModes.NONE
	)

	fun openExploreTab(

	) = handlerFragment!!.selectExploreTab(
	)

	fun openSearchTab() = handlerFragment!!.selectSearchTab()

	fun openHomeTab(

	) = handlerFragment!!.selectHomeTab(
	)

	fun openSchedulesTab(

	) = handlerFragment!!.selectSchedulesTab(
	)

	/**
	 * Both detail callbacks ignore their video.
	 */
	override fun onDetails(video: VideoBO) = Unit

	override fun onVideoDetails(video: VideoBO) = Unit

	fun isSchedulesContainer(containerId: String

	): Boolean = containerId == AppSettings.Instance.livesContainerId

	fun isExploreContainer(containerId: String

	): Boolean = containerId == AppSettings.Instance.channelsContainerId(

	)

	/**
	 * Explore is checked before schedules, so an id equal to both settings opens Explore; other
	 * containers go to the delegate.
	 */
	override fun onContainerAction(
		container: ContainerBO,
		fragment: Fragment
	) {
		when {
			isExploreContainer(
				container.id
			) -> {
				openExploreTab(

				)
			}
			isSchedulesContainer(
				container.id
			) -> {
				openSchedulesTab(

				)
			}
			else -> containerActionsDelegate.onContainerAction(
				container,
				fragment
			)
		}
	}

	/**
	 * Upcoming videos open their scheduled screen; all others play.
	 */
	override fun onScheduleVideo(video: VideoBO) {
		if (VideoHelpers.isUpcoming(
				video
			)
		) showScheduledVideo(
			video
		)
		else playVideo(
			video
		)
	}

	fun removeProgrammedVideo(video: VideoBO) {
		toggleProgrammedVideo.remove(
			video
		)
	}

	fun addProgrammedVideo(video: VideoBO) {
		toggleProgrammedVideo.add(
			video
		)
	}

	/**
	 * Removes any earlier scheduled screen before adding the new one, so one is shown at a time.
	 */
	fun showScheduledVideo(video: VideoBO) {
		val prevScheduled = supportFragmentManager.findFragmentByTag(
			VIDEO_SCHEDULED_FRAGMENT
		)
    as MbScheduledVideoFragment?
		prevScheduled?.let { fragment ->
			supportFragmentManager.beginTransaction().remove(
				fragment
			).commit(
			)
		}
		DialogHelper.addFragment(
			this,
			MaterialR.id.container,
			MbScheduledVideoFragment(
				video
			),
			VIDEO_SCHEDULED_FRAGMENT
		)
	}

	fun showGuestSubscriptionScreen(video: VideoBO) {
		MbSubscriptionGuestSheetDialog(
			onClose = {
				closeVideoPlayer(
					)
			},
			onSubscribe = {
				navigateToGuestSignIn(
					video,
					FlowType.REGISTER
				)
			},
			onLogIn = {
				navigateToGuestSignIn(
					video,
					FlowType.LOGIN
				)
			}
		).show(
			supportFragmentManager,
			GUEST_SUBSCRIPTION_DIALOG
		)
	}

	/**
	 * Closes any player first. The guest fragment reports its outcome through handleGuestAction,
	 * along with the same video.
	 */
	fun navigateToGuestSignIn(
		video: VideoBO?, flowType: FlowType
	) {
		closeVideoPlayer(

		)
		DialogHelper.addFragment(
			this,
			MaterialR.id.container,
			MbGuestSubscriptionsParentFragment(
				video = video,
				flowType = flowType
			) {
				handleGuestAction(
					it,
					video
				)
			},
			GUEST_SUBSCRIPTION_FRAGMENT
		)
	}

	/**
	 * Checks in order: a visible subscription flow, a visible product purchase (which swallows the
	 * press), the player, the scheduled screen, then the tabs. The first match returns.
	 */
	private fun handleBackPress(

	) {
		(supportFragmentManager.findFragmentByTag(SUBSCRIPTION_FRAGMENT) as MbPurchaseSubscriptionFragmentParent?)?.apply {
			if (isVisible) {
				finish(

				)
				return
			}
		}
  (supportFragmentManager.findFragmentByTag( PURCHASE_PRODUCT_FRAGMENT
		) as MbProductPurchaseFragment?)?.apply {
			if (isVisible) {
				return
			}
		}
		// The local copy reuses one tag lookup for every check below.
		val videoPlayerFragment = videoPlayerFragment
		if (videoPlayerFragment?.isVisible == true) {
			when {
				// Each back press undoes one player state: fullscreen, then a closed player, then
				// hidden controls. The player is removed only at the tabs' root screen and when it
				// is not transitioning; otherwise the press falls through.
				videoPlayerFragment.isFullscreen() -> {
					videoPlayerFragment.exitFullscreen()
					return
				}
				videoPlayerFragment.isPlayerClosed() -> {
					removeVideoPlayer(
						videoPlayerFragment
					)
					return
				}
				!videoPlayerFragment.isControlsVisible() -> {
					videoPlayerFragment.refreshUi(

					)
					return
				}
				!videoPlayerFragment.isTransitioning( ) && handlerFragment != null && handlerFragment!!.isAtRootScreen() -> {
					removeVideoPlayer(
						videoPlayerFragment
					)
					return
				}
			}
		}
		val schedule = supportFragmentManager.findFragmentByTag(
			VIDEO_SCHEDULED_FRAGMENT
		) as MbScheduledVideoFragment?
		if (schedule?.isVisible == true) {
			supportFragmentManager.beginTransaction().remove(
				schedule
			).commit(
			)
			return
		}
		// When the tabs cannot go back, a non-root screen jumps to Home; at the root, progress is
		// saved and the activity finishes.
		if (handlerFragment != null && !handlerFragment!!.canNavigateBack()
		) {
			if (!handlerFragment!!.isAtRootScreen()) {
				openHomeTab(

				)
				return
			}
			if (videoPlayerFragment.isNotNull()) videoPlayerFragment?.saveProgress(
			)
			finish( )
			return
		}
		// Otherwise the rating check runs and, when a user exists, DialogHelper handles the back
		// navigation for the current screen.
		if (handlerFragment != null) {
			handlerViewModel.checkRating(

			)
			userLocalDataSource.getCurrentUser()?.let { user ->
				DialogHelper.handleBackNavigation(
					this,
					screenContext,
					telemetry,
					user
				)
			}
		}
	}
	@Suppress("DEPRECATION")
	private fun playVideo(video: VideoBO, isResuming: Boolean = false

  ) {
		// Any attached player is removed before the new one is added, so the tag matches a single
		// player.
		val isPlaying = videoPlayerFragment
		if (isPlaying != null) supportFragmentManager.beginTransaction().remove(
    isPlaying ).commit( )
		DialogHelper.addFragment(
    this,
    R.id.player_container,
    MbVideoPlayerFragment.newInstance(
    video, isResuming ),
    VIDEO_PLAYER_FRAGMENT
  )
	}

	/**
	 * Reacts only to non-guest users with a refresh token. The first such user, or any later
	 * change of token, calls purchased; a repeat of the same token does nothing.
	 */
	private fun initTokenListener(

	) {
		CmUserListener(
			applicationContext
		).listen { user ->
			if (!user.isGuest() && user.getRefreshToken().isNotEmpty(
				)
			) {
				if (this::user.isInitialized) {
					if (this.user.getRefreshToken() != user.getRefreshToken()) {
						mainViewModel.purchased(
						)
					}
				} else {
					mainViewModel.purchased(
					)
				}
				this.user = user
			}
		}
	}

	private fun handleGuestAction(
		action: GuestAction, video: VideoBO?
	) {
		// Reset and any other unlisted action clear the task. Video goes through onScheduleVideo
		// only when a video was given.
		when (action) {
			is GuestAction.Reset -> ActivityHelper.clearTask(
				this
			)
			is GuestAction.Video -> video?.let( this::onScheduleVideo
   )
			is GuestAction.Profile -> openProfile(

				)
			is GuestAction.SubscriptionProfile -> openSubscriptionProfile(

				)
			else -> ActivityHelper.clearTask(
				this
			)
		}
	}

	private fun initListeners(

	) {
		// Only the cast-resume status is handled; it starts a resuming player when none is
		// attached.
		mainViewModel.status.observe(
			this
		) {
			when (it) {
				is MainActivityStatus.ShowChromecastResumingVideo -> {
					if (!videoPlayerFragment.isNotNull()) playVideo(
						it.video, isResuming = true
					)
				}
			}
		}
	}

	companion object {
		private const val VIDEO_PLAYER_FRAGMENT = "video_player_fragment"
		/**
		 * The only public tag, and it is also checked by onUserLeaveHint and
		 * showPurchaseSubscription.
		 */
		const val SUBSCRIPTION_FRAGMENT = "subscription_fragment"
		private const val VIDEO_SCHEDULED_FRAGMENT = "video_scheduled_fragment"
		private const val GUEST_SUBSCRIPTION_FRAGMENT = "guest_subscription_fragment"
		private const val PURCHASE_PRODUCT_FRAGMENT = "ppv_purchase_fragment"
		private const val HANDLER_FRAGMENT = "handler_fragment"
		private const val UPDATE_SHEET_TAG = "update_sheet"
		private const val GUEST_SUBSCRIPTION_DIALOG = "subscription_guest_dialog"
		private const val REGISTRATION_DIALOG_FRAGMENT = "registration_dialog"
	}
	/**
	 * The last user accepted by the token listener; isInitialized tells the first event apart from
	 * later ones.
	 */
	private lateinit var user: User

}
