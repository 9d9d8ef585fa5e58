package ni

import es.zenvivex.laligatvott.domain.model.VideoBO
import java.util.Calendar
import java.util.Date

/** When the video airs: a live's start, any other video's air date. */
val VideoBO.schedule: DateInfo
    get() = getDateInfo()

val VideoBO.isToday: Boolean
    get() = schedule.date?.let { isSameDay(it, Date()) } == true

val VideoBO.isTomorrow: Boolean
    get() = schedule.date?.let { date ->
        isSameDay(date, Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.time)
    } == true

/** Whether both videos air on the same calendar day; a video without a date matches none. */
fun VideoBO.isSameDay(video: VideoBO): Boolean {
    val date = schedule.date ?: return false
    val other = video.schedule.date ?: return false
    return isSameDay(date, other)
}

/** Copies of the videos, so sorting or changing them leaves the originals as they were. */
fun List<VideoBO>.copyList(): List<VideoBO> = map { it.copy() }

private fun isSameDay(first: Date, second: Date): Boolean {
    val a = Calendar.getInstance().apply { time = first }
    val b = Calendar.getInstance().apply { time = second }
    return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
}
