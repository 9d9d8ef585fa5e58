/*
 * Sets a container's videos through two extensions, one replacing the list and one extending it.
 */
package containerutils

import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

/** Replaces the container's videos. */
fun ContainerBO.updateVideos(videos: List<VideoBO>) {
    this.videos = videos
}

/** Appends the videos to the container's own. */
fun ContainerBO.addVideos(videos: List<VideoBO>) {
    // Builds a new list with the existing videos first and keeps duplicates, so [a, b] plus [b, c]
    // gives [a, b, b, c].
    this.videos = this.videos + videos
}
