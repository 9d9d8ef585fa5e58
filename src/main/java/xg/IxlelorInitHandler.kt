package xg

import es.zenvivex.laligatvott.domain.model.VideoBO

/** Told when a video is ready, with its start time in seconds. */
interface IxlelorInitHandler {
    fun initIxlelor(video: VideoBO, startTime: Double)
}
