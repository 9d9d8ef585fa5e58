package es.zenvivex.laligatvott.domain.model

import es.zenvivex.laligatvott.localData.entities.DRMMetadata
import es.zenvivex.laligatvott.localData.entities.Source
import java.io.Serializable

/** Where a video plays from (GET /api/videos/{id}/uris) and its DRM licence data. */
data class ManifestBO(
    var isDrm: Boolean = false,
    var source: Source = Source(),
    var drmMetadata: DRMMetadata? = null
) : Serializable
