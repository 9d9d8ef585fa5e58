/*
 * Drives the profile screen by loading the stored user's id, the settings items and the "more"
 * items through use cases, and publishing each result as a ProfileUiState on one LiveData. User
 * choices become ProfileNavigationEvent values on a second LiveData. resume() starts the user load
 * and the item loads, and moreItems also requests the settings items, so one call fills both
 * lists. Section types are turned into new fragment instances wrapped in OpenFragment events.
 * logOut sends telemetry, clears the shown name and runs the logout use case, and only after that
 * emits LoggedOut.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatv.mobile.features.debug.MbDebugFragment
import es.zenvivex.laligatv.mobile.features.otherdevices.MbOtherDevicesFragment
import es.zenvivex.laligatv.mobile.features.profile.MbNotificationsFragment
import es.zenvivex.laligatv.mobile.features.profile.consents.MbConsentsFragment
import es.zenvivex.laligatv.mobile.features.profile.help.MbHelpFragment
import es.zenvivex.laligatv.mobile.features.profile.myChannel.MbMyChannelFragment
import es.zenvivex.laligatv.mobile.features.profile.selectcountry.MbSelectCountryFragment
import es.zenvivex.laligatv.mobile.features.profile.yourSubscription.MbYourSubscriptionFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbPurchaseSubscriptionProfileFragment
import es.zenvivex.laligatv.mobile.features.purchases.ppv.MbPurchasesPPVFragment
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.base.executeUseCase
import es.zenvivex.laligatvott.domain.enums.ProfileFragmentTypeBO
import androidx.fragment.app.Fragment
import usecase.GetStoredUserUseCase
import user.LogOutUserUseCase
import kotlinx.coroutines.launch
import analytics.AnalyticsMapper
import xh.GetMoreItemsProfileUseCase
import xh.GetSettingsProfileUseCase
import ze.AdSubscriptionFragment

class MbProfileViewModel(
    private val getMoreItemsProfileUseCase: GetMoreItemsProfileUseCase,
    private val getSettingsProfileUseCase: GetSettingsProfileUseCase,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val logOutUserCase: LogOutUserUseCase,
    private val telemetry: Telemetry
) :
    BaseViewModel() {

    /**
     * Several states are written back to back, as in logOut. Active observers receive each
     * setValue, but an observer that becomes active later sees only the latest one.
     */
    private val uiState: MutableLiveData<ProfileUiState> = MutableLiveData<ProfileUiState>()

    /**
     * LiveData keeps the last value, so an observer that subscribes again is handed the most
     * recent navigation event once more.
     */
    private val navigation: MutableLiveData<ProfileNavigationEvent> = MutableLiveData<ProfileNavigationEvent>()

    fun goBack() {
        navigation.value = ProfileNavigationEvent.GoBack
    }

    @VisibleForTesting
    fun fetchStoredUserData() {
        // A missing stored user yields an empty name rather than no state. Errors go to an empty
        // handler, so the previous state stays as it is.
        executeUseCase(
            action = {
                val user = getStoredUserUseCase.execute(Unit)
                val userName = user?.id.orEmpty()
                uiState.value = ProfileUiState.UserName(userName)
            },
            onError = {})
    }

    fun getNavigationEvents(): LiveData<ProfileNavigationEvent> = navigation

    /**
     * On failure an empty list is published, so the screen still gets a SettingsItems state and
     * can render an empty section.
     */
    fun getSettingsItems() {
        executeUseCase(
            action = {
                val items = getSettingsProfileUseCase.execute(Unit)
                uiState.value = ProfileUiState.SettingsItems(items)
            },
            onError = { uiState.value = ProfileUiState.SettingsItems(listOf()) }
        )
    }

    fun getState(): LiveData<ProfileUiState> = uiState

    /**
     * Each call builds a fresh fragment instance. OneTrust is sent as its own event because it is
     * not a fragment. Any type not listed falls into the empty else branch and emits nothing.
     */
    fun openProfileSection(type: ProfileFragmentTypeBO) {
        when (type) {
            ProfileFragmentTypeBO.YourSubscription -> navigateToFragment(MbYourSubscriptionFragment())
            ProfileFragmentTypeBO.PurchaseSubscription -> navigateToFragment(
                MbPurchaseSubscriptionProfileFragment()
            )
            ProfileFragmentTypeBO.AdSubscription -> navigateToFragment(
                AdSubscriptionFragment()
            )
            ProfileFragmentTypeBO.PurchasePPV -> navigateToFragment(MbPurchasesPPVFragment())
            ProfileFragmentTypeBO.RecomendedContent -> navigateToFragment(
                MbRecommendedContentFragment()
            )
            ProfileFragmentTypeBO.MyChannel -> navigateToFragment(MbMyChannelFragment())
            ProfileFragmentTypeBO.Notifications -> navigateToFragment(MbNotificationsFragment())
            ProfileFragmentTypeBO.Country -> navigateToFragment(MbSelectCountryFragment())
            ProfileFragmentTypeBO.Consents -> navigateToFragment(MbConsentsFragment())
            ProfileFragmentTypeBO.Debug -> navigateToFragment(MbDebugFragment())
            ProfileFragmentTypeBO.OtherDevices -> navigateToFragment(MbOtherDevicesFragment())
            ProfileFragmentTypeBO.Support -> navigateToFragment(MbHelpFragment())
            ProfileFragmentTypeBO.OneTrust -> navigation.value =
                ProfileNavigationEvent.OpenOneTrust
            else -> {
            }
        }
    }

    /**
     * sendTelemetry reads the stored user, so it runs before the logout use case. If logout fails,
     * only HideLoading is emitted. ClearUserName and LogOutPending may already have been
     * published, but no LoggedOut event follows.
     */
    fun logOut() {
        executeUseCase(
            action = {
                // Enviar telemetría antes de cerrar sesión
                sendTelemetry()
                uiState.value = ProfileUiState.ClearUserName
                uiState.value = ProfileUiState.LogOutPending
                logOutUserCase.execute(Unit)
                uiState.value = ProfileUiState.HideLoading
                navigation.value = ProfileNavigationEvent.LoggedOut
            },
            onError = {
                uiState.value = ProfileUiState.HideLoading
            }
        )
    }

    /**
     * logOut emits HideLoading on both its success and error paths, which ends a loading state
     * started here.
     */
    fun showLoading() {
        uiState.value = ProfileUiState.ShowLoading
    }

    /**
     * LoadingMoreItems is published from preAction together with a separate settings request. Both
     * lists can then arrive in either order, each as its own state.
     */
    fun moreItems() {
        executeUseCase(
            action = {
                val items = getMoreItemsProfileUseCase.execute(Unit)
                uiState.value = ProfileUiState.MoreItems(items)
            },
            onError = { uiState.value = ProfileUiState.MoreItems(listOf()) },
            preAction = {
                uiState.value = ProfileUiState.LoadingMoreItems
                getSettingsItems()
            }
        )
    }

    private fun navigateToFragment(fragment: Fragment) {
        navigation.value = ProfileNavigationEvent.OpenFragment(fragment)
    }

    /**
     * Both calls wrap their own use-case execution, so the launch only sequences the start of the
     * two requests.
     */
    fun resume() {
        viewModelScope.launch {
            fetchStoredUserData()
            moreItems()
        }
    }

    @VisibleForTesting
    suspend fun sendTelemetry() {
        // The LOGOUT interaction is tracked only when a stored user exists; with no user nothing
        // is sent. Failures go to an empty handler, so the user sees nothing.
        executeUseCase(
            action = {
                val user = getStoredUserUseCase.execute(Unit)
                if (user != null) {
                    telemetry.trackInteraction(
                        eventName = CommonInteractionValues.LOGOUT.toString(),
                        user = AnalyticsMapper.mapUser(user),
                        video = AnalyticsMapper.mapProfile(),
                        interactionValue = null,
                        hierarchy = AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL).build()
                    )
                }
            },
            onError = { /* No hacer nada si no se puede obtener el usuario para telemetría */ }
        )
    }

    fun openLoginScreen() {
        navigation.value = ProfileNavigationEvent.OpenLoginScreen
    }

    fun openRegisterScreen() {
        navigation.value = ProfileNavigationEvent.OpenRegisterScreen
    }

    /**
     * Only the user name is reloaded here; the settings and more items lists are left untouched.
     */
    fun refreshUserData() {
        fetchStoredUserData()
    }
}
