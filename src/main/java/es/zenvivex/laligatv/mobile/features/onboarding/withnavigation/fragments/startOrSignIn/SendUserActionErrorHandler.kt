/*
 * Unlike the handlers that drop errors, this suspend callback passes each Throwable to
 * ExceptionLogger and then returns.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

import logging.ExceptionLogger

internal class SendUserActionErrorHandler : suspend (Throwable) -> Unit {
    override suspend fun invoke(exception: Throwable) {
        ExceptionLogger.log(exception)
    }
}
