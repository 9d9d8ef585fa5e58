package es.zenvivex.laligatvott.remotedata.dto.backend

/** Response of GET /api/videos/{id}/uris: {sources, drm, drmMetadata}, the shape of UrisDto. */
typealias ResponseUriDto = UrisDto
