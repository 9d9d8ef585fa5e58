/*
 * Root of the subscription configuration read from JSON, grouping images, texts, string-keyed
 * products and savings tags, with a default for every absent key.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key translations fills texts and savingsTags fills savingTags, so the Kotlin names
 * differ from the JSON names.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionConfiguration(
    @Json(name = "baseProductImage")
    var baseProductImage: String = "",
    @Json(name = "images")
    var images: SubscriptionConfigurationImages = SubscriptionConfigurationImages(),
    @Json(name = "translations")
    var texts: SubscriptionConfigurationTexts = SubscriptionConfigurationTexts(),
    @Json(name = "products")
    val products: Map<String, ProductInformation> = emptyMap(),
    @Json(name = "savingsTags")
    val savingTags: List<SavingsTag> = emptyList()
)
