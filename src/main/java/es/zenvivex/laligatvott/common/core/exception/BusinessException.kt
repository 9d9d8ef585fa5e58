package es.zenvivex.laligatvott.common.core.exception

/** A refusal from a server that the app handles by its kind (see responses.checkResponse). */
class BusinessException(val errorType: ErrorType) : Exception(errorType.name)
