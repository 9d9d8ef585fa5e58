/*
 * Holds the subscription sheet's dismiss signal and its screen tracking. requestDismiss and a
 * collapse reported through onSheetStateChanged both post true to one LiveData that the sheet
 * observes. trackViewCreated sends a screen event with the stored user's properties.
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
import analytics.defaultProperties
import analytics.toUserProperties

class MbSubscriptionSheetDialogViewModel(
    private val telemetry: Telemetry,
    private val storedUserUseCase: GetStoredUserUseCase,
) :
    BaseViewModel() {
    /**
     * Only true is ever posted, so observers react to the event rather than the value; postValue
     * can be called from any thread and delivers later on the main thread.
     */
    private val _dismissTrigger = MutableLiveData<Boolean>()
    val dismissEvents: LiveData<Boolean> = _dismissTrigger

    // Con altura de peek 0, el sheet colapsado ya no se ve: se cierra
    fun onSheetStateChanged(newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            _dismissTrigger.postValue(true)
        }
    }

    fun requestDismiss() {
        _dismissTrigger.postValue(true)
    }

    fun trackViewCreated() {
        executeUseCase(
            action = {
                storedUserUseCase.execute(Unit)?.let { user ->
                    telemetry.track(
                        AnalyticsHierarchyBuilder(CommonScreenNames.SUSCRIPCION_CONTENIDO_EXCLUSIVO).build(),
                        user.toUserProperties(),
                        defaultProperties(),
                    )
                }
            },
            onError = { },
        )
    }
}
