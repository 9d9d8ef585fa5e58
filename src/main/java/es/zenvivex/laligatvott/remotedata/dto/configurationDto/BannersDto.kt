/*
 * Holds banner settings read from JSON, with one optional BannerDto for each of eight named slots:
 * three home slots, player, explore, two containers and myChannel.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every slot is nullable, so the Moshi-generated adapter sets a missing key to null instead of
 * failing.
 */
@JsonClass(generateAdapter = true)
data class BannersDto(
    @Json(name = "home1")
    val home1: BannerDto?,
    @Json(name = "home2")
    val home2: BannerDto?,
    @Json(name = "home3")
    val home3: BannerDto?,
    @Json(name = "player")
    val player: BannerDto?,
    @Json(name = "explore")
    val explore: BannerDto?,
    @Json(name = "container1")
    val container1: BannerDto?,
    @Json(name = "container2")
    val container2: BannerDto?,
    @Json(name = "myChannel")
    val myChannel: BannerDto?
)
