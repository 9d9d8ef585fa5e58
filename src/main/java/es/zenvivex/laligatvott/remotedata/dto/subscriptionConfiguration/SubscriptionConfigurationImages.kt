/*
 * Maps a JSON object of nine named keys one-to-one onto LocalizedStringDto properties, which Moshi
 * fills when the enclosing configuration is parsed. The properties are mutable, so callers can
 * replace entries after parsing.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

/**
 * Moshi's generated adapter keeps the empty LocalizedStringDto default for any key missing from
 * the JSON. An explicit null for a key fails parsing, because every property is non-null.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionConfigurationImages (
    @Json(name = "profile")
    var profile: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "welcomeScreenHeaderNoSubsCrop")
    var welcomeScreenHeaderNoSubsCrop: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "welcomeScreenIcons")
    var welcomeScreenIcons: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "profileSubscription")
    var profileSubscription: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "registerNeededSubscriptions")
    var registerNeededSubscriptions: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "registerNeededFree")
    var registerNeededFree: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "qrRedirect")
    var qrRedirect: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "subscriptionNeededDialog")
    var subscriptionNeededDialog: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "welcomeScreenHeader")
    var welcomeScreenHeader: LocalizedStringDto = LocalizedStringDto()
)
