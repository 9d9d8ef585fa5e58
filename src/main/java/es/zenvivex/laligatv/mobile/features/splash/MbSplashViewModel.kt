/*
 * Drives the splash screen by posting SplashAction values to a LiveData that the screen observes.
 * startSplash first loads the stored user, then binds billing to the activity, and consumes
 * products once binding finishes. onNextActivity picks the next screen from the onboarding flag,
 * the user's onboarding need and whether a purchase is required. All work runs through the
 * inherited executeUseCase, and results are posted with postValue, so they can come from a
 * background thread.
 */
package es.zenvivex.laligatv.mobile.features.splash

import android.app.Activity
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import preferences.SharedPreferencesStore
import com.zenvivex.laligatv.telemetry.Telemetry
import es.zenvivex.laligatvott.billing.usecase.BindBillingActivityUseCase
import es.zenvivex.laligatvott.billing.usecase.ConsumeProductsUseCase
import es.zenvivex.laligatvott.common.activities.SplashActivityViewModel
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.usecase.authentication.RefreshTokenUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.FetchProductsUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.GetPurchaseUseCase
import es.zenvivex.laligatvott.domain.usecase.user.AssociateUserToAppUseCase
import es.zenvivex.laligatvott.domain.usecase.user.SendUserActionUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateLocalSettingsFromDSPUseCase
import es.zenvivex.laligatvott.domain.video.GetProgramTypesUseCase
import usecase.GetStoredUserUseCase
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import userstatus.isPending
import userstatus.needsOnboarding
import settings.AppSettings

class MbSplashViewModel  (
    private val getPurchaseUseCase: GetPurchaseUseCase,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val consumeProductsUseCase: ConsumeProductsUseCase,
    private val bindBillingActivityUseCase: BindBillingActivityUseCase,
    updateLocalSettingsFromDSPUseCase: UpdateLocalSettingsFromDSPUseCase,
    associateUserToAppUseCase: AssociateUserToAppUseCase,
    refreshTokenUseCase: RefreshTokenUseCase,
    getProgramTypesUseCase: GetProgramTypesUseCase,
    fetchProductsUseCase: FetchProductsUseCase,
    sendUserActionUseCase: SendUserActionUseCase,
    telemetry: Telemetry,
    clientId: String
) : SplashActivityViewModel(
    getStoredUserUseCase,
    updateLocalSettingsFromDSPUseCase,
    associateUserToAppUseCase,
    refreshTokenUseCase,
    getProgramTypesUseCase,
    fetchProductsUseCase,
    sendUserActionUseCase,
    telemetry,
    clientId
) {

    /**
     * Single channel for every navigation decision; getState exposes it read-only, so only this
     * class posts to it.
     */
    private val splashState = MutableLiveData<SplashAction>()

    /**
     * Starts loading the user before binding billing, so a LoggedIn or Waiting state can arrive
     * while billing is still binding.
     */
    fun startSplash(activity: Activity) {
        observeUser()
        bindActivity(activity)
    }

    fun getState(): LiveData<SplashAction> = splashState

    /**
     * With onboarding completed, no onboarding needed and a purchase required, this goes to
     * getPurchased; with no purchase required it posts MainRequired; any other branch, and the
     * second callback, post OnboardingRequired.
     */
    fun onNextActivity() {
        executeUseCase({
            val user = getStoredUserUseCase.execute(Unit)
            if (SharedPreferencesStore.isOnboardingCompleted()) {
                if (!user!!.needsOnboarding()) { // Onboarding ya realizado o no necesario.
                    if (AppSettings.isPurchaseRequired()) {  // si se nos exige una compra
                        getPurchased()
                    } else {
                        splashState.postValue(SplashAction.MainRequired)
                    }
                } else {  // Hay que hacer Onboarding
                    splashState.postValue(SplashAction.OnboardingRequired)
                }
            } else { // Onboarding no iniciado
                splashState.postValue(SplashAction.OnboardingRequired)
            }
        }, {
            splashState.postValue(SplashAction.OnboardingRequired)
        })
    }

    @VisibleForTesting
    fun getPurchased() {
        executeUseCase({
            getPurchaseUseCase.execute(Unit)
        }, {
        }, {
            // MainRequired is posted from the third callback without looking at the purchase
            // result, and the second callback is empty.
            splashState.postValue(SplashAction.MainRequired)
        })
    }

    @VisibleForTesting
    fun observeUser() {
        getStoredUserCoroutine {
            handleUser(it)
        }
    }

    @VisibleForTesting
    fun handleUser(user: UserBO?) {
        if (user != null) {
            // The guest device id is handed to loginGuest before any state is posted.
            saveGuestId(user.guestInfo.deviceId)
            if (user.isPending()) {
                splashState.postValue(SplashAction.Waiting)
            } else {
                splashState.postValue(SplashAction.LoggedIn(user))
            }
        }
    }

    @VisibleForTesting
    fun saveGuestId(guestId: String) {
        loginGuest(guestId)
    }

    @VisibleForTesting
    fun bindActivity(activity: Activity) {
        executeUseCase({
            // NonCancellable lets binding finish even if the calling coroutine is cancelled.
            withContext(NonCancellable) {
                bindBillingActivityUseCase.execute(activity)
            }
        }, {}, {
            // Consumption is chained here so it only starts from the third callback of the binding
            // call.
            consumeProducts()
        })
    }

    @VisibleForTesting
    fun consumeProducts() {
        executeUseCase({
            // Also non-cancellable, and the empty second callback means nothing is posted for this
            // step.
            withContext(NonCancellable) {
                consumeProductsUseCase.execute(Unit)
            }
        }, {})

    }
}
