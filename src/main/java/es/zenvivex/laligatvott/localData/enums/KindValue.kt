/*
 * Item kinds video and page; the names are lower-case, so name() yields lower-case strings.
 */
package es.zenvivex.laligatvott.localData.enums

enum class KindValue {
    video, page
}
