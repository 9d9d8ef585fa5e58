/*
 * Groups the configuration sections: params, feature flags, page ids and contact info, plus
 * optional localized contact info.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * If any non-null section is missing, the generated adapter fails; only contactInfoLocalized may
 * be absent.
 */
@JsonClass(generateAdapter = true)
data class ConfigInformationDto(
    @Json(name = "params")
    val params: ParamsDto,
    @Json(name = "featureFlags")
    val featureFlags: FeatureFlagsDto,
    @Json(name = "pageIds")
    val pageIds: PageIdsDto,
    @Json(name = "contactInfo")
    val contactInfo: ContactInfoDto,
    @Json(name = "contactInfoLocalized")
    val contactInfoLocalized: ContactInfoLocalizedDto?
)
