/*
 * Four constants: the container first, then one per stored kind.
 */
package es.zenvivex.laligatvott.common.enums

/** The ids of the my-channel container and of its rails, one for each kind of stored video. */
enum class ContainerNames {
    MYCHANNEL, FAVORITE, PLAYING, SCHEDULED
}
