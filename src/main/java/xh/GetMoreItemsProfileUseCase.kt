package xh

import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.ProfileFragmentTypeBO
import profileitems.ProfileItem
import settings.AppSettings

/**
 * The profile's account list: recommended content, my channel, the ad-free subscription, other
 * devices and support as the tenant's feature flags turn them on, and the debug screen in debug
 * builds.
 */
class GetMoreItemsProfileUseCase : UseCase<Unit, List<ProfileItem>>() {
    override suspend fun useCaseFunction(input: Unit): List<ProfileItem> = listOf(
        ProfileItem(ProfileFragmentTypeBO.RecomendedContent, R.string.profile_recommended_content, "profile/recommended"),
        ProfileItem(ProfileFragmentTypeBO.MyChannel, R.string.profile_my_channel, "profile/mychannel"),
        ProfileItem(ProfileFragmentTypeBO.AdSubscription, R.string.profile_ad_subscription, "profile/ad-free"),
        ProfileItem(ProfileFragmentTypeBO.OtherDevices, R.string.profile_other_devices, "profile/devices"),
        ProfileItem(ProfileFragmentTypeBO.Support, R.string.profile_support, "profile/support"),
        ProfileItem(ProfileFragmentTypeBO.Debug, R.string.profile_debug, "profile/debug")
    ).filter { AppSettings.isProfileSectionEnabled(it.section) }
}
