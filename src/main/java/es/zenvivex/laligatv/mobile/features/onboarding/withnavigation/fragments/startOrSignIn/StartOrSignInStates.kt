/*
 * Two state streams for the welcome screen. View states carry the outcome of a step, such as an
 * AppAuth AuthorizationRequest to launch or the updated UserBO. Navigation states say what sits
 * over the screen: nothing, the legal conditions, a loader, or an error.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

import es.zenvivex.laligatvott.domain.model.UserBO
import events.Event
import net.openid.appauth.AuthorizationRequest

/**
 * What the welcome screen does next (MbStartOrSignInViewModel.getState): on to the subscription
 * step and home (ExploreAllowed) or to the favourite sports first (ExploreDenied), open the sign-in page
 * (Authenticate), follow the signed-in user (UserUpdated), open the privacy policy
 * (OpenPrivacyPolicy) or the terms (OpenTerms) from the consents sheet, and the loader's states.
 */
sealed class StartOrSignInViewState {
    object Processing : StartOrSignInViewState()
    object ExploreAllowed : StartOrSignInViewState()
    object ExploreDenied : StartOrSignInViewState()
    /**
     * The request from which the sign-in page is launched.
     */
    data class Authenticate(val value: AuthorizationRequest) : StartOrSignInViewState()
    data class UserUpdated(val value: UserBO) : StartOrSignInViewState()
    data class OpenPrivacyPolicy(val value: Event<Boolean>) : StartOrSignInViewState()
    data class OpenTerms(val value: Event<Boolean>) : StartOrSignInViewState()
    object Error : StartOrSignInViewState()
    object Idle : StartOrSignInViewState()
}

/**
 * The welcome screen's status (MbStartOrSignInViewModel.getNavigation): nothing running (Hidden),
 * the consents and legal conditions to accept (LegalConditions), loading, or an error; LoginFailed
 * is a sign-in that failed.
 */
sealed class StartOrSignInNavigation {
    object Hidden : StartOrSignInNavigation()
    object LegalConditions : StartOrSignInNavigation()
    object Loading : StartOrSignInNavigation()
    object Error : StartOrSignInNavigation()
    object LoginFailed : StartOrSignInNavigation()
}
