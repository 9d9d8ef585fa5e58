/*
 * Decides where the subscription screen should send the user and posts that choice on actions.
 * viewCreated runs the check through executeUseCase with an empty onError, so if the check throws,
 * no action is posted. The three subscription flags are read lazily from SubscriptionsUtils, once
 * per view model.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.app.Activity
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.billing.usecase.BindBillingActivityUseCase
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import usecase.GetStoredUserUseCase
import extensions.isGuestUser
import settings.AppSettings

class MbSubscriptionViewModel(
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val bindBillingActivityUseCase: BindBillingActivityUseCase
) : BaseViewModel() {
    sealed class ViewAction {
        object OpenMain : ViewAction()
        object OpenLogin : ViewAction()
        object OpenOffers : ViewAction()
    }

    val actions: MutableLiveData<ViewAction> = MutableLiveData()

    val canPurchaseSubscription by lazy {
        SubscriptionsUtils.hasPurchasableProduct()
    }

    val hasActiveSubscription by lazy {
        SubscriptionsUtils.hasActiveUserSubscription()
    }

    val hasAvailableByRenewalDate by lazy {
        SubscriptionsUtils.hasPendingUserSubscription()
    }

    @VisibleForTesting
    suspend fun isGuest(): Boolean {
        // A missing stored user counts as a guest
        return getStoredUserUseCase.execute(Unit)
            ?.let { it.isGuestUser() } ?: true
    }

    fun viewCreated(activity: Activity) {
        executeUseCase(action = {
            actions.value = when {
                isGuest() -> ViewAction.OpenMain
                hasActiveSubscription || hasAvailableByRenewalDate -> ViewAction.OpenMain
                AppSettings.isBillingEnabled && canPurchaseSubscription -> {
                    bindBillingActivityUseCase.execute(activity)
                    ViewAction.OpenLogin
                }

                else -> ViewAction.OpenMain
            }
        }, onError = {})
    }
}
