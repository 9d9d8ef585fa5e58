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

    private val mutableAction = MutableLiveData<ConfirmDeleteAction>()
    val action: LiveData<ConfirmDeleteAction> = mutableAction

    fun loadSubscriptionConfiguration() {
        mutableStatus.value = AppConfigHolder.get()
    }

    fun onActionClicked(legalAccepted: Boolean) {
        mutableAction.value =
            if (legalAccepted) ConfirmDeleteAction.DeleteConfirmedAction else ConfirmDeleteAction.DeleteCancelledAction
    }
}

/** The offer button's way on: accept the guest flow's policy (Confirmed) or open the app (Cancelled). */
sealed class ConfirmDeleteAction {
    object DeleteCancelledAction : ConfirmDeleteAction()
    object DeleteConfirmedAction : ConfirmDeleteAction()
}
