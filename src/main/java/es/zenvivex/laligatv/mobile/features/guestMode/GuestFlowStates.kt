package es.zenvivex.laligatv.mobile.features.guestMode

import es.zenvivex.laligatv.mobile.features.enums.FlowType

/**
 * The guest flow's next step (MbGuestSubscriptionsParentViewModel.state): a flow starts (Flow),
 * then after the legal acceptance it was skipped (Skipped), the subscriptions are offered to a
 * returning (Prompt) or a new user (Ready), or the video it started from goes on (Loaded);
 * DeleteAccountOkDoneAction marks the step as handled.
 */
sealed class DeleteAccountOkAction {
    object Skipped : DeleteAccountOkAction()
    object Prompt : DeleteAccountOkAction()
    object Ready : DeleteAccountOkAction()
    object Loaded : DeleteAccountOkAction()
    data class Flow(val flowType: FlowType) : DeleteAccountOkAction()
    object DeleteAccountOkDoneAction : DeleteAccountOkAction()
}
