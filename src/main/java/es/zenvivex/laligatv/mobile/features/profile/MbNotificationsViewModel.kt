/*
 * Runs the notification settings screen: it loads the stored notification status, saves the user's
 * choice, and reports the screen view and the toggle interactions to telemetry. Every operation is
 * passed to executeUseCase from the base class. Results reach the view only as Event values on
 * status. A load emits Loading, then a Status holding the fetched flag (or false on error), then
 * LoadingFinished. Turning notifications on while the enable check returns false emits
 * ShowEnableDialog instead of NotificationsSaved, and sends no telemetry.
 */
package es.zenvivex.laligatv.mobile.features.profile

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import events.Event
import notifications.GetStatusNotificationsUseCase
import notifications.NotificationsEnableUseCase
import notifications.SaveNotificationStatusUseCase
import usecase.GetStoredUserUseCase
import analytics.mapDevice
import analytics.mapUser

/**
 * ViewModel for notifications settings
 * Allows the user register or not for notifications and
 * handles how user opts (also sending telemetry tags in both cases).
 */
class MbNotificationsViewModel(
    private val telemetry: Telemetry,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val getStatusNotificationsUseCase: GetStatusNotificationsUseCase,
    private val saveNotificationStatusUseCase: SaveNotificationStatusUseCase,
    private val areNotificationsEnableUseCase: NotificationsEnableUseCase,
) : BaseViewModel() {
    //region Status Management
    private val mutableStatus = MutableLiveData<Event<NotificationsState>>()
    /**
     * Read-only view of mutableStatus; each state is wrapped in an Event before it is set.
     */
    val status: LiveData<Event<NotificationsState>> = mutableStatus

    fun refreshStatus() {
        // Loading is posted before the fetch starts; postValue may be called from any thread.
        mutableStatus.postValue(Event(NotificationsState.Loading))
        fetchStatusNotifications()
    }

    @VisibleForTesting
    fun fetchStatusNotifications() {
        // If the fetch fails, the status falls back to Status(false), so the view gets a definite
        // off value. The finally handler then sets LoadingFinished after either Status.
        executeUseCase(action = {
            val data = getStatusNotificationsUseCase.execute(Unit)
            mutableStatus.value = Event(NotificationsState.Status(data))
        }, onError = {
            this.mutableStatus.value = Event(NotificationsState.Status(false))
        }, finallyHandler = {
            this.mutableStatus.value = Event(NotificationsState.LoadingFinished)
        })
    }
    //endregion

    //region Saving Management
    fun saveStatus(activate: Boolean) {
        // Only persists the flag. It emits no state and does not run the enable check that
        // storeNotification uses.
        executeUseCase(action = {
            saveNotificationStatusUseCase.execute(activate)
        }, onError = {
        })
    }

    fun storeNotification(activate: Boolean) {
        // Example: activate=true with the check returning false gives ShowEnableDialog.
        // activate=false, or true with the check returning true, sends telemetry and then gives
        // NotificationsSaved. This method does not call saveStatus.
        executeUseCase(action = {
            val areNotificationsEnabled = areNotificationsEnableUseCase.execute(Unit)

            if (activate && !areNotificationsEnabled) {
                mutableStatus.value = Event(NotificationsState.ShowEnableDialog)
            } else {
                sendNotificationsTelemetry(activate)
                mutableStatus.value = Event(NotificationsState.NotificationsSaved)
            }
        }, onError = {
        })
    }
    //endregion

    //region Telemetry
    fun trackScreen() {
        sendTelemetry()
    }

    @VisibleForTesting
    fun sendTelemetry() {
        // The screen view is tracked only when a stored user exists; a null user sends nothing.
        executeUseCase(action = {
            val user = getStoredUserUseCase.execute(Unit)
            user?.let {
                telemetry.trackScreenView(
                    AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_NOTIFICACIONES).build(),
                    it.mapUser(),
                    mapDevice(),
                )
            }
        }, onError = {
        })
    }

    @VisibleForTesting
    fun sendNotificationsTelemetry(activate: Boolean) {
        executeUseCase(action = {
            val user = getStoredUserUseCase.execute(Unit)

            user?.let {
                // The chosen value becomes the action string, sent alongside the
                // ACTIVAR_NOTIFICACIONES interaction name.
                val action = if (activate) {
                    CommonInteractionValues.ACTIVAR
                } else {
                    CommonInteractionValues.DESACTIVAR
                }

                telemetry.trackInteraction(
                    CommonInteractionValues.ACTIVAR_NOTIFICACIONES.toString(),
                    it.mapUser(),
                    mapDevice(),
                    action.toString(),
                    AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_NOTIFICACIONES).build()
                )
            }
        }, onError = {
        })
    }
    //endregion
}
