package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * config.params.platform of GET /api/v1/tenants/{tenantId}/config/{clientId}: the service
 * addresses and platform settings read into Configuration.
 */
@JsonClass(generateAdapter = true)
data class PlatformDto(
    @Json(name = "back") val back: BackDto,
    @Json(name = "urlBaseDsp") val urlBaseDsp: String?,
    @Json(name = "baseDspUrlWithoutVersion") val baseDspUrlWithoutVersion: String?,
    @Json(name = "dspOauthBaseUrl") val dspOauthBaseUrl: String?,
    @Json(name = "dspCompleteScope") val dspCompleteScope: String?,
    @Json(name = "tenant") val tenant: String?,
    @Json(name = "redirectUrl") val redirectUrl: String?,
    @Json(name = "subscriptionBaseUrl") val subscriptionBaseUrl: String?,
    @Json(name = "subscriptionsConfigURL") val subscriptionsConfigURL: String?,
    @Json(name = "subscriptionWSUrl") val subscriptionWSUrl: String?,
    @Json(name = "legalConditionsClientId") val legalConditionsClientId: String?,
    @Json(name = "minimalAppVersion") val minimalAppVersion: String?,
    @Json(name = "chromeCastAppId") val chromeCastAppId: String?,
    @Json(name = "analytics") val analytics: AnalyticsDto?,
    @Json(name = "banners") val banners: BannerConfigurationDto?,
    @Json(name = "ads") val ads: List<ConfigurationAdsDto>?,
    @Json(name = "betConfig") val betConfig: BetConfigDto?
)
