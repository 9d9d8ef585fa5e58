/*
 * Backs an explorer screen of channel containers. It loads a container's children through
 * GetChannelsUseCase, splits channels into available and unavailable sections, and publishes each
 * result as an ExplorerState on state. Selections and ad clicks become a new state or a
 * ClickEvent. Screen views and channel selections are sent to telemetry only when a stored user is
 * found. The first resume starts the channel load, and each resume sends a screen view.
 */
package es.zenvivex.laligatv.mobile.features.main

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ci.GetChannelsUseCase
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonEventNames
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.sparklit.adbutler.Placement
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.ContainerBO
import usecase.GetStoredUserUseCase
import settings.AppSettings
import adclick.AdClickTracker
import analytics.defaultProperties
import analytics.toUserProperties
import java.util.Comparator

class MbExplorerViewModel(
    private val getChannelsUseCase: GetChannelsUseCase,
    private val telemetry: Telemetry,
    private val getStoredUserUseCase: GetStoredUserUseCase,
) : BaseViewModel() {

    private val mutableState = MutableLiveData<ExplorerState>()
    val state: LiveData<ExplorerState> = mutableState

    private val mutableClickEvents = MutableLiveData<ClickEvent>()
    val clickEvents: LiveData<ClickEvent> = mutableClickEvents


    /**
     * Marks that the first resume has already started the channel load, so later resumes only send
     * the screen view.
     */
    var started: Boolean = false

    fun openAd(placement: Placement) {
        // The resolved link becomes an ExternalLink or InternalLink event depending on the
        // external flag, and postValue lets that update come from any thread.
        AdClickTracker(placement.redirectUrl).resolve { newUrl, external ->
            val event = if (external) ClickEvent.ExternalLink(newUrl)
            else ClickEvent.InternalLink(newUrl)
            mutableClickEvents.postValue(event)
        }
    }

    fun selectContainer(container: ContainerBO) {
        // The state is set before the telemetry call, so the selection reaches observers whether
        // or not a stored user exists.
        mutableState.value = ExplorerState.Selected(container)
        sendEvent(container)
    }

    /**
     * Builds a new list and leaves the input untouched.
     */
    fun filterAvailable(allChannels: List<ContainerBO>): List<ContainerBO> =
        allChannels.filter { it.isAvailable() }

    // Removes the available channels from the given list itself and returns it
    fun removeAvailable(allChannels: MutableList<ContainerBO>): List<ContainerBO> {
        // Removes every element equal to an available one, so the caller's list keeps only
        // unavailable channels.
        allChannels.removeAll(filterAvailable(allChannels))
        return allChannels
    }

    fun buildSections(channels: List<ContainerBO>, featuredTitle: String, othersTitle: String) {
        // This must run before removeAvailable, because that call empties the available channels
        // out of the same list.
        val availableChannels = filterAvailable(channels)
        // The cast list is changed in place, so the caller's list holds only unavailable channels
        // afterwards.
        val unAvailableChannels = removeAvailable(channels as MutableList<ContainerBO>)
        // For example, A (available, position 2), B (unavailable, position 1) and C (available,
        // position 1) give featuredTitle, C, A, a Placement, othersTitle, B.
        val sections = mutableListOf<Any>().apply {
            if (availableChannels.isNotEmpty()) {
                add(featuredTitle)
                addAll(availableChannels.sortedWith(FeaturedComparator()))
            }
            if (availableChannels.isNotEmpty() && unAvailableChannels.isNotEmpty()) {
                // An empty Placement is inserted only when both sections exist, so it always sits
                // between them.
                add(Placement())
            }
            if (unAvailableChannels.isNotEmpty()) {
                add(othersTitle)
                addAll(unAvailableChannels.sortedWith(OthersComparator()))
            }
        }
        // With no channels at all, no titles are added, and the state becomes Empty.
        mutableState.value =
            if (sections.isNotEmpty()) ExplorerState.Sections(sections) else ExplorerState.Empty
    }

    fun loadPageChannels(containerId: String) {
        executeUseCase(
            action = {
                val responseBO = getChannelsUseCase.execute(containerId)
                responseBO?.apply {
                    // A null response leaves the state unchanged; an error loads an empty list.
                    mutableState.value = ExplorerState.ContainerLoaded(children())
                }
            },
            onError = { mutableState.value = ExplorerState.ContainerLoaded(emptyList()) }
        )
    }

    fun resume() {
        if (!started) {
            started = true
            loadPageChannels(AppSettings.channelsContainerId())
            // Loading is set right after the load request, and ContainerLoaded later replaces it.
            mutableState.value = ExplorerState.Loading
        }
        // Runs on every resume, and nothing is sent if no stored user is found.
        executeUseCase(
            action = {
                getStoredUserUseCase.execute(Unit)?.also { user ->
                    telemetry.sendScreen(
                        screenName = AnalyticsHierarchyBuilder(CommonScreenNames.EXPLORAR).build(),
                        userProperties = user.toUserProperties(),
                        eventExtraProperties = defaultProperties()
                    )
                }
            },
            onError = {}
        )
    }

    @VisibleForTesting
    fun sendEvent(container: ContainerBO) {
        // A missing user skips the event, and onError swallows any failure.
        executeUseCase(
            action = {
                getStoredUserUseCase.execute(Unit)?.also { userBO ->
                    telemetry.trackEvent(
                        eventType = CommonEventNames.CANAL.toString(),
                        userProperties = userBO.toUserProperties(),
                        eventExtraProperties = defaultProperties(),
                        id = container.id,
                        screenName = AnalyticsHierarchyBuilder(CommonScreenNames.EXPLORAR).build()
                    )
                }
            },
            onError = {}
        )
    }

    class FeaturedComparator() : Comparator<ContainerBO> {
        /**
         * Sorts featured channels by ascending position().
         */
        override fun compare(o1: ContainerBO, o2: ContainerBO): Int {
            return compareValues(o1.position(), o2.position())
        }
    }

    class OthersComparator() : Comparator<ContainerBO> {
        /**
         * Sorts the other channels by ascending position(), the same rule as FeaturedComparator.
         */
        override fun compare(o1: ContainerBO, o2: ContainerBO): Int {
            return compareValues(o1.position(), o2.position())
        }
    }
}
