package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Body of POST /api/subscriptions/app (SubscriptionApi.sendPurchaseInfo): a store purchase to validate. */
@JsonClass(generateAdapter = true)
data class PurchaseInfoDto(
    @Json(name = "productId") val productId: String,
    @Json(name = "purchaseToken") val purchaseToken: String,
    @Json(name = "orderId") val orderId: String?,
    @Json(name = "packageName") val packageName: String?
)
