/*
 * Routes the video sheet's actions. Sharing goes straight to the ShareManager. A favourite change
 * first runs the caller's callback with the whole video, then tells the main view model, passing
 * only the video's id. The class keeps no state of its own, so every call acts at once.
 */
package actions

import androidx.fragment.app.FragmentActivity
import com.zenvivex.laligatv.telemetry.Telemetry
import es.zenvivex.laligatv.mobile.features.main.MbMainActivityViewModel
import es.zenvivex.laligatvott.domain.model.VideoBO
import managers.ShareManager

/** What the video actions sheet does for each of its actions. */
class BottomSheetActionsPressed(
    val activity: FragmentActivity,
    val telemetry: Telemetry,
    val shareManager: ShareManager,
    val onAddFavorite: (VideoBO) -> Unit,
    val onRemoveFavorite: (VideoBO) -> Unit,
    val mainViewModel: MbMainActivityViewModel
) {
    fun share(video: VideoBO) = shareManager.share(video)

    fun addFavorite(video: VideoBO) {
        // The screen's callback runs before the view model hears of the change, and both always
        // run.
        onAddFavorite(video)
        mainViewModel.onAddVideoFavorite(video.id)
    }

    fun removeFavorite(video: VideoBO) {
        onRemoveFavorite(video)
        mainViewModel.onDeleteVideoFavorite(video.id)
    }
}

/** Told when the video sheet sets the video's alert or takes it off. */
interface NotificationClickListener {
    fun onAddProgrammedVideo()
    fun onRemoveProgrammedVideo()
}
