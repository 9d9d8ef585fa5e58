/*
 * Two sealed hierarchies, one for each guest view model's observed state. Only Flow and LoggedIn
 * carry data; the rest are singletons compared by identity. Because both hierarchies are sealed, a
 * when over either can cover every case.
 */
package es.zenvivex.laligatv.mobile.features.guestMode

import es.zenvivex.laligatv.mobile.features.enums.FlowType
import es.zenvivex.laligatvott.domain.model.UserBO

/**
 * The guest flow's next step (MbGuestSubscriptionsParentViewModel.state): a flow starts (Flow),
 * then after the legal acceptance it was skipped (Skipped), the subscriptions are offered to a
 * returning (Prompt) or a new user (Ready), or the video it started from goes on (Loaded);
 * Handled ends the step, and the guest screens close.
 */
sealed class GuestFlowStep {
    object Skipped : GuestFlowStep()
    object Prompt : GuestFlowStep()
    object Ready : GuestFlowStep()
    object Loaded : GuestFlowStep()
    /**
     * This carries whether the flow is sign-in or register. It is the only step the parent
     * fragment maps to no action.
     */
    data class Flow(val flowType: FlowType) : GuestFlowStep()
    object Handled : GuestFlowStep()
}

/**
 * How the guest's sign-in went (MbGuestSignInViewModel.state): signed in (LoggedIn, with whether
 * the account is new), then done (Completed: the policy is accepted next) or, for a returning
 * user, eligible for a subscription or not; Failed shows the error.
 */
sealed class MbGuestState {
    object Failed : MbGuestState()
    object Completed : MbGuestState()
    object Eligible : MbGuestState()
    object NotEligible : MbGuestState()
    /**
     * isRegister tells a new account from a returning one.
     */
    data class LoggedIn(val isRegister: Boolean, val user: UserBO) : MbGuestState()
}
