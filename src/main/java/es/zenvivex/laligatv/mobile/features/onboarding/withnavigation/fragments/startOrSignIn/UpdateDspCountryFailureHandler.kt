/*
 * Accepts a failure from the Dsp country update and drops it without any action.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

class UpdateDspCountryFailureHandler {

    suspend fun invoke(failure: Throwable) {
        // The failure is ignored.
    }
}
