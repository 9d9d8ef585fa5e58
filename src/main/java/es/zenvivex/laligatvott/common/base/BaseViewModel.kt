package es.zenvivex.laligatvott.common.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    /** Two lambdas: the trailing one is the error handler. */
    fun executeUseCase(
            action: suspend CoroutineScope.() -> Unit,
            exceptionHandler: suspend (Throwable) -> Unit
    ) = executeUseCase(action, exceptionHandler, null)

    fun executeUseCase(
            action: suspend CoroutineScope.() -> Unit,
            exceptionHandler: suspend (Throwable) -> Unit,
            finallyHandler: (suspend () -> Unit)? = null
    ) {
        // Runs in viewModelScope, so clearing the ViewModel cancels it; finallyHandler runs after
        // success or failure alike.
        viewModelScope.launch {
            try {
                action()
            } catch (ex: Throwable) {
                exceptionHandler(ex)
            } finally {
                finallyHandler?.invoke()
            }
        }
    }

    /**
     * The same run under the names the view models give its parts: one operation, its error
     * handler, and a preAction that runs first.
     */
    fun executeUseCase(
            action: (suspend CoroutineScope.() -> Unit)? = null,
            onError: (suspend (Throwable) -> Unit)? = null,
            preAction: (suspend () -> Unit)? = null,
            operation: (suspend CoroutineScope.() -> Unit)? = null,
            lbdBlock: (suspend CoroutineScope.() -> Unit)? = null,
            lbdOnError: (suspend (Throwable) -> Unit)? = null,
            block: (suspend CoroutineScope.() -> Unit)? = null,
            onSuccess: (suspend CoroutineScope.() -> Unit)? = null,
            onFailure: (suspend (Throwable) -> Unit)? = null,
            execute: (suspend CoroutineScope.() -> Unit)? = null,
            error: (suspend (Throwable) -> Unit)? = null,
            usecaseCall: (suspend CoroutineScope.() -> Unit)? = null,
            execution: (suspend CoroutineScope.() -> Unit)? = null,
            exceptionBlock: (suspend (Throwable) -> Unit)? = null,
            useCase: (suspend CoroutineScope.() -> Unit)? = null,
            errorAction: (suspend (Throwable) -> Unit)? = null
    ) = executeUseCase({
        preAction?.invoke()
        (action ?: operation ?: lbdBlock ?: block ?: onSuccess ?: execute ?: usecaseCall ?: execution
            ?: useCase)?.invoke(this)
    }, { (onError ?: lbdOnError ?: onFailure ?: error ?: exceptionBlock ?: errorAction)?.invoke(it) })

    /** onComplete (or onCompletion) runs after the operation, whether it failed or not. */
    fun executeUseCaseWithCompletion(
            operation: (suspend CoroutineScope.() -> Unit)? = null,
            onError: suspend (Throwable) -> Unit,
            onComplete: (suspend () -> Unit)? = null,
            action: (suspend CoroutineScope.() -> Unit)? = null,
            onCompletion: (suspend () -> Unit)? = null
    ) = executeUseCase({ (operation ?: action)?.invoke(this) }, onError, onComplete ?: onCompletion)

    fun executeUseCaseWithFinish(
            usecaseCall: suspend CoroutineScope.() -> Unit,
            onError: suspend (Throwable) -> Unit,
            onFinish: suspend () -> Unit
    ) = executeUseCase(usecaseCall, onError, onFinish)

    /** then runs after the action, whether it failed or not. */
    fun executeUseCaseThen(
            action: suspend CoroutineScope.() -> Unit,
            onError: suspend (Throwable) -> Unit,
            then: suspend () -> Unit
    ) = executeUseCase(action, onError, then)

    fun executeUseCaseAndThen(
            action: suspend CoroutineScope.() -> Unit,
            onError: suspend (Throwable) -> Unit,
            then: suspend () -> Unit
    ) = executeUseCase(action, onError, then)

    fun launchCatching(
            action: suspend CoroutineScope.() -> Unit,
            onError: suspend (Throwable) -> Unit
    ) = executeUseCase(action, onError)
}
