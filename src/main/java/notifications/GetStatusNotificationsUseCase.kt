package notifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import es.zenvivex.laligatvott.domain.base.UseCase

/** Whether the app may show notifications on this device. */
class GetStatusNotificationsUseCase(private val context: Context) : UseCase<Unit, Boolean>() {

    override suspend fun useCaseFunction(input: Unit): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
