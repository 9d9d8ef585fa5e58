package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A purchase of GET /api/fans/me/products (SubscriptionApi.getPurchased); category "Video" is a single-video purchase. */
@JsonClass(generateAdapter = true)
data class UserSubscriptionDto(
    @Json(name = "id") val id: String?,
    @Json(name = "productId") val productId: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "category") val category: String?,
    @Json(name = "status") val status: String?,
    @Json(name = "startDate") val startDate: String?,
    @Json(name = "endDate") val endDate: String?
)
