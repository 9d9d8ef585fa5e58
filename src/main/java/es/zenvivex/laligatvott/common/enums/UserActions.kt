package es.zenvivex.laligatvott.common.enums

/** The user actions reported to the services (sent under these names). */
enum class UserActions { OPEN_APP, ADD_AS_FAVORITE, REMOVE_AS_FAVORITE, LOGIN_TRUSTED_APP, UPDATE_PREFERRED_SPORT }
