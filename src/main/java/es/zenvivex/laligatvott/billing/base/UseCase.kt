/*
 * Runs a subclass's doExecute on a dispatcher that subclasses can override, which is IO by
 * default, so callers only need to suspend.
 */
package es.zenvivex.laligatvott.billing.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class UseCase<in I, out O> {

    open val dispatcher: CoroutineDispatcher = Dispatchers.IO

    suspend fun execute(input: I): O = withContext(dispatcher) {
        doExecute(input)
    }

    abstract suspend fun doExecute(input: I): O
}
