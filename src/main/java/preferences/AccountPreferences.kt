package preferences

import android.content.Context

/**
 * This install's rating and legal-prompt state.
 */
class AccountPreferences(context: Context) {

    private val preferences = context.getSharedPreferences("account_preferences", Context.MODE_PRIVATE)

    /** Counts this start of the app. */
    fun initialize() {
        preferences.edit().putInt(KEY_LAUNCHES, launches() + 1).apply()
    }

    fun launches(): Int = preferences.getInt(KEY_LAUNCHES, 0)

    fun resetLaunches() = preferences.edit().putInt(KEY_LAUNCHES, 0).apply()

    fun isRated(): Boolean = preferences.getBoolean(KEY_RATED, false)

    fun hasRated(): Boolean = isRated()

    fun setRated() = preferences.edit().putBoolean(KEY_RATED, true).apply()

    /** The legal conditions stay pending until the current policy has been applied once. */
    fun isLegalPending(): Boolean = preferences.getBoolean(KEY_LEGAL_PENDING, true)

    fun setLegalPending(pending: Boolean) = preferences.edit().putBoolean(KEY_LEGAL_PENDING, pending).apply()

    /** The legal notice is required until the prompt has reached its last step. */
    fun isLegalRequired(): Boolean = preferences.getInt(KEY_LEGAL_PROMPT_STEP, 0) < LAST_LEGAL_PROMPT_STEP

    fun setLegalPromptStep(step: Int) = preferences.edit().putInt(KEY_LEGAL_PROMPT_STEP, step).apply()

    fun setLaLigaConsent(accepted: Boolean) = preferences.edit().putBoolean(KEY_LEAGUE_CONSENT, accepted).apply()

    fun setOtherConsent(accepted: Boolean) = preferences.edit().putBoolean(KEY_OTHER_CONSENT, accepted).apply()

    /** Forgets everything stored for the account that logs out. */
    fun clearAccount() = preferences.edit().clear().apply()

    private companion object {
        const val KEY_LAUNCHES = "launches"
        const val KEY_RATED = "rated"
        const val KEY_LEGAL_PENDING = "legal_pending"
        const val KEY_LEGAL_PROMPT_STEP = "legal_prompt_step"
        const val KEY_LEAGUE_CONSENT = "league_consent"
        const val KEY_OTHER_CONSENT = "other_consent"
        const val LAST_LEGAL_PROMPT_STEP = 10
    }
}
