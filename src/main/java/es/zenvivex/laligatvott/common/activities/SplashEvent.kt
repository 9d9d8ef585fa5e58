/*
 * Two sealed sets the splash reacts to: SplashEvent for the configuration result, and
 * SplashActivityActions for navigation, the login prompt or a network error.
 */
package es.zenvivex.laligatvott.common.activities

/** Outcome of the configuration step of the splash. */
sealed class SplashEvent {
    object ErrorEvent : SplashEvent()
    object KruxInitEvent : SplashEvent()
}

/** What the splash's session step asks the activity to do. */
sealed class SplashActivityActions {
    object NextActivity : SplashActivityActions()
    object ShowForceLoginDialog : SplashActivityActions()
    object ShowNetworkError : SplashActivityActions()
}
