/*
 * Holds the sheet's dismiss signal and logs its screen view. Both a collapse of the sheet and an
 * explicit request set dismissEvent to true, which the fragment observes before closing.
 * trackScreenView reads the stored user inside executeUseCase and sends a telemetry event built
 * from the CommonScreenNames entry, the user's params and the default params.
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

class MbPPVDisableSubscriptionSheetDialogViewModel(
    private val telemetry: Telemetry,
    private val getStoredUserUseCase: GetStoredUserUseCase
) : BaseViewModel() {

    /**
     * It is only ever set to true; as LiveData, it hands its latest value to each new observer,
     * including one attached after a request.
     */
    private val _dismiss = MutableLiveData<Boolean>()
    val dismissEvent: LiveData<Boolean> = _dismiss

    fun onSheetStateChanged(newState: Int) {
        // Other states, such as expanded, dragging or settling, are ignored.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            onDismissRequested()
        }
    }

    fun onDismissRequested() {
        _dismiss.value = true
    }

    fun trackScreenView() {
        executeUseCase(
            {
                // A null stored user skips tracking, and the empty onError means failures in the
                // lookup or the tracking call are not reported.
                getStoredUserUseCase.execute(Unit)?.let {
                    telemetry.track(
                        AnalyticsHierarchyBuilder(CommonScreenNames.SUSCRIPCION_CONTENIDO_EXCLUSIVO).build(),
                        AnalyticsMapper.toUserParams(it),
                        AnalyticsMapper.defaultParams()
                    )
                }
            },
            onError = { }
        )
    }
}
