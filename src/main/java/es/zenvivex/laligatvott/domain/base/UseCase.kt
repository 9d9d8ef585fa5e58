package es.zenvivex.laligatvott.domain.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class UseCase<in I, out O> {

    open val dispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * useCaseFunction always runs on dispatcher, whatever context the caller uses. Subclasses may
     * override it.
     */
    suspend fun execute(parameter: I): O = withContext(dispatcher) {
        useCaseFunction(parameter)
    }

    suspend operator fun invoke(parameter: I): O = execute(parameter)

    abstract suspend fun useCaseFunction(input: I): O
}
