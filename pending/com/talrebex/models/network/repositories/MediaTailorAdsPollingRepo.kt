/*
 * Wraps three ads-polling interface calls in suspend functions. Each awaits the interface's
 * deferred result inside a lambda that is handed to a base-class helper with an empty token.
 * Beacon hits go through beaconTrackingEventCall. Tracking-data fetches and the session tracking
 * request go through safeApiCall and return nullable results.
 */
package com.talrebex.models.network.repositories

import com.google.gson.JsonObject
import com.talrebex.models.data.appcms.api.SessionTrackingResponse
import com.talrebex.models.data.appcms.api.TrackingData
import com.talrebex.models.network.rest.MediaTailorAdsPollingInterface

class MediaTailorAdsPollingRepo(
    private val mediaTailorAdsPollingInterface: MediaTailorAdsPollingInterface
) : AppCMSBaseRepository() {

    /**
     * The result type is whatever beaconTrackingEventCall returns, and url is passed on unchanged,
     * even when it is null.
     */
    suspend fun callBeaconUrl(
        url: String?
    ) = beaconTrackingEventCall(apiCall = {
        mediaTailorAdsPollingInterface.callBeaconUrlAsync(url).await()
    }, token = "")


    suspend fun getTrackingData(
        url: String?
    ): TrackingData? = safeApiCall(apiCall = {
        mediaTailorAdsPollingInterface.callTrackingDataAsync(url).await()
    }, token = "")

    suspend fun getTrackingUrl(
        authHeaders: Map<String, String>,
        url: String?,
        request: JsonObject?
    ): SessionTrackingResponse? = safeApiCall(apiCall = {
        mediaTailorAdsPollingInterface.callTrackingUrlAsync(authHeaders, url, request).await()
    }, token = "")

}
