package notifications

import android.app.Application
import androidx.core.app.NotificationManagerCompat
import es.zenvivex.laligatvott.domain.base.UseCase
import preferences.SharedPreferencesStore

/** Whether the system lets the app show notifications. */
class NotificationsEnableUseCase(private val application: Application) : UseCase<Unit, Boolean>() {
    override suspend fun useCaseFunction(input: Unit): Boolean =
        NotificationManagerCompat.from(application).areNotificationsEnabled()
}

/** Whether the user wants the app's notifications (on until turned off). */
class GetStatusNotificationsUseCase : UseCase<Unit, Boolean>() {
    override suspend fun useCaseFunction(input: Unit): Boolean = SharedPreferencesStore.areNotificationsOn()
}

/** Stores whether the user wants the app's notifications. */
class SaveNotificationStatusUseCase : UseCase<Boolean, Unit>() {
    override suspend fun useCaseFunction(input: Boolean) = SharedPreferencesStore.setNotificationsOn(input)
}
