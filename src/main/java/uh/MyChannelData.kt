package uh

import es.zenvivex.laligatvott.domain.model.VideoBO

/** The user's channel: the videos of its subsections, in section and subsection order. */
data class MyChannelData(val videos: List<VideoBO>)
