package es.zenvivex.laligatv.mobile.features.chromecast.models

/** An audio track of the video on the cast device, named by its language. */
data class Audio(val language: String)
