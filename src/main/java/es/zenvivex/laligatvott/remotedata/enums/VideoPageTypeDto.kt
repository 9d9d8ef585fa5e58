/*
 * Video page kinds, from VOD and LIVE streams to URL and DEEPLINK targets.
 */
package es.zenvivex.laligatvott.remotedata.enums

enum class VideoPageTypeDto {

    VIDEO,

    VOD,

    LIVE,

    URL,

    DEEPLINK,
}
