/*
 * Only LoggedIn carries data, the signed-in user. As a data class, two LoggedIn values with equal
 * users are equal.
 */
package es.zenvivex.laligatv.mobile.features.splash

import es.zenvivex.laligatvott.domain.model.UserBO

/** Where the splash goes next. */
sealed class SplashAction {
    object Waiting : SplashAction()
    object OnboardingRequired : SplashAction()
    object MainRequired : SplashAction()
    data class LoggedIn(val user: UserBO) : SplashAction()
}
