/*
 * View model for the main mobile activity. It runs each operation through the base class's
 * executeUseCase with an action and an error handler, and publishes results through LiveData.
 * Videos are stored or removed as favorites or scheduled alerts; scheduled changes also send
 * telemetry for the stored user. Two Chromecast paths, restoring the current receiver video or
 * waiting for the remote media client setup callback, both end in showVideo, which emits a
 * resuming status. The activity should call onCreate to bind billing, initialize on start, and
 * viewDestroyed to release cast and billing.
 */
package es.zenvivex.laligatv.mobile.features.main

import analytics.AnalyticsMapper
import android.app.Activity
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.billing.usecase.BindBillingActivityUseCase
import es.zenvivex.laligatvott.billing.usecase.CloseBillingConnectionUseCase
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.DmpInteractionValues
import es.zenvivex.laligatv.mobile.features.chromecast.MbChromecastManager
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.enums.UserActions
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.usecase.subscription.GetPurchaseUseCase
import es.zenvivex.laligatvott.domain.usecase.user.SendUserActionUseCase
import es.zenvivex.laligatvott.domain.video.AddFavoriteVideoUseCase
import es.zenvivex.laligatvott.domain.video.AddScheduledVideoUseCase
import es.zenvivex.laligatvott.domain.video.GetProgramTypesUseCase
import es.zenvivex.laligatvott.domain.video.RemoveFavoriteVideoUseCase
import es.zenvivex.laligatvott.domain.video.RemoveScheduledVideoUseCase
import notifications.NotificationsEnableUseCase
import rh.ProgramTypesCache
import usecase.GetStoredUserUseCase
import user.LogOutUserUseCase
import params.UserActionBO
import videoinfo.VideoInfoUseCase

/**
 * clientId is passed as the first argument of every UserActionBO built in onAddVideoFavorite and
 * onDeleteVideoFavorite.
 */
class MbMainActivityViewModel(
    private val addFavoriteVideoUseCase: AddFavoriteVideoUseCase,
    private val addScheduledVideoUseCase: AddScheduledVideoUseCase,
    private val removeFavoriteVideoUseCase: RemoveFavoriteVideoUseCase,
    private val removeScheduledVideoUseCase: RemoveScheduledVideoUseCase,
    private val getVideoInfoUseCase: VideoInfoUseCase,
    private val getProgramTypesUseCase: GetProgramTypesUseCase,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val logOutUserCase: LogOutUserUseCase,
    private val areNotificationsEnableUseCase: NotificationsEnableUseCase,
    private val getPurchaseUseCase: GetPurchaseUseCase,
    private val sendUserActionUseCase: SendUserActionUseCase,
    private val chromecastManager: MbChromecastManager,
    private val telemetry: Telemetry,
    private val closeBillingConnectionUseCase: CloseBillingConnectionUseCase,
    private val clientId: String,
    private val bindBillingActivityUseCase: BindBillingActivityUseCase,
) : BaseViewModel() {
    /**
     * Only showVideo writes this, and only with ShowChromecastResumingVideo, so observers see no
     * status until a cast video is resolved.
     */
    private val mutableStatus = MutableLiveData<MainActivityStatus>()

    val status: LiveData<MainActivityStatus> = mutableStatus
    /**
     * Filled by fetchStoredUserData with a direct value assignment, unlike the user and
     * notification LiveData, which use postValue.
     */
    private val mutableStoredUser = MutableLiveData<UserBO>()
    val storedUser = mutableStoredUser as LiveData<UserBO>

    @VisibleForTesting
    fun showVideo(id: String) {
        // A null result from the video info lookup emits nothing, and failures are ignored, so
        // status keeps its previous value.
        executeUseCase(
            action = {
                val video = getVideoInfoUseCase.execute(id)
                video?.apply { mutableStatus.value = MainActivityStatus.ShowChromecastResumingVideo(this) }
            },
            onError = { }
        )
    }

    /**
     * Only FAVORITE and SCHEDULED do anything; any other stored type is accepted and ignored.
     */
    fun storeVideo(video: VideoBO, storedType: StoredTypeBO) {
        executeUseCase(
            action = {
                when (storedType) {
                    StoredTypeBO.FAVORITE -> addFavoriteVideoUseCase.execute(video)
                    // The telemetry in also runs only after the scheduled add returns; if the add
                    // throws, the also block is skipped.
                    StoredTypeBO.SCHEDULED -> addScheduledVideoUseCase.execute(video).also {
                        sendAddAlertTelemetry(video)
                    }
                    else -> {
                    }
                }
            },
            onError = { }
        )
    }

    /**
     * Mirrors storeVideo: only FAVORITE and SCHEDULED are removed, and only scheduled removal
     * sends telemetry.
     */
    fun deleteVideo(video: VideoBO, storedType: StoredTypeBO) {
        executeUseCase(
            action = {
                when (storedType) {
                    StoredTypeBO.FAVORITE -> removeFavoriteVideoUseCase.execute(video)
                    StoredTypeBO.SCHEDULED -> removeScheduledVideoUseCase.execute(video).also {
                        sendRemoveAlertTelemetry(video)
                    }
                    else -> {
                    }
                }
            },
            onError = { }
        )
    }

    /**
     * Runs nested inside the caller's action and sends nothing when no stored user exists, because
     * run is applied only to a non-null user.
     */
    private suspend fun sendAddAlertTelemetry(videoBO: VideoBO) {
        executeUseCase(
            action = {
                getStoredUserUseCase.execute(Unit)?.run {
                    // The tap label joins the string forms of the two enum values with no
                    // separator.
                    telemetry.sendInteractionTap(
                        "${CommonInteractionValues.ALERTA}${CommonInteractionValues.ANADIR}",
                        AnalyticsMapper.getUserDMPId(this),
                        AnalyticsMapper.getUserLoxId(),
                        videoBO.title
                    )
                    telemetry.sendDmpInteractionEvent(
                        DmpInteractionValues.ACCION_VIDEO_ALERTA.toString(),
                        videoBO.id,
                        AnalyticsMapper.getUserDMPId(this)
                    )
                }
            },
            onError = { }
        )
    }

    /**
     * Unlike sendAddAlertTelemetry, this sends only the tap event and no DMP interaction event.
     */
    private suspend fun sendRemoveAlertTelemetry(videoBO: VideoBO) {
        executeUseCase(
            action = {
                getStoredUserUseCase.execute(Unit)?.run {
                    telemetry.sendInteractionTap(
                        "${CommonInteractionValues.ALERTA}${CommonInteractionValues.QUITAR}",
                        AnalyticsMapper.getUserDMPId(this),
                        AnalyticsMapper.getUserLoxId(),
                        videoBO.title
                    )
                }
            },
            onError = { _ -> }
        )
    }

    @VisibleForTesting
    fun checkProgramTypes(){
        // Loads only while the shared cache is empty. The error path stores an empty list, which
        // leaves the cache empty, so a later call tries again.
        if (ProgramTypesCache.programTypes.isEmpty()) {
            executeUseCase(
                action = {
                    getProgramTypesUseCase.execute(Unit)
                },
                onError = {
                    // Fall back to an empty list when the program types cannot be loaded
                    ProgramTypesCache.setProgramTypes(emptyList())
                }
            )
        }
    }

    /**
     * Registers the callback only while the remote media client is not initialized; when it
     * already is, restoreChromecastVideo covers that case.
     */
    fun setupChromecastReconnection() {
        if (!chromecastManager.isRemoteMediaClientInitialized())
            chromecastManager.setOnRemoteMediaClientSetupCallback {
                showVideo(it.videoId)
            }
    }

    fun stopChromecastSession() {
        chromecastManager.stopCast()
    }

    fun resumeChromecastSession() {
        chromecastManager.resumeCurrentVideo()
    }

    /**
     * Does nothing unless the client is initialized and the manager reports a non-null video id.
     */
    fun restoreChromecastVideo() {
        if (chromecastManager.isRemoteMediaClientInitialized()) {
            val changeId = chromecastManager.id
            if (changeId != null) showVideo(changeId)
        }
    }

    fun purchased() {
        executeUseCase(
            action = {
                getPurchaseUseCase.execute(Unit)
            },
            onError = { }
        )
    }

    fun initChromecast() {
        setupChromecastReconnection()
    }

    /**
     * Restores any cast video, fills the program types cache if it is empty, and loads the stored
     * user.
     */
    fun initialize() {
        restoreChromecastVideo()
        checkProgramTypes()
        fetchStoredUserData()
    }

    /**
     * Binds billing to the given activity; viewDestroyed later closes that billing connection.
     */
    fun onCreate(activity: Activity) {
        executeUseCase(
            action = {
                bindBillingActivityUseCase.execute(activity)
            },
            onError = { }
        )
    }

    fun fetchStoredUserData() {
        executeUseCase(
            action = {
                mutableStoredUser.value = getStoredUserUseCase.execute(Unit)
            },
            onError = { }
        )
    }

    /**
     * Each call creates a new LiveData. It posts true when notifications are disabled and also
     * when the check fails, so an error still shows the dialog.
     */
    fun shouldShowNotificationsDialog(): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        executeUseCase(
            action = {
                data.postValue(!areNotificationsEnableUseCase.execute(Unit))
            }, onError = {
                data.postValue(true)
            }
        )
        return data
    }

    /**
     * Destroys the cast session directly, then closes billing through executeUseCase.
     */
    fun viewDestroyed() {
        chromecastManager.destroyCast()
        executeUseCase(
            action = {
                closeBillingConnectionUseCase.execute(Unit)
            },
            onError = { }
        )
    }


    //User
    private val mutableUser = MutableLiveData<UserBO?>()
    val user: LiveData<UserBO?>
        get() = mutableUser

    /**
     * Returns the shared user LiveData rather than a new one. The value posted is whatever the
     * logout use case returns, which may be null, and a failure posts nothing.
     */
    fun logOut(): LiveData<UserBO?> {
        executeUseCase(
            action = {
                mutableUser.postValue(logOutUserCase.execute(Unit))
            },
            onError = { }
        )
        return user
    }

    /**
     * Sends an ADD_AS_FAVORITE user action with a null second field and the caller's context data.
     */
    fun onAddVideoFavorite(contextData: String) {
        executeUseCase(
            action = {
                sendUserActionUseCase.execute(
                    UserActionBO(
                        clientId,
                        null,
                        UserActions.ADD_AS_FAVORITE.toString(),
                        contextData
                    )
                )
            },
            onError = { }
        )
    }

    /**
     * Same as onAddVideoFavorite but with REMOVE_AS_FAVORITE.
     */
    fun onDeleteVideoFavorite(contextData: String) {
        executeUseCase(
            action = {
                sendUserActionUseCase.execute(
                    UserActionBO(
                        clientId,
                        null,
                        UserActions.REMOVE_AS_FAVORITE.toString(),
                        contextData
                    )
                )
            },
            onError = { }
        )
    }


}
