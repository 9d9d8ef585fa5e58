package es.zenvivex.laligatvott.common.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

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

}
