package videoutils

import es.zenvivex.laligatvott.domain.model.VideoBO

/** A deleted asset still listed in a page comes back without an id. */
val VideoBO.isDeleted: Boolean
    get() = id.isEmpty()
