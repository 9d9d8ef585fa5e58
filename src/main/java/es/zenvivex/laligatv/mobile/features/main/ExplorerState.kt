/*
 * The explore screen's states and ad click outcomes, plus ContainerBO helpers. The helpers turn a
 * channels page into a flat channel list, flag channels that hold only free videos, and give
 * channels no position of their own.
 */
package es.zenvivex.laligatv.mobile.features.main

import es.zenvivex.laligatvott.domain.enums.ContainerTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO

/** What the explore screen shows: the channels loaded, their sections, a chosen channel. */
sealed class ExplorerState {
    class Selected(private val container: ContainerBO) : ExplorerState() {
        fun getData(): ContainerBO = container
    }

    /** Section titles (String), channels (ContainerBO) and the ad slot (Placement). */
    class Sections(private val sections: List<Any>) : ExplorerState() {
        fun getData(): List<Any> = sections
    }

    class ContainerLoaded(private val channels: List<ContainerBO>) : ExplorerState() {
        fun getData(): List<ContainerBO> = channels
    }

    object Loading : ExplorerState()
    object Empty : ExplorerState()
}

/** Where an ad click leads: a web link (InternalLink), or an app link that the main screen opens (ExternalLink). */
sealed class ClickEvent {
    /**
     * InternalLink and ExternalLink hold the same data, a url string, so only the subclass tells
     * the observer which way to open it.
     */
    class InternalLink(private val url: String) : ClickEvent() {
        fun getData(): String = url
    }

    class ExternalLink(private val url: String) : ClickEvent() {
        fun getData(): String = url
    }
}

/**
 * The channels of the channels page: its subpages, and each of its own items as a channel page
 * holding that item.
 */
fun ContainerBO.children(): List<ContainerBO> = subcontainers + videos.map {
    // Each of the page's own videos becomes a CHANNEL container that reuses the video's id, title,
    // thumbnails and display description, with that video as its only item. For example, 2
    // subpages and 3 videos give 5 channels, with the subpages first.
    ContainerBO(it.id, it.title, it.description.getDisplayString(), it.thumbnails, ContainerTypeBO.CHANNEL, videos = listOf(it))
}

/** A channel is available (featured) when all it holds is free to watch: no subscription, no pay-per-view. */
fun ContainerBO.isAvailable(): Boolean = videos.none { it.subscriptions.isNotEmpty() || it.ppv }

/** The page gives its channels no position of their own: null keeps the page's order. */
fun ContainerBO.position(): Int? = null
