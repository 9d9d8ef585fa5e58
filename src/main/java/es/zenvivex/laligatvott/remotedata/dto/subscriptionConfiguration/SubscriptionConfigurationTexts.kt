/*
 * Models the block of subscription-related texts that Moshi reads from JSON, with each field bound
 * to the JSON key of the same name. Every text is a LocalizedStringDto, except
 * competitionSelectionTexts, which is a SubscriptionConditionsText. Any key the payload leaves out
 * falls back to a default-constructed instance.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * The generated adapter applies a default only when a key is absent. An explicit JSON null leaves
 * competitionSelectionTexts null, but makes parsing fail for any non-nullable field.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionConfigurationTexts(
    @Json(name = "subscriptionsRequired") val subscriptionsRequired: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "subscriptionsUpgradeToPlus") val subscriptionsUpgradeToPlus: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "subscriptionsWebRedirection") val subscriptionsWebRedirection: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "subscriptionGeoBlocked") val subscriptionGeoBlocked: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "subscriptionGeoBlockedWebRedirection") val subscriptionGeoBlockedWebRedirection: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "competitionSelectionTexts") val competitionSelectionTexts: SubscriptionConditionsText? = SubscriptionConditionsText(),
    @Json(name = "subscriptionNeededTitle") val subscriptionNeededTitle: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "subscriptionNeededSubtitle") val subscriptionNeededSubtitle: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "subscriptionNeededExplanation") val subscriptionNeededExplanation: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "subscriptionProfileTitle") val subscriptionProfileTitle: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "subscriptionProfileSubtitle") val subscriptionProfileSubtitle: LocalizedStringDto = LocalizedStringDto(),
)
