/*
 * Lists the states the notifications screen observes; only Status carries data, the on or off
 * flag, and the rest are singletons.
 */
package es.zenvivex.laligatv.mobile.features.profile

/** What the notifications screen shows: loading, the stored status, the enable dialog, a saved choice, loading done. */
sealed class NotificationsState {
    object Loading : NotificationsState()
    class Status(val status: Boolean) : NotificationsState()
    object ShowEnableDialog : NotificationsState()
    object NotificationsSaved : NotificationsState()
    object LoadingFinished : NotificationsState()
}
