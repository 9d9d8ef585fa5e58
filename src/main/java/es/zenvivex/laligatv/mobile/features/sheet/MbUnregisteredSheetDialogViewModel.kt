/*
 * Turns sheet interactions into a single LiveData stream of SheetEvent values for the dialog to
 * observe. A collapsed sheet, close or dismiss become CloseEvent, and logout becomes LogoutEvent.
 * Separately, it reports a screen view for the stored user.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import analytics.analyticsAuthentication
import analytics.asAnalyticsData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import usecase.GetStoredUserUseCase

class MbUnregisteredSheetDialogViewModel(
    private val telemetry: Telemetry,
    private val storedUserUseCase: GetStoredUserUseCase
) : BaseViewModel() {
    /**
     * LiveData keeps the last value, so a newly attached observer receives the most recently
     * posted event.
     */
    private val stateEvents: MutableLiveData<SheetEvent> = MutableLiveData()
    val state: LiveData<SheetEvent> = stateEvents

    fun onStateChanged(newState: Int) {
        // With a peek height of 0, a collapsed sheet is no longer visible
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            // Expanded, dragging, settling and hidden states post nothing.
            stateEvents.postValue(SheetEvent.CloseEvent)
        }
    }

    fun requestLogout() {
        // postValue hands the value to the main thread, and if several posts happen before
        // dispatch, only the last one is delivered.
        stateEvents.postValue(SheetEvent.LogoutEvent)
    }

    fun requestClose() {
        stateEvents.postValue(SheetEvent.CloseEvent)
    }

    fun requestDismiss() {
        // Dismissing and closing emit the same event, so the dialog handles them identically.
        stateEvents.postValue(SheetEvent.CloseEvent)
    }

    fun trackViewCreated() {
        executeUseCase({
            // When there is no stored user, no screen view is tracked.
            storedUserUseCase.execute(Unit)?.let { user ->
                telemetry.trackScreen(
                    AnalyticsHierarchyBuilder(CommonScreenNames.VIDEO_BLOQUEADO).build(),
                    user.asAnalyticsData(),
                    analyticsAuthentication(),
                )
            }
        }, {})
    }
}
