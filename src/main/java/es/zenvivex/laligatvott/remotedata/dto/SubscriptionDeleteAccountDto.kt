/*
 * Decodes a top-level JSON array of NameSubscription objects into a list of these models, and
 * never throws: every failure path ends in an empty list.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

@JsonClass(generateAdapter = true)
data class SubscriptionDeleteAccountDto(
    @Json(name = "NameSubscription")
    val name: String?
) {
    companion object {
        fun parse(json: String): List<SubscriptionDeleteAccountDto> = try {
            val listType = Types.newParameterizedType(List::class.java, SubscriptionDeleteAccountDto::class.java)
            val adapter: JsonAdapter<List<SubscriptionDeleteAccountDto>> = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(listType)

            // A literal JSON null becomes an empty list, while [{"NameSubscription":"A"},{}] gives
            // two items, the second with a null name.
            adapter.fromJson(json) ?: emptyList()
        } catch (e: Exception){
            // Malformed JSON or a top-level object instead of an array also lands here.
            emptyList()
        }
    }

}
