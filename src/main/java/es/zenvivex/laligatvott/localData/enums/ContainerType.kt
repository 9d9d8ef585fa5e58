/*
 * Two container kinds, CHANNEL and OTHER; no default is set here.
 */
package es.zenvivex.laligatvott.localData.enums

enum class ContainerType {
    CHANNEL, OTHER
}
