/*
 * Holds on/off switches read from a remote configuration JSON object, which Moshi decodes into one
 * immutable value. Each JSON key is matched by its exact @Json name. So keys such as
 * "profileSection.support" or "channel-list" are single flat keys, not nested objects or paths.
 * Callers read the properties directly and must decide what a null means, since most switches have
 * no default.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter sets each nullable switch to null when its key is missing or holds null.
 * Only profileSectionMyChannel has a default: a missing key gives false, but an explicit JSON null
 * for it makes decoding fail with a JsonDataException. Keys not declared here are skipped.
 */
@JsonClass(generateAdapter = true)
data class FeatureFlagsDto(
    @Json(name = "profileSection.recommendedContent") val profileSectionRecommendedContent: Boolean?,
    @Json(name = "profileSection.activateSmartTv") val profileSectionActivateSmartTv: Boolean?,
    @Json(name = "profileSection.notifications") val profileSectionNotifications: Boolean?,
    @Json(name = "profileSection.devices") val profileSectionDevices: Boolean?,
    @Json(name = "profileSection.support") val profileSectionSupport: Boolean?,
    @Json(name = "profileSection.myChannel") val profileSectionMyChannel: Boolean = false,
    @Json(name = "onboarding.recommendedContent") val onBoardingRecommendedContent: Boolean?,
    @Json(name = "onlyRegisteredUsers") val onlyRegisteredUsers: Boolean?,
    @Json(name = "containerNavigation") val containerNavigation: Boolean?,
    @Json(name = "mySpace") val mySpace: Boolean?,
    @Json(name = "devices") val devices: Boolean?,
    @Json(name = "sports") val sports: Boolean?,
    @Json(name = "exploreSection.channels") val channels: Boolean?,
    @Json(name = "exploreSection.search") val search: Boolean?,
    @Json(name = "user.profile.favouriteSport") val userProfileFavouriteSport: Boolean?,
    @Json(name = "user.profile.favouriteTeam") val userProfileFavouriteTeam: Boolean?,
    @Json(name = "user.profile.activateTV") val userProfileActivateTV: Boolean?,
    @Json(name = "user.profile.consents") val userProfileConsents: Boolean?,
    @Json(name = "channel-list") val channelList: Boolean?,
    @Json(name = "my-channel") val myChannel: Boolean?,
    @Json(name = "profile.favouriteSports") val profileFavouriteSports: Boolean?,
    @Json(name = "profile.favouriteTeams") val profileFavouriteTeams: Boolean?,
    @Json(name = "subscriptions") val subscriptions: Boolean?,
    @Json(name = "purchases") val purchases: Boolean?,
    @Json(name = "ppvPurchases") val ppvPurchases: Boolean?,
    @Json(name = "timeshiftAvailable") val timeshiftAvailable: Boolean?,
    @Json(name = "ads") val ads: Boolean?,
    @Json(name = "chromecast") val chromecast: Boolean?,
    @Json(name = "analytics.youbora") val youbora: Boolean?,
    @Json(name = "analytics.pumpjack") val analyticsPumpjack: Boolean?,
    @Json(name = "oneTrust") val oneTrust: Boolean?,
    @Json(name = "scheduledCountDown") val scheduledCountDown: Boolean?,
)
