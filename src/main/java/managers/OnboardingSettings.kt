/*
 * Holds how onboarding was entered for the whole process; it starts as NONE and changes only
 * through setMode.
 */
package managers

import es.zenvivex.laligatv.mobile.features.enums.OnboardingModes

/** How onboarding was entered, kept for the screens that follow. */
object OnboardingSettings {
    var mode: OnboardingModes = OnboardingModes.NONE
        private set

    fun setMode(mode: OnboardingModes) {
        this.mode = mode
    }
}
