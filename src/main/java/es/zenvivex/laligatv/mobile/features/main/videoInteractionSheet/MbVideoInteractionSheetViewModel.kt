/*
 * Drives the video sheet. loadVideo reads My channel's stored entries to learn whether the video
 * is a favourite or scheduled, then posts which buttons show. Later taps flip those flags and post
 * both an action for the owner and the new button status. Several values are set back to back on
 * each stream, so only an observer that is active at that moment sees every one of them in turn.
 */
package es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionAction.AlertAction
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionAction.DetailAction
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionAction.DismissAction
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionAction.FavouriteAction
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionAction.NotificationAction
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionAction.ShareAction
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionStatus.AlertBellOffStatus
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionStatus.AlertCreateStatus
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionStatus.FavouriteAddStatus
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionStatus.FavouriteHiddenStatus
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionStatus.FavouriteRemovedStatus
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.VideoInteractionStatus.MyChannelStatus
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import kotlinx.coroutines.flow.first
import myvideos.GetVideosFromMyChannelUseCase
import ni.isAlertUnavailable
import settings.AppSettings

/**
 * The video sheet: an upcoming video offers its alert, any other its favourite (when the tenant
 * has My channel), each as the video is stored; the first action is the video's details, the
 * second sharing it.
 */
class MbVideoInteractionSheetViewModel(
    private val getVideosFromMyChannelUseCase: GetVideosFromMyChannelUseCase
) : BaseViewModel() {

    private val mutableActions = MutableLiveData<VideoInteractionAction>()
    val actions: LiveData<VideoInteractionAction> = mutableActions

    private val mutableStatus = MutableLiveData<VideoInteractionStatus>()
    val status: LiveData<VideoInteractionStatus> = mutableStatus

    /**
     * Set by loadVideo and read by the tap handlers, so loadVideo must run first; until its use
     * case finishes, both flags stay false.
     */
    private var video: VideoBO? = null
    private var favourite = false
    private var alert = false

    fun loadVideo(video: VideoBO) {
        this.video = video
        executeUseCase({
            // Only the first emission of the stored-videos flow is read. One video can be stored
            // under several types, so each type is checked on its own.
            val stored = getVideosFromMyChannelUseCase.execute(Unit).first().filter { it.id == video.id }.map { it.storedType }
            favourite = StoredTypeBO.FAVORITE in stored
            alert = StoredTypeBO.SCHEDULED in stored
            markFavourite()
            // Videos for which isAlertUnavailable holds get the favourite button, together with
            // whether the My channel tab is enabled; all others get the alert button, with the
            // favourite button hidden. With no stored entry, both flags are false, which gives
            // FavouriteAddStatus or AlertCreateStatus.
            if (video.isAlertUnavailable()) {
                mutableStatus.value = MyChannelStatus(AppSettings.isTabEnabled(TabTypesBO.MYCHANNEL))
                mutableStatus.value = if (favourite) FavouriteRemovedStatus else FavouriteAddStatus
            } else {
                mutableStatus.value = FavouriteHiddenStatus
                mutableStatus.value = if (alert) AlertBellOffStatus else AlertCreateStatus
            }
        }, { })
    }

    fun onFirstAction() {
        // An active observer gets NotificationAction and then DismissAction; one that starts
        // observing later sees only DismissAction, the latest value.
        mutableActions.value = NotificationAction
        mutableActions.value = DismissAction
    }

    fun onSecondAction() {
        mutableActions.value = ShareAction
        mutableActions.value = DismissAction
    }

    fun onAlertAction() {
        // The action follows the state before the flip. For example, with alert false,
        // DetailAction is posted, then alert becomes true and the button shows AlertBellOffStatus.
        mutableActions.value = if (alert) AlertAction else DetailAction
        alert = !alert
        mutableStatus.value = if (alert) AlertBellOffStatus else AlertCreateStatus
    }

    /** The owner adds the video to the favourites, or removes it when the video is marked as one. */
    fun onFavoriteAction() {
        // FavouriteAction is set before the flip, so an active observer handles it while favourite
        // and the video's storedType still hold the old state.
        mutableActions.value = FavouriteAction
        favourite = !favourite
        markFavourite()
        mutableStatus.value = if (favourite) FavouriteRemovedStatus else FavouriteAddStatus
    }

    private fun markFavourite() {
        video?.let {
            // Marking sets FAVORITE even over another stored type, while unmarking resets only
            // FAVORITE to OTHER, so a SCHEDULED type, for example, stays. With no video, nothing
            // changes.
            if (favourite) it.storedType = StoredTypeBO.FAVORITE
            else if (it.storedType == StoredTypeBO.FAVORITE) it.storedType = StoredTypeBO.OTHER
        }
    }
}
