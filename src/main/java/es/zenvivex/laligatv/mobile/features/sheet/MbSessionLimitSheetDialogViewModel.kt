/*
 * Backs a limit sheet by turning either a collapse of the sheet or an explicit request into a
 * dismiss signal, and sends one screen event for the stored user when the view is created.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames

import es.zenvivex.laligatvott.common.base.BaseViewModel

import usecase.GetStoredUserUseCase
import analytics.AnalyticsMapper

class MbSessionLimitSheetDialogViewModel(
    private val telemetry: Telemetry,
    private val getStoredUserUseCase: GetStoredUserUseCase
) : BaseViewModel() {

    /**
     * Only true is ever posted, so observers treat any emission as a dismiss request; since
     * postValue hands off to the main thread, several posts made before it runs arrive as a single
     * value.
     */
    private val _dismissRequest = MutableLiveData<Boolean>()
    val dismissRequests: LiveData<Boolean> = _dismissRequest

    fun onSheetStateChanged(newState: Int) {
        // Any other state, including expanded or dragging, leaves the sheet open.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            _dismissRequest.postValue(true)
        }
    }

    fun requestDismiss() {
        _dismissRequest.postValue(true)
    }

    fun viewCreated() {
        executeUseCase(
            {
                // With no stored user the block does nothing, so no event is sent.
                getStoredUserUseCase.execute(Unit)?.let { user ->
                    telemetry.sendEvent(
                        AnalyticsHierarchyBuilder(CommonScreenNames.LIMITE_CONCURRENCIA).build(),
                        AnalyticsMapper.mapUser(user),
                        AnalyticsMapper.mapDefaults()
                    )
                }
            },
            {}
        )
    }
}
