/*
 * Reacts to a failed login by logging the backend error message read from the intent, sending
 * exception telemetry, then posting LoginFailed for observers.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

import android.content.Intent
import codeflow.errorMessage
import logging.ExceptionLogger

internal class ActivityLoginSuccessfulErrorHandler(private val intent: Intent?, private val model: MbStartOrSignInViewModel) : suspend (Throwable) -> Unit {
    override suspend fun invoke(exception: Throwable) {
        val backendError = intent.errorMessage()
        ExceptionLogger.log("BackendError: $backendError")
        model.sendExceptionTelemetry()
        // postValue hands delivery to the main thread, so any coroutine dispatcher may call it.
        model.navigationLiveData.postValue(StartOrSignInNavigation.LoginFailed)
    }
}
