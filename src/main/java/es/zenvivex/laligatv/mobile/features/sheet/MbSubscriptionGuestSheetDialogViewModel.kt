/*
 * Holds the state of a bottom sheet shown to guests. Sheet callbacks and button clicks publish
 * SheetState values through one LiveData that the view observes, and trackScreen sends an
 * analytics event for the stored user.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import analytics.AnalyticsMapper
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import kotlinx.coroutines.launch
import usecase.GetStoredUserUseCase

class MbSubscriptionGuestSheetDialogViewModel(
    private val telemetry: Telemetry,
    private val storedUserUseCase: GetStoredUserUseCase,
) : BaseViewModel() {

    /**
     * Written only inside this class; the view reads it through the read-only state.
     */
    private val mutableState = MutableLiveData<SheetState>()
    val state: LiveData<SheetState> = mutableState

    fun onSheetStateChanged(newState: Int) {
        // Collapsing the sheet closes the dialog
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            mutableState.postValue(SheetState.Hidden)
        }
    }

    fun clickLogin() {
        // Setting value twice in a row notifies active observers of Login and then Hidden, so the
        // action is handled and the sheet closes.
        viewModelScope.launch {
            mutableState.value = SheetState.Login
            mutableState.value = SheetState.Hidden
        }
    }

    fun dismiss() {
        // Posts rather than sets, so it may be called off the main thread.
        mutableState.postValue(SheetState.Hidden)
    }

    fun clickSubscribe() {
        viewModelScope.launch {
            mutableState.value = SheetState.Subscribe
            mutableState.value = SheetState.Hidden
        }
    }

    @VisibleForTesting
    fun sendTelemetry() {
        executeUseCase(
            {
                // When no user is stored, the let block is skipped and no event is sent.
                val user = storedUserUseCase.execute(Unit)
                user?.let {
                    telemetry.sendEvent(
                        path = AnalyticsHierarchyBuilder(CommonScreenNames.SUSCRIPCION_CONTENIDO_EXCLUSIVO).build(),
                        user = AnalyticsMapper.mapUser(it),
                        application = AnalyticsMapper.mapDefault(),
                    )
                }
            },
            // Errors are ignored
            { },
        )
    }

    /**
     * Delegates to sendTelemetry.
     */
    fun trackScreen() {
        sendTelemetry()
    }
}
