package es.zenvivex.laligatvott.domain.model

/** A store purchase sent for validation. */
data class PurchaseInfoBO(
    val productId: String,
    val purchaseToken: String,
    val orderId: String?,
    val packageName: String?
)
