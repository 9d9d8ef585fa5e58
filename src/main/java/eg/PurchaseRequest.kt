package eg

/** A request to buy one in-app product for a user. */
data class PurchaseRequest(val userId: String, val productSku: String)
