/*
 * Drives a pay-per-view subscription bottom sheet. showSubscription sends a screen telemetry
 * event, then binds the billing use case to the activity and passes getPPVPrice as the third
 * callback to executeUseCase. The fetched price goes out through state as an external or internal
 * link click, chosen by whether the video is PPV-only. event carries sheet display states:
 * purchase, subscribed or loading.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import analytics.AnalyticsMapper
import android.app.Activity
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.billing.usecase.BindBillingActivityUseCase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.billing.usecase.GetProductPriceUseCase
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.VideoBO
import inapp.inAppProduct
import inapp.price
import preferences.SharedPreferencesStore
import usecase.GetStoredUserUseCase
import ni.isPpv
import ng.getPpvSku

class MbPPVSubscriptionSheetDialogViewModel(
    private val telemetry: Telemetry,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val getProductPriceUseCase: GetProductPriceUseCase,
    private val bindBillingActivityUseCase: BindBillingActivityUseCase
) : BaseViewModel() {

    /**
     * Despite the names, state exposes ClickEvent values from postPrice, while event exposes
     * MbPPVSheetState values.
     */
    private val mutableState = MutableLiveData<ClickEvent>()
    val state: LiveData<ClickEvent> = mutableState
    private val mutableEvent = MutableLiveData<MbPPVSheetState>()
    val event: LiveData<MbPPVSheetState> = mutableEvent

    @VisibleForTesting
    fun bindActivity(activity: Activity, video: VideoBO) {
        executeUseCase(
            {
                bindBillingActivityUseCase.execute(activity)
            },
            {
                // Nothing to do
            },
            {
                getPPVPrice(video)
            }
        )
    }

    /**
     * Only a collapse reacts, switching the sheet to Subscribed; other behaviour states are
     * ignored.
     */
    fun onSheetStateChanged(newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED)
            showSubscribedState()
    }

    fun showPurchaseState(video: VideoBO) {
        // The price comes from the stored user's in-app product for this video; with no product
        // the Purchase state carries an empty price. postValue allows calling from a background
        // thread.
        val product = video.inAppProduct(SharedPreferencesStore.instance.storedUser())
        val price = product?.price ?: ""
        mutableEvent.postValue(MbPPVSheetState.Purchase(price, video))
    }

    fun showSubscribedState() {
        mutableEvent.value = MbPPVSheetState.Subscribed
    }

    fun showLoadingState() {
        mutableEvent.value = MbPPVSheetState.Loading
    }

    @VisibleForTesting
    fun getPPVPrice(video: VideoBO) {
        // PPV-only is read before the async lookup, so a PPV-only video with price "4,99" ends as
        // ExternalLink("4,99").
        val onlyPPV = video.isPpv()
        val productId = video.getPpvSku()
        executeUseCase(
            {
                postPrice(getProductPriceUseCase.execute(productId), onlyPPV)
            },
            {
                // A failed lookup still posts a click event, with an empty price.
                postPrice("", onlyPPV)
            }
        )
    }

    @VisibleForTesting
    fun postPrice(price: String, onlyPPV: Boolean) {
        // Assigning value must happen on the main thread.
        if (onlyPPV)
            mutableState.value = ClickEvent.ExternalLink(price)
        else
            mutableState.value = ClickEvent.InternalLink(price)
    }

    @VisibleForTesting
    fun sendTelemetry() {
        executeUseCase(
            action = {
                getStoredUserUseCase.execute(Unit)?.let {
                    telemetry.sendEvent(
                        AnalyticsHierarchyBuilder(CommonScreenNames.SUSCRIPCION_CONTENIDO_EXCLUSIVO).build(),
                        AnalyticsMapper.userProperties(it),
                        AnalyticsMapper.defaultProperties()
                    )
                }
            },
            onError = {

            }
        )
    }

    fun showSubscription(activity: Activity, video: VideoBO) {
        // Telemetry is dispatched before the billing bind starts.
        sendTelemetry()
        bindActivity(activity, video)
    }
}
