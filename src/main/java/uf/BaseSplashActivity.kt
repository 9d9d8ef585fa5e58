/*
 * Extends SplashActivityParent with the splash's screen name and the app version, and decides
 * where each of the parent's outcomes leads. When the parent reports the configuration ready,
 * ConfigurationStore's flag is set and the subclass's initData runs. The subclass then calls
 * navigateWithUser or proceedSplash. proceedSplash and navigateToNextScreen both end in
 * showConsentBanner, while a dismissed forced login goes to onboarding.
 */
package uf

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.common.activities.SplashActivityParent
import es.zenvivex.laligatvott.domain.model.UserBO
import fh.AppVersion
import screens.ScreenContext
import com.coliseum.therugbynetwork.R

/**
 * The splash base: [SplashActivityParent]'s configuration and session flow, with the steps its
 * subclass fills in (stored user, consent banner, onboarding).
 */
abstract class BaseSplashActivity : SplashActivityParent() {

    /** Tells the splash when the tenant and subscription configurations are in. */
    class ConfigurationStore {
        /**
         * Only onConfigurationReady sets this, and only ever to true; it uses setValue, so that
         * call must run on the main thread.
         */
        val ready = MutableLiveData<Boolean>()
    }

    private val configurationStore = ConfigurationStore()

    fun configurationStore(): ConfigurationStore = configurationStore

    override val screenContext: ScreenContext = object : ScreenContext {
        override fun getScreenName(): String = "Splash"
    }

    override fun getAppVersion(): String = AppVersion.versionName

    /** The update sheet belongs to the main screen, which checks the version again. */
    override fun showUpdateSheet() {}

    /** Reads the stored user and starts what the splash needs besides the configuration. */
    abstract fun initData()

    /** Shows the consent banner if needed, then moves on to the next screen. */
    abstract fun showConsentBanner()

    abstract fun openOnboardingAndFinish()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read from resources before super.onCreate, so the field is already set for whatever the
        // parent does while it is created.
        kruxId = getString(R.string.krux_id)
        super.onCreate(savedInstanceState)
    }

    override fun onConfigurationReady() {
        // The flag is set before initData, so observers see the configuration as ready before the
        // subclass starts its own loading.
        configurationStore.ready.value = true
        initData()
    }

    /** A user with no session yet goes on without starting one. */
    fun proceedSplash() = showConsentBanner()

    /** A stored user starts its session; the next screen follows once it is set up. */
    fun navigateWithUser(user: UserBO) = onUserLoaded(user)

    override fun navigateToNextScreen() = showConsentBanner()

    /**
     * Closing the forced login without signing in sends the user to onboarding.
     */
    override fun onForceLoginDismissed() = openOnboardingAndFinish()

    fun setupSponsor(view: View) = hideBrandsWithDelay(view)
}
