/*
 * Declares the subscription endpoints used by SubscriptionDataSource: the fan's products,
 * documents and invoice detail, a token lookup, purchase reporting and the products offered to
 * guests. Only getCToken and getAvailableProductsForGuests take an explicit Authorization header.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.api

import es.zenvivex.laligatvott.remotedata.dto.subscription.DocumentDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.ProductDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.PurchaseInfoDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.UserSubscriptionDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface SubscriptionApi {

    @GET("/api/fans/me/products")
    suspend fun getPurchased(): Response<List<UserSubscriptionDto>>

    @GET("/api/fans/me/ctoken")
    suspend fun getCToken(@Header("Authorization") authorization: String): Response<String>

    @GET("/api/fans/me/documents")
    suspend fun getDocuments(): Response<List<DocumentDto>>

    /**
     * Returns the body type rather than a Response, so Retrofit throws HttpException on a non-2xx
     * status.
     */
    @GET("/api/fans/me/documents/detail")
    suspend fun getInvoice(@Query("id") id: String): ResponseBody

    /**
     * Kept as a raw ResponseBody so that SubscriptionDataSource can read success or error text
     * itself.
     */
    @POST("/api/subscriptions/app")
    suspend fun sendPurchaseInfo(@Body purchaseInfoDto: PurchaseInfoDto): Response<ResponseBody>

    @GET("/api/products/available")
    suspend fun getAvailableProductsForGuests(
        @Header("Authorization") authorization: String,
    ) : Response<List<ProductDto>>
}
