/*
 * Runs the start-up sheets one after another and lets the rating prompt through only when
 * RateAppController allows it, recording the prompt in AccountPreferences.
 */
package rating

import preferences.AccountPreferences
import qf.RateAppController

/**
 * Runs the start-up sheets in order and the rating prompt when the controller allows it.
 */
class RatingManager(
    private val rateAppController: RateAppController,
    private val preferences: AccountPreferences
) {

    suspend fun showDialogs(consents: suspend () -> Unit, legalConditions: suspend () -> Unit) {
        // consents has to finish, however long it suspends, before legalConditions starts.
        consents()
        legalConditions()
    }

    /**
     * The store's review is asked for only when the controller says it is due, and once: asking
     * counts as rated. Nothing here dismisses a rating, so [onDismiss] is not called.
     */
    fun showRatingDialog(onShow: () -> Unit, onDismiss: () -> Unit) {
        if (rateAppController.shouldAskForRating()) {
            // Marking the app as rated before onShow means later checks return false even if the
            // prompt never appears.
            preferences.setRated()
            onShow()
        }
    }

    /**
     * Resets the launch count that the controller compares with its threshold.
     */
    fun reset() = preferences.resetLaunches()
}
