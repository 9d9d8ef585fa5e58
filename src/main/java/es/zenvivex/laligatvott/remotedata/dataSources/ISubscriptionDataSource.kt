/*
 * Suspending contract for subscription data: purchased subscriptions, products offered to guests,
 * sending purchase details, listing documents and downloading invoices.
 */
package es.zenvivex.laligatvott.remotedata.dataSources

import es.zenvivex.laligatvott.remotedata.dto.subscription.DocumentDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.ProductDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.PurchaseInfoDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.UserSubscriptionDto
import okhttp3.ResponseBody

interface ISubscriptionDataSource {
    /**
     * Only getAvailableProductsForGuests and getCToken take an authorization argument; the other
     * calls take none.
     */
    suspend fun getPurchased(): List<UserSubscriptionDto>
    suspend fun getAvailableProductsForGuests(
        authorization: String
    ):List<ProductDto>
    suspend fun sendPurchaseInfo(
        purchaseInfoDto: PurchaseInfoDto,
    ): String

    suspend fun getDocuments(): List<DocumentDto>

    /**
     * The invoice arrives as a raw ResponseBody, which the caller must read and close.
     */
    suspend fun getInvoice(id:String): ResponseBody

    suspend fun getCToken(
        authorization: String
    ): String
}
