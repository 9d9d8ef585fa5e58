/*
 * Holds a product rate plan with its labels and its list of charges, decoded by Moshi and
 * Serializable like its nested description and charge types.
 */
package es.zenvivex.laligatvott.localData.entities

import es.zenvivex.laligatvott.localData.enums.RatePlanTypeC

import java.io.Serializable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The six properties before the blank line have no defaults, so the adapter throws if any of them
 * is missing or null. The rest fall back to empty values, 0 or RatePlanTypeC.Other.
 */
@JsonClass(generateAdapter = true)
data class ProductRatePlans(
    @Json(name = "id") val id: String,
    @Json(name = "status") val status: String,
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: ProductRatePlansDescription,
    @Json(name = "effectiveStartDate") val effectiveStartDate: String,
    @Json(name = "effectiveEndDate") val effectiveEndDate: String,

    @Json(name = "RatePlanCode__c") val ratePlanCode__c: String = "",
    @Json(name = "PeriodoGratuito__c") val periodoGratuito__c: Int = 0,
    @Json(name = "productRatePlanCharges") val productRatePlanCharges: List<ProductRatePlanCharges> = emptyList(),

    @Json(name = "pesoC") val pesoC: Int = 0,
    @Json(name = "ratePlanTypeC") val ratePlanTypeC: RatePlanTypeC = RatePlanTypeC.Other,
) : Serializable
