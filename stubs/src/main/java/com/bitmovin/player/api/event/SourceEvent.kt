/*
 * Error holds only an Int code, while Bitmovin's also carries a message.
 */
package com.bitmovin.player.api.event

/** Stand-in for the Bitmovin player's source events (not served): none is ever sent. */
sealed class SourceEvent {
    class Error(val code: Int) : SourceEvent()
}
