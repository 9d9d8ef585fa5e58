package navigation

import es.zenvivex.laligatvott.domain.model.ContainerBO
import settings.AppSettings

/** Rules on how a container screen shows its container. */
object ContainerValidator {

    /** Home shows no title in its toolbar, nor does a container without a name. */
    fun hidesTitle(container: ContainerBO): Boolean =
        container.name.isEmpty() || container.id.equals(AppSettings.homeContainerId(), ignoreCase = true)
}
