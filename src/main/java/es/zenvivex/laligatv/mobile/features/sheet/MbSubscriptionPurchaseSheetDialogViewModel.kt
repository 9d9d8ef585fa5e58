/*
 * Holds the sheet's outcome as LiveData and records a screen view. Button clicks and bottom sheet
 * state changes each post a SheetState to state, which the dialog observes. Because postValue is
 * used, these calls may come from any thread. Values posted before the main thread handles them
 * are merged, so only the last one is delivered.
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

class MbSubscriptionPurchaseSheetDialogViewModel(
    private val telemetry: Telemetry,
    private val storedUserUseCase: GetStoredUserUseCase,
) : BaseViewModel() {
    private val _state = MutableLiveData<SheetState>()
    val state: LiveData<SheetState> = _state

    /**
     * Maps behavior states to outcomes: STATE_COLLAPSED posts Hidden, and every other state,
     * including STATE_EXPANDED, is ignored.
     */
    fun onSheetStateChanged(newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> _state.postValue(SheetState.Hidden)
            else -> Unit
        }
    }
    fun emitDismiss (){
        _state.postValue(SheetState.Hidden)
    }
    fun emitSubscribe (){
        _state.postValue(SheetState.Subscribe)
    }

    fun trackViewCreated() {
        // The onError handler is empty, so nothing is done here when the lookup or the tracking
        // call fails.
        executeUseCase(
            action = {
                // The screen view is only tracked when a stored user exists
                storedUserUseCase.execute(Unit)?.let {
                    // The screen hierarchy and the analytics user are built anew on each call from
                    // the stored user.
                    telemetry.trackView(
                        AnalyticsHierarchyBuilder(CommonScreenNames.SUSCRIPCION_CONTENIDO_EXCLUSIVO).build(),
                        AnalyticsMapper.toAnalyticsUser(it),
                        AnalyticsMapper.analyticsTag(),
                    )
                }
            },
            onError = {},
        )
    }
}
