/*
 * Declares products, purchases and documents. Products and subscriptions are read, saved and
 * cleared by separate calls, purchases are sent for validation with a string reply, and an invoice
 * is fetched by id as a raw InputStream.
 */
package repositories

import es.zenvivex.laligatvott.domain.model.PurchaseInfoBO
import models.DocumentBO
import models.ProductBO
import models.UserSubscriptionBO
import java.io.InputStream

/** Products on sale, the user's purchases and documents, and purchase validation. */
interface ISubscriptionRepository {
    suspend fun getProducts(): List<ProductBO>
    suspend fun getSavedPurchasedSubscriptions(): List<UserSubscriptionBO>
    suspend fun saveSubscriptions(userSubscriptionsBO: List<UserSubscriptionBO>)
    suspend fun clearSubscriptions()
    suspend fun sendPurchaseInfo(purchaseInfo: PurchaseInfoBO): String
    suspend fun saveProducts(productsBO: List<ProductBO>)
    suspend fun deleteAvailableProducts()
    suspend fun getDocuments(): List<DocumentBO>
    suspend fun getInvoice(id: String): InputStream
    suspend fun getPurchased(): List<UserSubscriptionBO>
}
