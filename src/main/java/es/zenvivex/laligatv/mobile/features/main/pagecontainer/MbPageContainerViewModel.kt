/*
 * Fetches a page container by id and reports the result through status: Loading, then either
 * Loaded with the fetched container or Error.
 */
package es.zenvivex.laligatv.mobile.features.main.pagecontainer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.usecase.container.GetContainerUseCase

/** Loads the page a page container shows: the container with its subpages. */
class MbPageContainerViewModel(private val getContainerUseCase: GetContainerUseCase) : BaseViewModel() {

    private val _status = MutableLiveData<PageContainerStatus>()
    val status: LiveData<PageContainerStatus> = _status

    fun loadContainer(container: ContainerBO) {
        // Loading is set before the fetch starts. Only the passed container's id is used, and the
        // container in Loaded is the one the use case returns.
        _status.value = PageContainerStatus.Loading
        executeUseCase({
            _status.value = PageContainerStatus.Loaded(getContainerUseCase.execute(container.id))
        }, { _status.value = PageContainerStatus.Error })
    }
}
