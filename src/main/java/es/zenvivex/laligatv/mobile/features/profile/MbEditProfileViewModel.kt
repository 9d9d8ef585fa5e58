/*
 * Drives the edit-profile screen by pushing EditProfileState values into a single LiveData that
 * the view reads through getUiState. Loading fetches the user, caches it in the user field, and
 * emits UserLoaded with the mapped entity or UserNotFound, followed by LoadFinished. Saving copies
 * the cached user with the new names, sends it with an optional image, and schedules a reload five
 * seconds later. Screen telemetry reads the stored user on its own path. A load must succeed
 * before any save.
 */
package es.zenvivex.laligatv.mobile.features.profile

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.usecase.user.GetUserUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateUserDataUseCase
import usecase.GetStoredUserUseCase
import mappers.mapToEntity
import analytics.AnalyticsMapper
import params.UpdateUserDataInput
import java.io.File

class MbEditProfileViewModel(
    private val getUserUseCase: GetUserUseCase,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val updateUserDataUseCase: UpdateUserDataUseCase,
    private val telemetry: Telemetry,
) : BaseViewModel() {
    private val state = MutableLiveData<EditProfileState>()

    fun getUiState(): LiveData<EditProfileState> = state

    fun showLoading() { state.value = EditProfileState.Loading }
    fun showIdle() { state.value = EditProfileState.Idle }

    fun showFailure() { state.value = EditProfileState.LoadFailed }

    fun showEditState() {
        state.value = EditProfileState.EditModeOn
        state.value = EditProfileState.EditModeOff
    }
    /**
     * Emits NameFocused only when the field has text and focus, so focusing an empty field still
     * yields NameUnfocused.
     */
    fun onNameFocusChanged(charSequence: CharSequence, hasFocus: Boolean) {
        if (charSequence.isNotEmpty() && hasFocus) state.value = EditProfileState.NameFocused
        else state.value = EditProfileState.NameUnfocused
    }
    fun onSurnameFocusChanged(charSequence: CharSequence, hasFocus: Boolean) {
        if (charSequence.isNotEmpty() && hasFocus) state.value = EditProfileState.SurnameFocused
        else state.value = EditProfileState.SurnameUnfocused
    }

    /**
     * Reloading is set before the load starts, so observers always get it ahead of that load's
     * UserLoaded or UserNotFound.
     */
    fun reloadAndSendTelemetry() {
        state.value = EditProfileState.Reloading
        loadUserData()
        sendTelemetry()
    }

    @VisibleForTesting
    fun sendTelemetry() {
        // Tracks the screen only when a stored user exists, and onError is empty, so this path
        // never changes the UI state.
        executeUseCase({
            val user = getStoredUserUseCase.execute(Unit)
            if (user != null)
                telemetry.trackScreen(
                    AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_EDITAR).build(),
                    AnalyticsMapper.userAttributes(user),
                    AnalyticsMapper.commonAttributes()
                )
        },
            onError = {}
        )
    }

    /**
     * Holds the last user that loadUserData returned; updateUserData reads it, so a successful
     * load must come first.
     */
    private lateinit var user: UserBO

    fun updateUserData(
        fileImage: File?,
        name: String,
        surname: String
    ) {
        executeUseCase({
            // copy keeps every other field of the loaded user and replaces the cached value, so
            // later saves build on these names.
            user = user.copy(name = name, surname = surname)
            updateUserDataUseCase.execute(UpdateUserDataInput(user, fileImage))

            state.value = EditProfileState.UpdateSucceeded
            triggerDelayedReload()
        },
            onError = { state.value = EditProfileState.UpdateFailed },
            finallyHandler = { state.value = EditProfileState.UpdateFinished }
        )
    }

    private fun triggerDelayedReload() {
        // Runs loadUserData on the main looper 5000 ms after a successful save, so the screen
        // shows the user as getUserUseCase then returns it.
        Handler(Looper.getMainLooper()).postDelayed({loadUserData()}, 5000)
    }

    private fun loadUserData() {
        executeUseCase({
            // This local shadows the field, which is why the assignment below qualifies the field
            // with the class name.
            val user =  getUserUseCase.execute(Unit)
            if (user != null) {
                this@MbEditProfileViewModel.user = user
                state.value = EditProfileState.UserLoaded(this@MbEditProfileViewModel.user.mapToEntity())
            } else state.value = EditProfileState.UserNotFound
            // Sent after both the found and not-found cases, and after a failure, so observers can
            // end loading either way.
            state.value = EditProfileState.LoadFinished

        }, onError = {
            state.value = EditProfileState.LoadFailed
            state.value = EditProfileState.LoadFinished
        }
        )
    }
}
