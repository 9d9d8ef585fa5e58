/*
 * Holds the sheet's close signal and logs its screen view. Both a close button tap and a collapsed
 * sheet set closeEvent to true, and the value itself means nothing beyond the signal.
 * onViewCreated looks up the stored user through executeUseCase and sends a screen view only when
 * a user exists.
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

class MbPlatformLicenseSheetDialogViewModel(
    private val telemetry: Telemetry,
    private val getStoredUserUseCase: GetStoredUserUseCase
) : BaseViewModel() {

    private val _closeEvent = MutableLiveData<Boolean>()
    val closeEvent: LiveData<Boolean> = _closeEvent

    fun onSheetStateChanged(newState: Int) {
        // Dragging the sheet down to its collapsed state closes it
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            _closeEvent.value = true
        }
    }

    /**
     * Sets the same value as a collapse, so the observer cannot tell the two apart.
     */
    fun requestClose() {
        _closeEvent.value = true
    }

    fun onViewCreated() {
        executeUseCase({
            val user = getStoredUserUseCase.execute(Unit)
            // With no stored user, nothing is tracked.
            user?.let {
                telemetry.trackScreenView(
                    AnalyticsHierarchyBuilder(CommonScreenNames.VIDEO_BLOQUEADO).build(),
                    AnalyticsMapper.mapUser(it),
                    AnalyticsMapper.defaultProperties()
                )
            }
        }, { })
    }
}
