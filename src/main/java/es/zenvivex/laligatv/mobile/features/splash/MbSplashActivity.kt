/*
 * Runs the mobile splash screen. onCreate sets the layout, asks for notification permission,
 * starts the splash video, colours the navigation bar, reads any deep link, and then waits for the
 * configuration store to be ready before observing the view model. Each state the view model posts
 * chooses the next step: Waiting hands over to the inherited proceedSplash, OnboardingRequired and
 * MainRequired open those screens, and LoggedIn navigates with the user once the video has played
 * out. The deep link is kept in a field and passed on only when the main screen is launched.
 */
package es.zenvivex.laligatv.mobile.features.splash

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import preferences.SharedPreferencesStore
import com.coliseum.therugbynetwork.R
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.yqritc.scalablevideoview.ScalableVideoView
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatvott.common.deeplink.DeeplinkManager
import es.zenvivex.laligatvott.domain.model.UserBO
import java.io.IOException
import uf.BaseSplashActivity
import wg.ConsentEventListenerFactory
import logging.ExceptionLogger

class MbSplashActivity : BaseSplashActivity() {

    private var videoView: ScalableVideoView? = null
    private var deepLink: Uri? = null

    private val viewModel : MbSplashViewModel by viewModels()

    private fun observeActions (){
        // States are observed only after the configuration store reports ready, so no navigation
        // can happen before then.
        viewModel.getState().observe(this) { action ->
            when(action) {
                SplashAction.Waiting -> {
                    proceedSplash()
                }
                SplashAction.OnboardingRequired -> {
                    launchOnboarding()
                }

                SplashAction.MainRequired -> {
                    launchMain()
                }

                is SplashAction.LoggedIn -> {
                    proceedAfterVideo(action.user)
                }

                // A null state does nothing, so the screen waits until the view model posts an
                // action.
                null -> Unit
            }
        }
    }

    override fun openOnboardingAndFinish() {
        startActivity(Intent(this, OnboardingActivity::class.java))
        finishAffinity()
    }

    /**
     * The flow moves on in both branches. If a banner is needed, the listener built by the factory
     * calls onNextActivity after the consent event. Otherwise onNextActivity is called at once.
     */
    override fun showConsentBanner() {
        val sdk = OTPublishersHeadlessSDK(this)
        if (sdk.shouldShowBanner()) {

            val layout = 0
            sdk.setupUI(this, layout)
            sdk.addEventListener(ConsentEventListenerFactory().create {
                viewModel.onNextActivity()
            })
        } else {
           viewModel.onNextActivity()
        }
    }

    override fun initData() {
        viewModel.startSplash(this)
    }

    /**
     * intent.data wins over the "deepLinkUri" extra. The extra is parsed only when data is null
     * and the extra is non-empty. If neither is present, the field is set to null.
     */
    private fun readDeepLink() {
        var deepLink = intent.data
        val path = intent.getStringExtra("deepLinkUri")

        if (deepLink == null) {
            deepLink = if (!path.isNullOrEmpty())
                Uri.parse(path)
            else
                null
        }

        this.deepLink = deepLink
    }

    private fun requestNotificationPermission() {
        // The prompt is shown only when the store says it is required and the permission is not
        // already granted.
        if (SharedPreferencesStore.requiresNotificationPermission() &&
            ContextCompat.checkSelfPermission(
                baseContext, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 123)
        }

    }

    private fun proceedAfterVideo (user: UserBO){
        // Delays only when the view exists and is playing; otherwise navigates at once.
        if (videoView != null && videoView!!.isPlaying()) {
            // Wait until the splash video has finished before navigating
            val duration: Long =
                (videoView!!.duration - videoView!!.currentPosition + 500).toLong()
            // For example, with a duration of 6000 ms and a position of 4200 ms, navigation runs
            // after 1800 + 500 = 2300 ms on the main thread.
            Handler(Looper.getMainLooper()).postDelayed({ navigateWithUser(user) }, duration)
        }else {
            navigateWithUser(user)
        }
    }

    private fun configurationStoreReady (){
        configurationStore().ready.observe(this) {
            observeActions()
        }
    }

    /**
     * The deep link may be null here, and it is still put under DeeplinkManager.deepLinkKey.
     */
    private fun launchMain() {
        val mainIntent = Intent(this, MbMainActivity::class.java)
        mainIntent.putExtra(DeeplinkManager.deepLinkKey, deepLink)
        launchAndFinish(mainIntent)
    }

    private fun launchOnboarding() {
        val onboardingIntent = Intent(this, OnboardingActivity::class.java)
        launchAndFinish(onboardingIntent)
    }

    private fun setupWindow() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimaryDark)
    }

    private fun setupVideo() {
        // Load and prepare errors are logged rather than thrown, so the splash still proceeds. A
        // video that never starts makes proceedAfterVideo navigate at once.
        try {
            videoView = findViewById(R.id.video_splash)
            videoView?.apply { setRawData(R.raw.splash_video) }
            videoView?.prepare { videoView?.start() }

        } catch (e: IOException) {
            ExceptionLogger.log(e)
        } catch (e : RuntimeException){
            ExceptionLogger.log(e)
        }

        // The sponsor view is optional, and setupSponsor runs only when the layout contains it.
        val spainSponsor = findViewById<View>(R.id.laliga_sponsor_espana)
        spainSponsor?.let { setupSponsor(it) }
    }

    private fun launchAndFinish(intent: Intent) {
        // Unlike openOnboardingAndFinish, this finishes the task's activities before starting the
        // new one.
        finishAffinity()
        startActivity(intent)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupVideo looks up its views. readDeepLink runs before
        // configurationStoreReady, so the deep link is in place before launchMain can use it.
        setContentView(R.layout.mb_activity_splash)

        requestNotificationPermission()
        setupVideo()
        setupWindow()
        readDeepLink()
        configurationStoreReady()
    }
}
