/*
 * A plain enum of profile screens in alphabetical order; it carries no data.
 */
package es.zenvivex.laligatvott.domain.enums

enum class ProfileFragmentTypeBO {
    AdSubscription, Consents, Country, Debug, MyChannel, Notifications, OneTrust, OtherDevices,
    PurchasePPV, PurchaseSubscription, RecomendedContent, Support, YourSubscription
}
