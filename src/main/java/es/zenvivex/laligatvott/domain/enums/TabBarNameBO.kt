/*
 * Seven tab names, as many as TabTypesBO has; neither enum carries data.
 */
package es.zenvivex.laligatvott.domain.enums

enum class TabBarNameBO {
    INICIO, EXPLORAR, DIRECTOS_PROGRAMADOS, LEAGUE, MI_CANAL, BUSCADOR, PERFIL
}
