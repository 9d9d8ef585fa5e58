/*
 * Implements ISubscriptionDataSource by forwarding each call to the injected SubscriptionApi. Most
 * methods pass the Retrofit Response to unwrapBody and return its result, while getInvoice returns
 * the raw body and sendPurchaseInfo reads the body text itself.
 */
package es.zenvivex.laligatvott.remotedatasource.datasource

import responses.unwrapBody
import es.zenvivex.laligatvott.remotedata.dataSources.ISubscriptionDataSource
import es.zenvivex.laligatvott.remotedata.dto.subscription.DocumentDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.ProductDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.PurchaseInfoDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.UserSubscriptionDto
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.SubscriptionApi
import okhttp3.ResponseBody

class SubscriptionDataSource(private val api: SubscriptionApi): ISubscriptionDataSource {

    /**
     * SubscriptionApi declares this endpoint as returning ResponseBody directly, so under
     * Retrofit's suspend handling a non-2xx status throws HttpException instead of returning.
     */
    override suspend fun getInvoice(id: String): ResponseBody {
        return api.getInvoice(id)
    }

    override suspend fun getDocuments(): List<DocumentDto> {
        return api.getDocuments().unwrapBody()
    }

    override suspend fun getPurchased(): List<UserSubscriptionDto> {
        val response = api.getPurchased()

        return response.unwrapBody()
    }

    override suspend fun getCToken(authorization: String): String {
        return api.getCToken(authorization).unwrapBody()
    }

    /**
     * Because the API returns a Response, an HTTP error does not throw here; error text comes back
     * as the same kind of String that a success would.
     */
    override suspend fun sendPurchaseInfo(purchaseInfoDto: PurchaseInfoDto): String {
        // Falls back to the error body, then to an empty string
        return api.sendPurchaseInfo(purchaseInfoDto).let { response ->
            response.body()?.string() ?: response.errorBody()?.string() ?: ""
        }
    }

    override suspend fun getAvailableProductsForGuests(authorization: String): List<ProductDto> {
        return api.getAvailableProductsForGuests(authorization).unwrapBody()
    }
}
