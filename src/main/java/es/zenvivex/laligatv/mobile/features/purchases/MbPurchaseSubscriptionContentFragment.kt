/*
 * Fills the parent's subscription sheet with the Google in-app products and closes the screen on
 * every exit path. loadContent maps each configured product to an InAppBO by its productId and
 * submits the list. A dismissal, a confirmed success and a dismiss request all call finish. The
 * two subclasses change only where the sheet is opened from.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import es.zenvivex.laligatvott.domain.model.InAppBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils

/**
 * The subscription sheet opened from a video: it offers the Google Play products of the
 * subscription plans, and every way out closes it.
 */
open class MbPurchaseSubscriptionContentFragment(private val video: VideoBO? = null) :
    MbPurchaseSubscriptionFragmentParent() {

    override fun loadContent() {
        // Only the productId is carried over; with no Google products configured, an empty list is
        // submitted.
        submitSubscriptions(SubscriptionsUtils.getGoogleInApps().map { InAppBO(it.productId) })
    }

    override fun onDialogDismissed() = finish()

    override fun onSuccessConfirmed() = finish()

    override fun onDismissRequested() = finish()
}

/** The same sheet opened from a scheduled video's page. */
class MbPurchaseSubscriptionScheduledVideoFragment(video: VideoBO? = null) :
    MbPurchaseSubscriptionContentFragment(video)

/** The same sheet opened from the profile. */
class MbPurchaseSubscriptionProfileFragment : MbPurchaseSubscriptionContentFragment()
