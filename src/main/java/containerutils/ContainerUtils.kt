package containerutils

import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

/** Replaces the container's videos. */
fun ContainerBO.updateVideos(videos: List<VideoBO>) {
    this.videos = videos
}
