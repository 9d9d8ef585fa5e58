/*
 * All outcomes are singleton objects with no data, so a receiver tells them apart by identity in a
 * when.
 */
package es.zenvivex.laligatv.mobile.features.guestMode

/** How the guest sign-in/register flow ended, for the main screen to follow up. */
sealed class GuestAction {
    object Reset : GuestAction()
    object Video : GuestAction()
    object Profile : GuestAction()
    object SubscriptionProfile : GuestAction()
    object Close : GuestAction()
}
