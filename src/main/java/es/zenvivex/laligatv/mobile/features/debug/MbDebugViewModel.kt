/*
 * Loads debug configuration as string pairs on each viewCreated call and exposes it only as
 * read-only LiveData.
 */
package es.zenvivex.laligatv.mobile.features.debug

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import usecases.GetMbDebugConfigurationUseCase

class MbDebugViewModel(private val getMbDebugConfigurationUseCase: GetMbDebugConfigurationUseCase): ViewModel() {

    private val mutableConfiguration = MutableLiveData<List<Pair<String,String>>>()
    val configuration = mutableConfiguration as LiveData<List<Pair<String, String>>>

    fun viewCreated() {
        viewModelScope.launch {
            // postValue works from any thread, and each load replaces the previous list.
            mutableConfiguration.postValue(getMbDebugConfigurationUseCase.execute(Unit))
        }
    }
}
