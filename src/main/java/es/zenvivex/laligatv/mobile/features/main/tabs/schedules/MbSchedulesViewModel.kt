/*
 * Turns the lives container into a date-sorted list for the UI, with day labels between videos.
 * fetchPageLives loads the container, tags videos this device has scheduled, sorts a copy and
 * pushes Content or Empty into uiState. Title values from onItemSelected go to the same uiState.
 * Click and toggle actions are only forwarded as Event wrappers on events for the view to handle.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.schedules

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.usecase.container.GetContainerUseCase
import formatting.LabelFormatter
import app.BaseApplication
import utils.DateFormatter
import ni.copyList
import ni.isSameDay
import ni.isToday
import ni.isTomorrow
import ni.schedule
import jg.VideoDateComparator
import settings.AppSettings
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import yh.VideoRepository
import java.util.Date
import events.Event

class MbSchedulesViewModel
(private val containerUseCase: GetContainerUseCase, private val videoRepository: VideoRepository) : BaseViewModel() {
    // The last value posted wins, so a Title replaces any Content until the next fetch.
    private val mutableUiState = MutableLiveData<ScheduleUiState>()
    val uiState: LiveData<ScheduleUiState> = mutableUiState

    private val mutableEvents = MutableLiveData<Event<ScheduleEvent>>()
    val events: LiveData<Event<ScheduleEvent>> = mutableEvents

    fun fetchPageLives() = executeUseCase(
            action = {
                containerUseCase.execute(AppSettings.livesContainerId).let {
                    // The server's videos don't carry the alerts set on this device.
                    val scheduled = videoRepository.getScheduledVideos().map { video -> video.id }
                    // Only videos with matching ids are set to SCHEDULED; the others keep the
                    // storedType the server sent.
                    it.videos.filter { video -> video.id in scheduled }.forEach { video -> video.storedType = StoredTypeBO.SCHEDULED }
                    mutableUiState.value = when {
                        // An empty container and a failed fetch both end in Empty, so the view
                        // cannot tell them apart.
                        it.videos.isEmpty() -> ScheduleUiState.Empty
                        else -> ScheduleUiState.Content(insertDateHeaders(it.videos.copyList().toMutableList().apply { sortWith(VideoDateComparator()) }))
                    }
                }
            },
            onError = {
                mutableUiState.value = ScheduleUiState.Empty
            })

            @VisibleForTesting
fun formatDate(date: Date?): String {
        // A null date and a null result from DateFormatter both give an empty string.
        return if (date == null) {
            ""
        } else {
            DateFormatter.formatTime(date) ?: ""
        }
    }

    fun onVideoClick(video: VideoBO) {
        mutableEvents.postValue(Event(ScheduleEvent.VideoClick(video)))
    }

    fun setVideoChecked(video: VideoBO, isChecked: Boolean) {
        mutableEvents.postValue(Event(ScheduleEvent.ToggleChecked(video, isChecked)))
    }

    // A video gives its date label, and a String (a header row) is used as it is. Anything else
    // gives an empty title.
    fun onItemSelected(item: Any){
        val title = when(item){
            is VideoBO -> getVideoDateLabel(item)
            is String -> item
            else-> ""
        }
        mutableUiState.postValue(ScheduleUiState.Title(title))
    }

    fun onVideoInfoClick(video: VideoBO) {
        mutableEvents.postValue(Event(ScheduleEvent.VideoInfoClick(video)))
    }

    fun refresh() {
        fetchPageLives()
    }

    @VisibleForTesting
    fun getVideoDateLabel(video: VideoBO): String {
        val context: Context = BaseApplication.instance.getAppContext()
        // Today and tomorrow get the label followed by the time. Any other day gets only the
        // formatted day, and a missing date gives the formatted empty string.
        return when {
            video.isToday -> LabelFormatter.format(context.getString(R.string.date_today)) + formatDate(video.schedule.date)
            video.isTomorrow -> LabelFormatter.format(context.getString(R.string.tag_tomorrow)) + formatDate(video.schedule.date)
            else -> LabelFormatter.format(video.schedule.date?.let { DateFormatter.formatDay(it) } ?: "")
        }
    }

    // Puts a date label before every video that starts a new day
    @VisibleForTesting
    fun insertDateHeaders(videoList: List<VideoBO>): List<Any> {
        if (videoList.isEmpty()) return videoList

        // The first video is compared with itself, so if isSameDay holds there, no label comes
        // before the first item. For example, Mon A, Mon B, Tue C gives [A, B, Tue label, C].
        var previousVideo: VideoBO = videoList.first()
        return mutableListOf<Any>().apply {
            for (video in videoList) {
                if (!previousVideo.isSameDay(video)) add(getVideoDateLabel(video))
                add(video)

                previousVideo = video
            }
        }
    }
}
