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
        consents()
        legalConditions()
    }

    /** The prompt shows once: showing it counts as rated. */
    fun showRatingDialog(onShow: () -> Unit, onDismiss: () -> Unit) {
        if (rateAppController.shouldAskForRating()) {
            preferences.setRated()
            onShow()
        } else {
            onDismiss()
        }
    }

    fun reset() = preferences.resetLaunches()
}
