package uh

import es.zenvivex.laligatvott.domain.model.VideoBO

/**
 * The user's channel: the videos of its subsections, in section and subsection order, and its
 * title (the first section's name).
 */
data class MyChannelData(val videos: List<VideoBO>, val title: String = "")
