/*
 * Drives a search screen that posts UI states to resultsLiveData and records screen, interaction
 * and video telemetry. Each text change restarts a 500 ms debounce timer, and its task runs
 * searchVideos and the search interaction telemetry once the query is longer than two characters.
 * searchVideos calls the search use case with schemaItems as they stand; these stay empty until
 * loadSearchSchema's use case completes. publishResults then posts EmptyResults, or groups the
 * videos into live and non-live containers for SearchEvent.Results. Two flags limit telemetry: the
 * first-character event, and a two-second throttle on the search interaction.
 */
package es.zenvivex.laligatv.mobile.features.search

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import containerutils.addVideos
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonEventNames
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.usecase.search.GetSearchSchemaUseCase
import fi.SearchUseCase
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import usecase.GetStoredUserUseCase
import videos.VideoHelpers
import analytics.mapDefaults
import analytics.mapUser
import model.SearchSchemaItem

class MbSearchViewModel(
    private val searchUseCase: SearchUseCase,
    private val getSearchSchemaUseCase: GetSearchSchemaUseCase,
    private val telemetry: Telemetry,
    private val getStoredUserUseCase: GetStoredUserUseCase,

): BaseViewModel() {

    /**
     * Carries every screen state: Cleared, Reset, Loading, EmptyResults and Results. postValue is
     * used because the timer and use-case blocks may post from background threads. If several
     * values are posted before delivery, observers only see the latest one.
     */
    val resultsLiveData = MutableLiveData<SearchEvent>()
    var schemaItems: List<SearchSchemaItem> = ArrayList()
    /**
     * Cleared once a search interaction is tracked, and set back two seconds later by
     * scheduleTelemetryReset.
     */
    private var canSendSearchTelemetry = true
    /**
     * Cleared after the first one-character query, so the BUSCAR event is sent at most once per
     * view model.
     */
    private var sendFirstCharTelemetry = true

    /**
     * A cancelled Timer cannot schedule again, so onSearchTextChanged replaces it on every change.
     */
    var debounceTimer: Timer = Timer()
        private set


    // Runs the search once typing pauses, for queries longer than two characters
    class SearchDebounceTask(
        private val sequence: CharSequence,
        private val model: MbSearchViewModel
    ) : TimerTask() {
        override fun run() {
            // For example, "ab" does nothing, while "abc" searches and tracks "abc".
            if (sequence.length > 2) {
                model.searchVideos(sequence.toString())
                model.sendSearchExploreResultsTelemetry(sequence.toString())
            }
        }
    }

    fun init() {
        loadSearchSchema()
        sendExploreSearchTelemetry()
    }

    fun onSearchTextChanged(charSequence: CharSequence) {
        // Non-empty text clears the old results. Empty text posts Reset below instead; its
        // debounce task still runs but does nothing, because its length is not above two.
        if (charSequence.isNotEmpty()) {
            resultsLiveData.postValue(SearchEvent.Cleared)
        }
        // Dropping the previous keystroke's task means only text left unchanged for 500 ms is
        // searched.
        debounceTimer.cancel()
        debounceTimer = Timer()
        debounceTimer.schedule(SearchDebounceTask(charSequence, this), 500L)
        if (charSequence.isEmpty()) {
            resultsLiveData.postValue(SearchEvent.Reset)
        }
        setSearchTelemetry(charSequence)


    }

    @VisibleForTesting
    fun sendExploreResultsTelemetry() {
        executeUseCase({
            val user = getStoredUserUseCase.execute(Unit)

            user?.let {
                telemetry.trackScreen(
                    hierarchy = AnalyticsHierarchyBuilder(
                        CommonScreenNames.EXPLORAR_RESULTADOS
                    ).build(),
                    user = user.mapUser(),
                    video = mapDefaults(),
                )
            }

        },
            {

            })
    }

    @VisibleForTesting
    fun sendExploreSearchTelemetry() {
        executeUseCase({
            val user = getStoredUserUseCase.execute(Unit)

            user?.let {
                telemetry.trackScreen(
                    hierarchy = AnalyticsHierarchyBuilder(
                        CommonScreenNames.EXPLORAR_BUSCAR
                    ).build(),
                    user = user.mapUser(),
                    video = mapDefaults(),
                )
            }

        },
            {

            })
    }


    @VisibleForTesting
    fun sendSearchExploreResultsTelemetry(sequence: String) {
        // While the flag is false, searches within two seconds of a tracked one are not reported.
        if (canSendSearchTelemetry) {
            executeUseCase({
                val user = getStoredUserUseCase.execute(Unit)

                user?.let {
                    telemetry.trackInteraction(
                        eventName = CommonInteractionValues.BUSCAR.toString(),
                        user = user.mapUser(),
                        video = mapDefaults(),
                        interactionValue = sequence,
                        hierarchy = AnalyticsHierarchyBuilder(
                            CommonScreenNames.EXPLORAR_RESULTADOS
                        ).build()
                    )

                    // The flag is only cleared when a stored user exists, so without a user no
                    // throttling happens.
                    setCanSendSearchTelemetry(false)
                    scheduleTelemetryReset()
                }

            },
                {

                })
        }
    }

    // Allows the search interaction to be tracked again after two seconds
    @VisibleForTesting
    fun scheduleTelemetryReset() {
        // The reset runs on the main thread, while the flag is read on the timer thread by the
        // debounce task.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ canSendSearchTelemetry = true }, 2000L)
    }

    fun onVideoClick(video: VideoBO) {
        sendTelemetry(video)
    }

    fun sendTelemetry(video: VideoBO) {
        executeUseCase({
            val user = getStoredUserUseCase.execute(Unit)
            user?.let {
                telemetry.trackVideoEvent(
                    eventName = CommonEventNames.BUSCAR_OK.toString(),
                    user = user.mapUser(),
                    video = mapDefaults(),
                    contentEventValue = video.id,
                    hierarchy = AnalyticsHierarchyBuilder(
                        name = CommonScreenNames.EXPLORAR_RESULTADOS
                    ).build()
                )
            }

        }, {

        })
    }

    @VisibleForTesting
    fun publishResults(searchResults: List<VideoBO>) {
        if (searchResults.isEmpty()) {
            resultsLiveData.postValue(SearchEvent.EmptyResults)
        } else {
            // Results screen telemetry is only sent for non-empty results.
            sendExploreResultsTelemetry()
            buildResultContainers(searchResults)
        }
    }

    @VisibleForTesting
    fun setSearchTelemetry(charSequence: CharSequence) {
        // The check needs exactly one character. Pasting longer text first skips the event, and it
        // can still fire later when a single character remains.
        if(sendFirstCharTelemetry && charSequence.length == 1){
            executeUseCase({
                val user = getStoredUserUseCase.execute(Unit)
                user?.let {
                    telemetry.trackEvent(
                        eventType = CommonEventNames.BUSCAR.toString(),
                        userProperties = user.mapUser(),
                        eventExtraProperties = mapDefaults(),
                        screenName = AnalyticsHierarchyBuilder(
                            name = CommonScreenNames.EXPLORAR_RESULTADOS
                        ).build()
                    )
                }
            }, {

            })
            // Set even if no user exists or the use case fails, so the event is never retried.
            sendFirstCharTelemetry = false
        }
    }

    @VisibleForTesting
    fun buildResultContainers(searchResults: List<VideoBO>) {
        // Both filters keep the original result order inside each group.
        val lives = searchResults.filter { VideoHelpers.isLive(it) }
        val vods = searchResults.filter { !VideoHelpers.isLive(it) }
        // The list mixes a ContainerBO with a plain List<VideoBO>, hence Any. For example, 2 live
        // and 3 other videos give [ContainerBO with 2, List of 3]; only other videos give [List of
        // 3].
        val containers = mutableListOf<Any>()

        if (vods.isNotEmpty()) containers.add(vods)
        if (lives.isNotEmpty()) {
            val livesContainer = ContainerBO("livesSearch").apply {
                addVideos(lives)
            }
            // Index 0 puts live videos ahead of the other results.
            containers.add(0, livesContainer)
        }
        resultsLiveData.postValue(SearchEvent.Results(containers))
    }

    fun searchVideos(searchText: String) {
        // Loading is posted from the timer thread before the use case runs.
        resultsLiveData.postValue(SearchEvent.Loading)
        executeUseCase(
            {
                // Cancels any timer started since this task was scheduled, so a newer keystroke's
                // pending search is dropped too.
                debounceTimer.cancel()
                val videos = searchUseCase.forSchema(schemaItems).execute(searchText)
                publishResults(videos)
            },
            {
                // A failed search is shown to the user as empty results.
                resultsLiveData.postValue(SearchEvent.EmptyResults)
            }
        )
    }

    fun loadSearchSchema() {
        // The schema is only fetched while empty; an empty response makes later calls fetch it
        // again.
        if (schemaItems.isEmpty()) {

            executeUseCase(
                {
                    schemaItems = getSearchSchemaUseCase.execute(Unit)
                },
                {

                }
            )
        }
    }

    /**
     * Posts the same Reset state that empty text produces.
     */
    fun postIdleState() {
        resultsLiveData.postValue(SearchEvent.Reset)
    }

    fun setCanSendSearchTelemetry(value: Boolean) {
        canSendSearchTelemetry = value
    }

}
