/*
 * Backs the update sheet by sending screen and interaction telemetry and emitting a one-shot event
 * when the user confirms. The dialog calls onScreenShown when its view is created and
 * onUpdateConfirmed on click. Each telemetry path first loads the stored user through
 * executeUseCase and tracks only when a user is found. The confirm event is posted before
 * telemetry is attempted, so the store opens even when no user is stored.
 */
package es.zenvivex.laligatv.mobile.features.sheet.updateSheet

import analytics.AnalyticsMapper
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.UserBO
import events.Event
import usecase.GetStoredUserUseCase

class MbUpdateSheetViewModel(
    private val telemetry: Telemetry,
    private val getStoredUserUseCase: GetStoredUserUseCase

) : BaseViewModel() {


    /**
     * Only the emission matters, because the dialog ignores the Boolean. Each one is handled once,
     * so a recreated view does not open the store again.
     */
    private val _actionResult = MutableLiveData<Event<Boolean>>()
    val actionResult: LiveData<Event<Boolean>> get() = _actionResult


    /**
     * This is public for tests. Otherwise it is reached only through onUpdateConfirmed.
     */
    @VisibleForTesting
    fun sendTelemetryInteractionEvent() {
        executeUseCase(
            {
                val user: UserBO? = getStoredUserUseCase.execute(Unit)
                // With no stored user nothing is tracked, and no error is raised.
                user?.let {
                    telemetry.trackInteraction(
                        CommonInteractionValues.ACTUALIZAR_APP.toString(),
                        AnalyticsMapper.mapUser(user),
                        AnalyticsMapper.mapSubscription(),
                        null,
                        AnalyticsHierarchyBuilder(CommonScreenNames.ACTUALIZAR_APP).build()
                    )
                }

            },
            { }
        )
    }

    /**
     * This is public for tests. Otherwise it is reached only through onScreenShown.
     */
    @VisibleForTesting
    fun sendTelemetryScreenEvent() {
        executeUseCase(
            {
                val user: UserBO? = getStoredUserUseCase.execute(Unit)
                user?.let {
                    telemetry.trackScreen(
                        AnalyticsHierarchyBuilder(CommonScreenNames.ACTUALIZAR_APP).build(),
                        AnalyticsMapper.mapUser(user),
                        AnalyticsMapper.mapSubscription()
                    )
                }

            },
            { }
        )
    }

    // Para los clics
    fun onUpdateConfirmed() {
        // postValue can be called from any thread. If it is posted twice before the main thread
        // runs, only the last Event is delivered.
        _actionResult.postValue(Event(true))
        sendTelemetryInteractionEvent()

    }



    // Para la vista
    fun onScreenShown() {
        // There is no guard, so each call sends a screen event.
        sendTelemetryScreenEvent()
    }


}
