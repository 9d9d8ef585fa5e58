/*
 * Schedule taps as events carrying the tapped video; ToggleChecked also carries the switch's new
 * checked state.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.schedules

import es.zenvivex.laligatvott.domain.model.VideoBO

/** What a tap on the schedule asks for: set or clear a video's alert, its information, or playing it. */
sealed class ScheduleEvent {
    data class ToggleChecked(val video: VideoBO, val checked: Boolean) : ScheduleEvent()
    data class VideoInfoClick(val video: VideoBO) : ScheduleEvent()
    data class VideoClick(val video: VideoBO) : ScheduleEvent()
}
