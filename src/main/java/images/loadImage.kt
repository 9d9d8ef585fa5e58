/*
 * A top-level shortcut to ImageLoader's load for an existing request.
 */
package images

fun loadImage(request: ImageRequest) = ImageLoader.load(request)
