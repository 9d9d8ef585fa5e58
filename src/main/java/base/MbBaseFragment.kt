/*
 * Adds to BaseFragment a root-layout property that is stored in the same container id. Playing
 * videos and changing favourites go through the hosting main activity, so pages hold no reference
 * of their own to it.
 */
package base

import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatvott.domain.model.VideoBO
import navigation.ContainerNavigator
import ve.getMainActivity

/**
 * Base of the tab pages that set the id of their root layout, and
 * play and mark videos through the main screen.
 */
abstract class MbBaseFragment : BaseFragment() {

    /** The page's own container: the one BaseFragment keeps (setRootId). */
    var rootLayoutId: Int
        get() = containerViewId()
        set(value) = setRootId(value)

    /** The main screen hosting the page; null under any other host. */
    internal val mainActivity: MbMainActivity?
        get() = getMainActivity()

    /**
     * Opening is left to ContainerNavigator, with this page as the origin.
     */
    fun openVideoInPlayer(video: VideoBO) = ContainerNavigator.openVideo(this, video)

    /** Adds the video to the favourites, or takes it out, as the sheet's favourite action does. */
    fun updateFavorite(video: VideoBO, isFavorite: Boolean) {
        // With no main activity, the favourite stays as it was and nothing is reported.
        val actions = mainActivity?.bottomSheetActionsPressed ?: return
        if (isFavorite) actions.addFavorite(video) else actions.removeFavorite(video)
    }
}
