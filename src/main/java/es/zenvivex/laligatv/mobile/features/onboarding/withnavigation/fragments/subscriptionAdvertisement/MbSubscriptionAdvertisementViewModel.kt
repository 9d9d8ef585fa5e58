/*
 * Feeds the subscription offer screen. loadSubscriptionConfiguration publishes the configuration
 * read from AppConfigHolder, and a button tap publishes the next step, chosen by whether the legal
 * terms were accepted.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.subscriptionAdvertisement

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import appconfig.AppConfigHolder
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration.SubscriptionConfiguration

/**
 * The subscription offer: the tenant's subscription configuration (image and texts), and where its
 * button leads: on with the guest flow once its policy is accepted, else on to the app.
 */
class MbSubscriptionAdvertisementViewModel : BaseViewModel() {

    private val mutableStatus = MutableLiveData<SubscriptionConfiguration>()
    val status: LiveData<SubscriptionConfiguration> = mutableStatus

    private val mutableAction = MutableLiveData<AdvertisementAction>()
    val action: LiveData<AdvertisementAction> = mutableAction

    fun loadSubscriptionConfiguration() {
        // Read synchronously and set with setValue, so this must run on the main thread; the value
        // is whatever AppConfigHolder holds at that moment.
        mutableStatus.value = AppConfigHolder.get()
    }

    fun onActionClicked(legalAccepted: Boolean) {
        // For example, legalAccepted true gives AcceptPolicy and false gives OpenApp. A repeated
        // tap sets the same object again, and observers are notified again.
        mutableAction.value =
            if (legalAccepted) AdvertisementAction.AcceptPolicy else AdvertisementAction.OpenApp
    }
}

/** The offer button's way on: accept the guest flow's policy (AcceptPolicy) or open the app (OpenApp). */
sealed class AdvertisementAction {
    object OpenApp : AdvertisementAction()
    object AcceptPolicy : AdvertisementAction()
}
