package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

class SetConsentsFailureHandler {
    /**
     * Returns normally for any error, so the caller carries on.
     */
    suspend fun invoke(error: Throwable) {
        // The failure is ignored.
    }
}
