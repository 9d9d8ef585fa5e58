/*
 * Tracks whether one video is locally scheduled and lets the view flip that status.
 * checkStoredVideo runs a local lookup through executeUseCase: success marks the video stored, and
 * the error branch marks it unstored, both published via storageState. toggleVideo flips an
 * in-memory flag at once, starts the add or remove use case, and publishes the new storage state
 * plus a one-shot action event. Toggling before the lookup finishes acts on the default unstored
 * flag.
 */
package es.zenvivex.laligatv.mobile.features.player.futureLiveHeader

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.video.AddScheduledVideoUseCase
import es.zenvivex.laligatvott.domain.video.GetLocalVideoUseCase
import es.zenvivex.laligatvott.domain.video.RemoveScheduledVideoUseCase
import events.Event

class MbFutureLiveHeaderViewModel(
    private val getLocalVideoUseCase: GetLocalVideoUseCase,
    private val addScheduledVideoUseCase: AddScheduledVideoUseCase,
    private val removeScheduledVideoUseCase: RemoveScheduledVideoUseCase
) : BaseViewModel() {

    /**
     * Mirrors storageState so toggleVideo can pick a branch without reading LiveData; it starts
     * false.
     */
    private var stored: Boolean = false

    private val storageState = MutableLiveData<MbFutureLiveHeaderViewModel.StorageState>()
    /**
     * Only toggleVideo sets this. A stored-state check never does. Each action is handled once,
     * so a recreated view does not get it again.
     */
    private val actionState = MutableLiveData<Event<MbFutureLiveHeaderViewModel.ActionState>>()

    fun checkStoredVideo(videoId: String) {
        getIfVideoIsStored(videoId)
    }

    fun toggleVideo(video: VideoBO) {
        // The flag and both LiveData values change immediately, not after the use case finishes,
        // and storeVideo and deleteVideo pass empty error handlers, so a failed call still leaves
        // the new state shown.
        if (stored) {
            stored = false
            deleteVideo(video)
            storageState.value = StorageState.Unstored
            actionState.value = Event(ActionState.Hidden)
        } else {
            stored = true
            storeVideo(video)
            storageState.value = StorageState.Stored
            actionState.value = Event(ActionState.Shown)
        }
    }

    @VisibleForTesting
    fun getIfVideoIsStored(videoId: String) {
        // The returned video is never read; the lookup succeeding is enough to count as stored.
        executeUseCase(
            action = {
                getLocalVideoUseCase.execute(videoId)
                stored = true
                storageState.value = StorageState.Stored
            },
            onError = {
                stored = false
                storageState.value = StorageState.Unstored
            }
        )
    }

    @VisibleForTesting
    fun storeVideo(video: VideoBO) {
        executeUseCase(action = {
            addScheduledVideoUseCase.execute(video)
        }, onError = {})
    }

    @VisibleForTesting
    fun deleteVideo(video: VideoBO) {
        executeUseCase(action = {
            removeScheduledVideoUseCase.execute(video)
        }, onError = {})
    }

    /**
     * Exposed as read-only LiveData so only this class posts values.
     */
    fun getStorageLiveData(): LiveData<MbFutureLiveHeaderViewModel.StorageState> = storageState
    fun getActionLiveData(): LiveData<Event<MbFutureLiveHeaderViewModel.ActionState>> = actionState


    sealed class StorageState {
        object Stored : StorageState()
        object Unstored : StorageState()
    }

    sealed class ActionState {
        object Shown : ActionState()
        object Hidden : ActionState()
    }
    
}
