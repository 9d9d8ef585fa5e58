package base

import android.view.View
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatvott.domain.model.VideoBO
import navigation.ContainerNavigator

/**
 * Base of the tab pages that set the id of their root layout, and
 * play and mark videos through the main screen.
 */
abstract class MbBaseFragment : BaseFragment() {

    var rootLayoutId: Int = View.NO_ID

    /** The main screen hosting the page; null under any other host. */
    internal val mainActivity: MbMainActivity?
        get() = activity as? MbMainActivity

    fun openVideoInPlayer(video: VideoBO) = ContainerNavigator.openVideo(this, video)

    /** Adds the video to the favourites, or takes it out, as the sheet's favourite action does. */
    fun updateFavorite(video: VideoBO, isFavorite: Boolean) {
        val actions = mainActivity?.bottomSheetActionsPressed ?: return
        if (isFavorite) actions.addFavorite(video) else actions.removeFavorite(video)
    }
}
