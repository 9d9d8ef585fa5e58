/*
 * Two kinds; ContainerBO uses OTHER when no type is given.
 */
package es.zenvivex.laligatvott.domain.enums

enum class ContainerTypeBO {
    CHANNEL, OTHER
}
