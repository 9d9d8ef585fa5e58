/*
 * The schedule tab's states. Content's list is untyped, so its observer must handle both date
 * labels and videos.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.schedules

/** What the schedules tab shows: nothing scheduled, the list (date labels and videos), or the header date. */
sealed class ScheduleUiState {
    object Empty : ScheduleUiState()
    data class Content(val videos: List<Any>) : ScheduleUiState()
    data class Title(val text: String) : ScheduleUiState()
}
