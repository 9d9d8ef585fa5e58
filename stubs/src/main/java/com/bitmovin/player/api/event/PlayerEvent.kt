/*
 * Has fewer fields than Bitmovin's classes: the event carries no old quality, and a quality holds
 * only its bitrate.
 */
package com.bitmovin.player.api.event

/** Stand-in for the Bitmovin player's events (not served): no Bitmovin player ever sends one. */
sealed class PlayerEvent {
    class VideoPlaybackQualityChanged(val newVideoQuality: VideoQuality?) : PlayerEvent()
}

/** Stand-in for Bitmovin's video quality: its bitrate. */
class VideoQuality(val bitrate: Int)
