package ni

import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.InApp
import es.zenvivex.laligatvott.localData.enums.KindValue

/** The first of the video's in-app products whose id is among the given SKUs. */
fun VideoBO.findInAppProduct(skus: List<String>): InApp? =
    subscriptions.flatMap { it.inApp }.firstOrNull { it.productId in skus }

/** Videos on demand rotate within the playlist; live videos open on their own. */
fun VideoBO.isAvailableInPlaylist(): Boolean = !isLive()

/** A page entry among the related items, which is no video to list. */
fun VideoBO.isHidden(): Boolean = kind == KindValue.page

/** Paid content, which may offer a trailer where the tenant has free content. */
fun VideoBO.isTrailerEligible(): Boolean = ppv || subscriptions.isNotEmpty()
