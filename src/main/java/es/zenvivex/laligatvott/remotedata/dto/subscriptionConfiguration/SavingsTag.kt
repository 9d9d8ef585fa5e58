/*
 * Models one savings tag read from JSON, with optional localized labels and a product code.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

/**
 * An absent type key becomes "google", but an explicit JSON null stays null because the property
 * is nullable.
 */
@JsonClass(generateAdapter = true)
data class SavingsTag(
    val mainLabel: LocalizedStringDto? = null,
    val strikeLabel: LocalizedStringDto? = null,
    val bottomLabel: LocalizedStringDto? = null,
    val type: String? = "google",
    val sku: String? = null,
    val pesoC: Int? = null
)
