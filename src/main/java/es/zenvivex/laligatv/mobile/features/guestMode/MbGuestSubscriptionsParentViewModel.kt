/*
 * Runs a guest acceptance flow: startFlow stores an optional video, setPolicyMetadata and
 * setConsents supply the inputs, and acceptCurrentPolicy or skipAndAccept records the legal
 * conditions. For a new user, the consents are then sent without the legal-conditions entry. The
 * next GuestFlowStep is then published on state. Each published step is immediately replaced by
 * Handled and then null. Without policy metadata, acceptance does nothing.
 */
package es.zenvivex.laligatv.mobile.features.guestMode

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import preferences.SharedPreferencesStore
import es.zenvivex.laligatv.mobile.features.enums.FlowType
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.usecase.consents.SetConsentStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.SetLegalConditionsAcceptedUseCase
import settings.AppSettings
import domain.Consent
import model.LegalConditionsBO

class MbGuestSubscriptionsParentViewModel(
    private val legalConditionsUseCase: SetLegalConditionsAcceptedUseCase,
    private val consentStatusUseCase: SetConsentStatusUseCase
):BaseViewModel(){
    /**
     * Read only by acceptCurrentPolicy, where null turns acceptance into a no-op.
     */
    private val mutablePolicyMetadata = MutableLiveData<LegalConditionsBO?>()
    private val policyMetadata: LiveData<LegalConditionsBO?> = mutablePolicyMetadata

    private val mutableConsents = MutableLiveData<List<Consent>?>()
    val consents: LiveData<List<Consent>?> = mutableConsents

    /**
     * Decides whether setLegalConditionsAccepted also sends consents, and whether updateState
     * picks Prompt or Ready.
     */
    var newUser: Boolean = false
    /**
     * Set only by skipAndAccept and never reset, so it affects every later updateState call on
     * this instance.
     */
    private var skipped: Boolean = false
    var legalAccepted: Boolean = false
        private set
    /**
     * Set by startFlow; when non-null, updateState publishes Loaded and showStateForVideo
     * publishes Handled.
     */
    var video: VideoBO? = null
        private set

    private val mutableState = MutableLiveData<GuestFlowStep?>()
    val state: LiveData<GuestFlowStep?> = mutableState

    @VisibleForTesting
    fun clearState() {
        mutableState.value = null
    }

    fun setPolicyMetadata(fullPolicyMetadata: LegalConditionsBO?) {
        mutablePolicyMetadata.value = fullPolicyMetadata
    }

    fun setConsents(consents: List<Consent>) {
        mutableConsents.value = consents
    }


    @VisibleForTesting
    fun filterOutLegalConditions(consents: List<Consent>): List<Consent> {
        val result: MutableList<Consent> = ArrayList()
        for (each in consents) {
            // The type match ignores case, and the other consents keep their order:
            // [LEGAL_CONDITIONS, MARKETING] becomes [MARKETING].
            if (!each.type.equals("LEGAL_CONDITIONS", ignoreCase = true)) {
                result.add(each)
            }
        }
        return result
    }

    @VisibleForTesting
    suspend fun acceptConsents(consents: List<Consent>) {
        // An empty list (the consents failed to load) skips the consent call and goes straight to
        // updateState; a failed call ends the step as a failed sign-in does.
        if (consents.isNotEmpty()) {
            executeUseCase(
                action = {
                    consentStatusUseCase.execute(filterOutLegalConditions(consents))
                    updateState()
                },
                onError = {
                    showStateForVideo()
                })
        } else updateState()
    }

    fun markLegalAccepted() {
        legalAccepted = true
    }

    @VisibleForTesting
    fun setLegalConditionsAccepted(id: Int, version: Int) {
        executeUseCase(
            action = {
                legalConditionsUseCase.execute(
                        LegalConditionsBO(
                            policyId = id,
                            policyVersion = version,
                            email = ""
                        )
                )
                if (newUser) {
                    // For a new user, setConsents must have been called first, or the !! throws and
                    // the step ends through onError.
                    acceptConsents(consents.value!!)
                } else
                    updateState()
            },
            onError = {
                showStateForVideo()
            }
        )
    }

    fun acceptCurrentPolicy() {
        val policy = policyMetadata.value
        if (policy != null) {
            // The local store is updated before the use case runs, so it records acceptance even
            // when the remote call later fails.
            SharedPreferencesStore.onLegalConditionsAccepted()
            setLegalConditionsAccepted(policy.policyId, policy.policyVersion)
        }
    }

    // Picks the next screen from the video, skip and new-user flags, then resets the state.
    @VisibleForTesting
    fun updateState() {
        // The branch order matters because skipped is checked before the subscription setting.
        // Example: with no video, not skipped, subscriptions shown and a new user, the result is
        // Ready. With subscriptions hidden, the same inputs give Skipped.
        mutableState.value = when {
            video == null && skipped -> GuestFlowStep.Skipped
            AppSettings.shouldShowSubscriptions() && video == null && !newUser -> GuestFlowStep.Prompt
            AppSettings.shouldShowSubscriptions() && video == null && newUser -> GuestFlowStep.Ready
            video == null -> GuestFlowStep.Skipped
            else -> GuestFlowStep.Loaded
        }
        // The chosen action is dispatched, then replaced by Handled and finally
        // null, so a later observer never replays a stale action.
        showIdleState()
    }

    fun startFlow(flowType: FlowType, video: VideoBO?) {
        // The state is set before the video is stored, so an observer that reacts at once to Flow
        // still sees the earlier video.
        mutableState.value = GuestFlowStep.Flow(flowType)
        this.video = video
    }

    fun showIdleState() {
        mutableState.value = GuestFlowStep.Handled
        clearState()
    }

    fun showStateForVideo() {
        // This is the error path for both use cases. Without a video it moves on to Ready rather
        // than stopping.
        mutableState.value = if (video != null)
            GuestFlowStep.Handled else GuestFlowStep.Ready
        clearState()
    }

    fun skipAndAccept() {
        // The flag must be set before acceptance, because updateState reads it once the use cases
        // finish.
        skipped = true
        acceptCurrentPolicy()
    }
}
