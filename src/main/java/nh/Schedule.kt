package nh

import es.zenvivex.laligatvott.localData.entities.Video
import java.util.Date

/** When a stored video goes live: the start of its live window. */
class Schedule(val date: Date?)

object ScheduleFactory {
    fun create(video: Video) = Schedule(video.liveDuration.start)
}

object ScheduleChecker {
    fun isSchedulable(schedule: Schedule) = schedule.date != null
}
