package ng

import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.InApp

/** The in-app products of a video's subscriptions. */
private fun VideoBO.inAppProducts(): List<InApp> = subscriptions.flatMap { it.inApp }

/** Product id of the video's pay-per-view purchase; empty when there is none. */
fun VideoBO?.getPpvSku(): String =
    this?.takeIf { it.ppv }?.inAppProducts()?.firstOrNull()?.productId.orEmpty()

fun VideoBO.isPpvWithSubscription(): Boolean = ppv && subscriptions.isNotEmpty()

fun VideoBO.isPpvOnly(): Boolean = ppv && subscriptions.isEmpty()

fun VideoBO.isSubscriptionOnly(): Boolean = !ppv && subscriptions.isNotEmpty()

/** The video has a stream the user may play. */
fun VideoBO.isUriAuthorized(): Boolean = VideoUrls.getPlaybackUrl(this).isNotEmpty()
