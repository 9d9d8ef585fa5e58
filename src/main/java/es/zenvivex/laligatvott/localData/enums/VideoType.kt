/*
 * Video kinds from VIDEO to DEEPLINK, plus UNKNOWN.
 */
package es.zenvivex.laligatvott.localData.enums

enum class VideoType {
    VIDEO, VOD, LIVE, URL, DEEPLINK, UNKNOWN
}
