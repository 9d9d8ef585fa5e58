/*
 * Seven tab kinds with no fields; ordinal follows declaration order, with HOME first.
 */
package es.zenvivex.laligatvott.domain.enums

enum class TabTypesBO {
    HOME, EXPLORE, SCHEDULES, LEAGUES, MYCHANNEL, SEARCH, PROFILE
}
