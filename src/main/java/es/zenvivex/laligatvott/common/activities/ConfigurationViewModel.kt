/*
 * Runs the splash start-up sequence. When the network is available, it creates a guest and uses
 * the guest's token to fetch the configuration. It then posts KruxInitEvent, starts App Center
 * analytics and fetches the subscription configuration. No network, a null guest, an empty token
 * or a failed guest or configuration step each post ErrorEvent to state. Observers watch state for
 * splash events and subscribed for the signal that the subscription step has finished.
 */
package es.zenvivex.laligatvott.common.activities

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.BaseApplication
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.configuration.FetchConfigurationUseCase
import es.zenvivex.laligatvott.domain.usecase.configuration.FetchSubscriptionConfigurationUseCase
import es.zenvivex.laligatvott.domain.usecase.guest.CreateGuestUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.NetworkUtils

class ConfigurationViewModel(
        private val networkUtils: NetworkUtils,
        private val createGuestUseCase: CreateGuestUseCase,
        private val fetchConfigurationUseCase: FetchConfigurationUseCase,
        private val fetchSubscriptionConfigurationUseCase: FetchSubscriptionConfigurationUseCase,
        private val appCenterKey: String
) : BaseViewModel() {

    /**
     * Only ever set to true, once the subscription fetch finishes with or without success.
     */
    private val _subscribed = MutableLiveData<Boolean>()

    val subscribed: LiveData<Boolean>
        get() = _subscribed

    val state: LiveData<SplashEvent>
        get() = _state

    private val _state: MutableLiveData<SplashEvent>

    init {
        _state = MutableLiveData()
    }

    fun activityCreated() {
        if (networkUtils.isNetworkAvailable()) {
            executeUseCase({
                withContext(Dispatchers.IO) {
                    val guestBO = createGuestUseCase.execute(Unit)
                    // A null guest or an empty token means no usable session, so the configuration
                    // fetch is skipped.
                    if (guestBO != null && guestBO.token.isNotEmpty()) {
                        getConfiguration(guestBO.token)
                    } else {
                        _state.value = SplashEvent.ErrorEvent
                    }
                }
            }, {
                _state.value = SplashEvent.ErrorEvent
            })
        } else {
            // With no network, the error is posted at once and no use case is called.
            _state.value = SplashEvent.ErrorEvent
        }
    }

    @VisibleForTesting
    fun fetchSubscriptionConfiguration() {
        executeUseCase({
            fetchSubscriptionConfigurationUseCase.execute(Unit)
        }, {
            // errors while fetching the subscription configuration are ignored
        }, {
            // The third lambda is the finally handler: set after a failed fetch too, so the splash
            // goes on either way.
            _subscribed.value = true
        })
    }

    @VisibleForTesting
    fun getConfiguration(token: String) {
        executeUseCase({
            fetchConfigurationUseCase.execute(token)
            // Runs only after execute returns without throwing, so KruxInitEvent is never posted
            // before the configuration is fetched.
            onConfigurationFetched()
        }, {
            _state.value = SplashEvent.ErrorEvent
        })
    }

    @VisibleForTesting
    fun onConfigurationFetched() {
        // Posted before App Center starts and before the subscription fetch begins.
        _state.value = SplashEvent.KruxInitEvent
        startAppCenter()
        fetchSubscriptionConfiguration()
    }

    @VisibleForTesting
    fun startAppCenter() {
        // Passes the application instance, not the activity, as the context.
        AppCenter.start(BaseApplication.instance, appCenterKey, Analytics::class.java)
    }
}
