package pe

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import es.zenvivex.laligatvott.domain.model.VideoBO
import ni.getDateInfo

/**
 * Schedules the local reminder of a video for the moment it starts (ScheduledVideoReceiver shows
 * it) and cancels it.
 */
class NotificationsHandler(private val context: Context, private val video: VideoBO) {

    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    fun scheduleNotification() {
        val startsAt = video.getDateInfo().date?.time ?: return
        alarmManager.set(AlarmManager.RTC_WAKEUP, startsAt, pendingIntent())
    }

    fun cancelNotification() {
        alarmManager.cancel(pendingIntent())
    }

    private fun pendingIntent(): PendingIntent = PendingIntent.getBroadcast(
        context,
        video.id.hashCode(),
        Intent(context, ScheduledVideoReceiver::class.java)
            .putExtra(ScheduledVideoReceiver.EXTRA_VIDEO_ID, video.id)
            .putExtra(ScheduledVideoReceiver.EXTRA_TITLE, video.title),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}
