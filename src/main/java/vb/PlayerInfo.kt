package vb

/** Where playback stands when a player interaction is reported. */
data class PlayerInfo(
    val platform: String,
    val position: Long,
    val duration: Long,
    val quality: String = ""
)
