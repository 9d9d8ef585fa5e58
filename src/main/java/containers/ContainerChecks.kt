package containers

import es.zenvivex.laligatvott.domain.model.ContainerBO

/** A container with videos or subcontainers to show. */
fun ContainerBO.hasContent(): Boolean = videos.isNotEmpty() || subcontainers.isNotEmpty()

/**
 * A container that came back with nothing, not even its name: the use case builds one from the
 * requested id when the fetch returns none.
 */
fun ContainerBO.hasError(): Boolean = name.isEmpty() && !hasContent()
