/*
 * Builds the other-devices list: takeIf turns the TV item into null when activation is disabled,
 * and listOfNotNull drops it, so the result is [tv, web] when enabled and just [web] otherwise,
 * with order kept.
 */
package ei

import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.ProfileFragmentTypeBO
import profileitems.ProfileItem
import settings.AppSettings

/**
 * The other devices the service runs on, each with the page that sets it up (its deepLink): the
 * smart-TV activation when the tenant turns it on, and the web.
 */
class GetItemsOtherDevicesUseCase : UseCase<Unit, List<ProfileItem>>() {
    override suspend fun useCaseFunction(input: Unit): List<ProfileItem> = listOfNotNull(
        ProfileItem(ProfileFragmentTypeBO.OtherDevices, R.string.other_devices_tv, AppSettings.activateTvUrl)
            .takeIf { AppSettings.isActivateTvEnabled() },
        ProfileItem(ProfileFragmentTypeBO.OtherDevices, R.string.other_devices_web, AppSettings.webUrl)
    )
}
