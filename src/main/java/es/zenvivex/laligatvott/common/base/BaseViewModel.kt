package es.zenvivex.laligatvott.common.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    /** Two lambdas: the trailing one is the error handler. */
    fun executeUseCase(
            action: suspend CoroutineScope.() -> Unit,
            onError: suspend (Throwable) -> Unit
    ) = executeUseCase(action, onError, null)

    fun executeUseCase(
            action: suspend CoroutineScope.() -> Unit,
            onError: suspend (Throwable) -> Unit,
            finallyHandler: (suspend () -> Unit)? = null
    ) {
        // Runs in viewModelScope, so clearing the ViewModel cancels it; finallyHandler runs after
        // success or failure alike.
        viewModelScope.launch {
            try {
                action()
            } catch (ex: Throwable) {
                onError(ex)
            } finally {
                finallyHandler?.invoke()
            }
        }
    }
}

/**
 * The same run with every part optional: an action, a preAction that runs first, and the error
 * handler. Members come first in resolution, so calls that fit a member's form keep to it.
 */
fun BaseViewModel.executeUseCase(
        action: (suspend CoroutineScope.() -> Unit)? = null,
        preAction: (suspend () -> Unit)? = null,
        onError: (suspend (Throwable) -> Unit)? = null
) = executeUseCase({
    preAction?.invoke()
    action?.invoke(this)
}, { onError?.invoke(it) })
