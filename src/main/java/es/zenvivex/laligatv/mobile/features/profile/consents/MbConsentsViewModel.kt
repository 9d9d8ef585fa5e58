/*
 * Drives a consents screen in the profile area: it loads consents with their status, saves the
 * user's choices, reports them to telemetry and deletes the account. Each operation runs through
 * BaseViewModel's executeUseCase with an action block and an onError block, plus a finallyHandler
 * in some calls. Screen rendering follows the values set on viewState in turn, while one-off
 * outcomes go through actionResult wrapped in Event. viewCreated sends the screen view and then
 * loads the consents.
 */
package es.zenvivex.laligatv.mobile.features.profile.consents

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.SetConsentStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.user.DeleteAccountUseCase
import events.Event
import usecase.GetStoredUserUseCase
import usecase.GetSubscriptionsErrorDeleteAccountUseCase
import analytics.AnalyticsMapper
import domain.Consent

class MbConsentsViewModel(
    private val setConsentStatusUseCase: SetConsentStatusUseCase,
    private val getConsentsWithStatusUseCase: GetConsentsWithStatusUseCase,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val telemetry: Telemetry,
    private val deleteAccountUseCase: DeleteAccountUseCase,
    private val getSubscriptionsErrorDeleteAccount: GetSubscriptionsErrorDeleteAccountUseCase
) : BaseViewModel() {

    /**
     * Shared by the consent save, account delete, subscription error and leave-after-deletion flows.
     */
    private val actionResult = MutableLiveData<Event<ConsentsAction>>()
    /**
     * Several states are often set one after another in a single block, so an active observer sees
     * each of them in order, while an inactive one gets only the last.
     */
    private val viewState = MutableLiveData<ConsentsState>()

    fun fetchConsents() {
        // onError is empty, so a failed load sets neither ShowConsents nor ShowError.
        executeUseCase(action = {
            val consents = getConsentsWithStatusUseCase.execute(Unit)
            if (consents.isNotEmpty()) {
                // An empty list is reported as ShowError rather than
                // ShowConsents.
                viewState.value = ConsentsState.ShowConsents(consents)
            } else {
                viewState.value = ConsentsState.ShowError
            }
            viewState.value = ConsentsState.ShowSaveButton
        }, onError = {}, finallyHandler = {
            viewState.value = ConsentsState.ShowContent
        })
    }

    fun submitConsents(consents: List<Consent>) {
        // ShowLoading is replaced only by the error path in setConsents; on success the screen
        // reacts to ConsentsSaved instead.
        viewState.value = ConsentsState.ShowLoading
        // Telemetry and saving run in separate executeUseCase calls, so a telemetry failure, which
        // is ignored, is handled apart from the save.
        sendTelemetryData(consents)
        setConsents(consents)
    }

    fun sendTelemetryData(consents: List<Consent>) {
        // Runs before and outside the use case, so consents are updated in telemetry even when no
        // user is stored.
        telemetry.updateConsents(AnalyticsMapper.mapConsents(consents))
        executeUseCase(action = {
            val user = getStoredUserUseCase.execute(Unit)
            if (user != null) {
                // One interaction per consent; a consent named " Push " that is accepted gives the
                // item "Push_" followed by the ACTIVAR string.
                consents.forEach { consent ->
                    val consentValue = if (consent.accepted)
                        CommonInteractionValues.ACTIVAR.toString()
                    else CommonInteractionValues.DESACTIVAR.toString()
                    telemetry.sendInteraction(
                        interactionName = CommonInteractionValues.CONSENTIMIENTOS.toString(),
                        user = AnalyticsMapper.mapUser(user),
                        attributes = AnalyticsMapper.getDevice(),
                        item = consent.name.trim() + "_" + consentValue,
                        hierarchy = AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_CONSENTIMIENTOS).build()
                    )
                }
            }
        }, onError = {})
    }

    fun setConsents(consents: List<Consent>) {
        executeUseCase(
            action = {
                setConsentStatusUseCase.execute(consents)
                actionResult.value = Event(ConsentsAction.ConsentsSaved)
            },
            onError = {
                // The error message, then the list and the content again in place of the loading.
                viewState.value = ConsentsState.ShowError
                viewState.value = ConsentsState.ShowConsents(consents)
                viewState.value = ConsentsState.ShowContent
            })
    }

    /**
     * Both getters return the same actionResult; this one exposes it as read-only LiveData.
     */
    fun getMutableActionResult(): LiveData<Event<ConsentsAction>> = actionResult

    /**
     * Exposes the same object as MutableLiveData.
     */
    fun getActionResult(): MutableLiveData<Event<ConsentsAction>> = actionResult

    fun deletePressed() {
        executeUseCase(
            action = {
                deleteAccountUseCase.execute(Unit)
                actionResult.value = Event(ConsentsAction.DeleteSuccess)
            },
            onError = {
                getErrorSubscription(it.message.toString())
            }
        )
    }

    @VisibleForTesting
    fun getErrorSubscription(error: String) {
        // Failures are ignored, so no action is posted when the lookup fails.
        executeUseCase(action = {
            val subscriptions = getSubscriptionsErrorDeleteAccount.execute(error)
            actionResult.value = Event(ConsentsAction.SubscriptionsError(subscriptions))
        }, onError = {})
    }

    fun viewCreated() {
        // The screen view needs a stored user, but fetchConsents runs either way.
        executeUseCase(action = {
            val user = getStoredUserUseCase.execute(Unit)
            if (user != null) {
                telemetry.sendScreenView(
                    AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_CONSENTIMIENTOS).build(),
                    AnalyticsMapper.mapUser(user),
                    AnalyticsMapper.getDevice()
                )
            }
            fetchConsents()
        }, onError = {}, finallyHandler = {})
    }

    fun leaveAfterDeletion() {
        actionResult.value = Event(ConsentsAction.LeaveAfterDeletion)
    }

    /**
     * Returns the MutableLiveData itself, not a read-only view.
     */
    fun getViewState() = viewState

}
