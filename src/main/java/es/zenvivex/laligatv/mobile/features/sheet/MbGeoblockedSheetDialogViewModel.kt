/*
 * Holds the geoblocked sheet's logic: it turns sheet state changes, close clicks and dismissal
 * into events for the dialog, and reports a screen view to telemetry. Dismiss is posted, so it
 * reaches the dialog on a later main-thread pass. Close is set at once because the dialog needs it
 * before its own dismissal finishes.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import analytics.AnalyticsMapper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.base.executeUseCase
import usecase.GetStoredUserUseCase

class MbGeoblockedSheetDialogViewModel
    constructor(
        private val telemetry: Telemetry,
        private var storedUserUseCase: GetStoredUserUseCase,
    ) : BaseViewModel() {
        // Only this class writes events; the dialog sees the read-only events LiveData, which
        // keeps just the latest value.
        private val mutableEvents = MutableLiveData<GeoblockedEvent>()
        val events: LiveData<GeoblockedEvent> = mutableEvents

        fun onSheetStateChanged(newState: Int) {
            // Collapsing the sheet closes it
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                // Any other state, such as expanded or dragging, sends nothing.
                mutableEvents.postValue(GeoblockedEvent.Dismiss)
            }
        }

        // Sets Close rather than Dismiss, since this runs inside dismiss() and Dismiss would call
        // it again; set at once, so it arrives before dismiss() removes the observer.
        fun onDismiss() {
            mutableEvents.value = GeoblockedEvent.Close
        }

        fun onCloseClicked() {
            // postValue may be called from any thread; the dialog reacts by calling dismiss(),
            // which then calls onDismiss.
            mutableEvents.postValue(GeoblockedEvent.Dismiss)
        }

        fun trackGeoblockedView() {
            // When no stored user is found nothing is tracked; otherwise the event is named by the
            // VIDEO_BLOQUEADO screen hierarchy, with user fields from the mapper plus default
            // parameters.
            executeUseCase(
                action = {
                    val user = storedUserUseCase.execute(Unit)
                    user?.let { bo ->
                        val analyticsHierarchy =
                            AnalyticsHierarchyBuilder(
                                CommonScreenNames.VIDEO_BLOQUEADO,
                            ).build()
                        val common = AnalyticsMapper.fromUser(bo)
                        val params = AnalyticsMapper.fromDefaults()
                        telemetry.track(
                            name = analyticsHierarchy,
                            common = common,
                            params = params,
                        )
                    }
                },
                {},
            )
        }
    }
