/*
 * Drives the other-devices profile screen. loadData first records a screen-view telemetry event,
 * then fetches the device items and publishes them through uiState as a Loaded state. Each step
 * goes through executeUseCase with its own error handler, so a telemetry failure does not stop the
 * fetch. openUrl turns a tap into a navigation event, which the screen observes on
 * navigationEvents.
 */
package es.zenvivex.laligatv.mobile.features.otherdevices

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import ei.GetItemsOtherDevicesUseCase
import es.zenvivex.laligatvott.common.base.BaseViewModel
import usecase.GetStoredUserUseCase
import analytics.AnalyticsMapper
import profileitems.ProfileItem

class MbOtherDevicesViewModel(
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val getItemsOtherDevicesUseCase: GetItemsOtherDevicesUseCase,
    private val telemetry: Telemetry,
) : BaseViewModel() {

    val uiState = MutableLiveData<OtherDevicesUiState>()

    private val _navigationEvents = MutableLiveData<OtherDevicesNavigation>()
    val navigationEvents: LiveData<OtherDevicesNavigation>
        get() = _navigationEvents

    fun loadData() {
        sendTelemetry()
        fetchOtherDevices()
    }

    fun fetchOtherDevices() {

        // Declared outside the action so the error handler can read it. If the use case itself
        // fails, the list is still empty, and the screen gets an empty Loaded list rather than an
        // error state.
        var productsList : List<ProfileItem> = emptyList()

        executeUseCase(
            action = {
                productsList = getItemsOtherDevicesUseCase.execute(Unit)
                uiState.value = OtherDevicesUiState.Loaded(productsList)
            },
            onError = {
                uiState.value = OtherDevicesUiState.Loaded(productsList)
            }
        )
    }

    fun openUrl(url: String) {
        // postValue may be called from any thread. If several URLs are posted before the main
        // thread runs, only the last one is delivered.
        _navigationEvents.postValue(OtherDevicesNavigation.OpenUrl(url))
    }

    @VisibleForTesting
    fun sendTelemetry() {
        executeUseCase(
            action = {
                getStoredUserUseCase.execute(Unit)?.let { user ->
                    telemetry.track(
                        name = AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_OTROS_DISPOSITIVOS)
                            .build(),
                        params = AnalyticsMapper.mapUser(user),
                        common = AnalyticsMapper.defaultContext()
                    )
                }
            },
            onError = {
                // Telemetry errors are ignored
            }
        )
    }
}
