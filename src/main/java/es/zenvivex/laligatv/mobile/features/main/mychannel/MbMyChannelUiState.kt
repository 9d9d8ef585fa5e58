/*
 * My channel's states and tap events. The states are the container whose rails are shown or an
 * empty state, and an ad placement to show or a hidden ad slot. The events are two ad url events,
 * OpenAd and OpenExternalAd, plus opening a container, two video events, and a favourite change
 * carrying its new value.
 */
package es.zenvivex.laligatv.mobile.features.main.mychannel

import com.sparklit.adbutler.Placement
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

/** What My channel shows: its rails, the empty state, and the ad slot's state. */
sealed class MbMyChannelUiState {
    data class Container(val container: ContainerBO) : MbMyChannelUiState()
    object Empty : MbMyChannelUiState()
    data class AdPlacement(val placement: Placement) : MbMyChannelUiState()
    object AdHidden : MbMyChannelUiState()
}

/** What a tap in My channel leads to. */
sealed class MbMyChannelEvent {
    data class OpenAd(val url: String) : MbMyChannelEvent()
    data class OpenExternalAd(val url: String) : MbMyChannelEvent()
    data class OpenContainer(val container: ContainerBO) : MbMyChannelEvent()
    data class VideoClicked(val video: VideoBO) : MbMyChannelEvent()
    data class OpenVideo(val video: VideoBO) : MbMyChannelEvent()
    data class FavoriteChanged(val video: VideoBO, val isFavorite: Boolean) : MbMyChannelEvent()
}
