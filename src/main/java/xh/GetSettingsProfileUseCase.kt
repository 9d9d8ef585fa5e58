package xh

import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.ProfileFragmentTypeBO
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import preferences.SharedPreferencesStore
import profileitems.ProfileItem
import settings.AppSettings

/**
 * The profile's settings list: the user's subscription (or the offer, without one) and pay-per-view
 * purchases (as the invoices link does, only for a user with one), then notifications, country,
 * consents and the privacy center, as the tenant's feature flags turn them on. It depends on the
 * purchases, so the profile asks again when they change.
 */
class GetSettingsProfileUseCase : UseCase<Unit, List<ProfileItem>>() {
    override suspend fun useCaseFunction(input: Unit): List<ProfileItem> = with(AppSettings) {
        listOfNotNull(
            when {
                !isSubscriptionsEnabled() -> null
                SubscriptionsUtils.hasActiveUserSubscription() ->
                    ProfileItem(ProfileFragmentTypeBO.YourSubscription, R.string.profile_your_subscription, "profile/subscription")
                else -> ProfileItem(ProfileFragmentTypeBO.PurchaseSubscription, R.string.profile_purchase_subscription, "profile/subscribe")
            },
            ProfileItem(ProfileFragmentTypeBO.PurchasePPV, R.string.profile_ppv_purchases, "profile/purchases")
                .takeIf { isPpvEnabled() && SharedPreferencesStore.getPpvPurchases().isNotEmpty() },
            ProfileItem(ProfileFragmentTypeBO.Notifications, R.string.profile_notifications, "profile/notifications")
                .takeIf { isProfileSectionEnabled(ProfileFragmentTypeBO.Notifications) },
            ProfileItem(ProfileFragmentTypeBO.Country, R.string.profile_country, "profile/country"),
            ProfileItem(ProfileFragmentTypeBO.Consents, R.string.profile_consents, "profile/consents")
                .takeIf { isProfileSectionEnabled(ProfileFragmentTypeBO.Consents) },
            ProfileItem(ProfileFragmentTypeBO.OneTrust, R.string.profile_privacy_center, "profile/privacy-center")
                .takeIf { isProfileSectionEnabled(ProfileFragmentTypeBO.OneTrust) }
        )
    }
}
