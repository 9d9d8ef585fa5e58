/*
 * Swallows whatever Throwable it receives; being suspend, it fits coroutine error callbacks.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

internal class SendPortadaTelemetryErrorHandler : suspend (Throwable) -> Unit {
    override suspend fun invoke(exception: Throwable) {
        // The error is ignored.
    }
}
