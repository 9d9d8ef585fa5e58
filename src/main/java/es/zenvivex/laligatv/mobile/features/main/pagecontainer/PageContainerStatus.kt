/*
 * The load states of a page container: in progress, loaded with its container, or failed.
 */
package es.zenvivex.laligatv.mobile.features.main.pagecontainer

import es.zenvivex.laligatvott.domain.model.ContainerBO

sealed class PageContainerStatus {
    object Loading : PageContainerStatus()
    data class Loaded(val container: ContainerBO) : PageContainerStatus()
    object Error : PageContainerStatus()
}
