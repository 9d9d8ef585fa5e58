/*
 * Base splash screen that links two view models to dialogs and navigation. On creation it observes
 * configuration state and subscription, then notifies the configuration model. When subscription
 * emits, it begins observing splash actions, lets the subclass react and requests the empty-user
 * action. Subclasses supply navigation and what follows the force-login prompt.
 */
package es.zenvivex.laligatvott.common.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import com.krux.androidsdk.aggregator.KruxEventAggregator
import es.zenvivex.laligatvott.domain.model.UserBO
import ui.ViewAnimations
import base.BaseActivity
import com.coliseum.therugbynetwork.R
import utils.DialogHelper

abstract class SplashActivityParent : BaseActivity() {

    // SplashViewModel
    val splashViewModel by viewModels<SplashActivityViewModel>()
    /**
     * Must be assigned before a KruxInitEvent arrives, or initializeKrux fails on the unset
     * lateinit.
     */
    lateinit var kruxId: String
    val configurationViewModel by viewModels<ConfigurationViewModel>()

    fun hideBrandsWithDelay(brandsView: View) {
        // Runs on the main looper 3000 ms later, whichever thread calls this.
        Handler(Looper.getMainLooper()).postDelayed({ ViewAnimations.hide(brandsView) }, 3000)
    }

    abstract fun navigateToNextScreen()

    abstract fun onConfigurationReady()

    abstract fun onForceLoginDismissed()

    private fun observeActions() {
        configurationViewModel
            .state
            .observe(
                this
            ) {
                when (it) {
                    is SplashEvent.ErrorEvent ->
                        showNetworkError()
                    is SplashEvent.KruxInitEvent ->
                        initializeKrux()
                }
            }
    }

    fun initializeKrux() {
        KruxEventAggregator.initialize(this, kruxId, {}, true)
    }

    fun observeSplashActions() {
        splashViewModel
            .actions
            .observe(this) {
                // Only these three actions are handled; any other is ignored.
                when (it) {
                    SplashActivityActions.NextActivity -> navigateToNextScreen()
                    SplashActivityActions.ShowForceLoginDialog -> showForceLoginDialog()
                    SplashActivityActions.ShowNetworkError -> showNetworkError()
                    else -> {}
                }
            }
    }

    fun observeConfiguration() {
        configurationViewModel.subscribed.observe(this) {
            observeSplashActions()
            onConfigurationReady()
            // Sent after the actions observer is registered, so the resulting action has a
            // listener.
            splashViewModel.sendEmptyUserAction()
        }
    }

    fun showForceLoginDialog() {
        if (!isFinishing) {
            DialogHelper.showDialog(
                this,
                getString(R.string.force_login_message),
                { dialog, _ ->
                    dialog.dismiss()
                    onForceLoginDismissed()
                }
            )
        }
    }

    fun showNetworkError() {
        val message = getString(R.string.error_network)
        // A live activity shows a dialog whose button finishes it; one already finishing gets a
        // message and is finished at once.
        if (!isFinishing) {
            runOnUiThread {
                showErrorDialog(message)
            }
        } else {
            DialogHelper.showMessage(this, message)
            finish()
        }
    }

    private fun showErrorDialog(message: String) {
        DialogHelper.showDialog(this, message) { _, _ ->
            finish()
        }
    }

    open fun onUserLoaded(user: UserBO) {
        splashViewModel.initializeSession(user)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeConfiguration()
        observeActions()
        // Called last so both observers exist before the first emission.
        configurationViewModel.activityCreated()
    }
}
