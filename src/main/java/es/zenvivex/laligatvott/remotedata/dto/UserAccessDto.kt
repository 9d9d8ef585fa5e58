/*
 * Decodes a token response into required refresh and access tokens plus an optional c_token, using
 * a Moshi instance built anew on each parse.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import java.io.IOException
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

@JsonClass(generateAdapter = true)
data class UserAccessDto(
    @Json(name = "refresh_token")
    val refresh_token: String,
    @Json(name = "access_token")
    val access_token: String,
    @Json(name = "c_token")
    val c_token: String?
) {
    companion object {
        @Throws(IOException::class)
        fun parse(json: String): UserAccessDto {
            val adapter: JsonAdapter<UserAccessDto> = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(UserAccessDto::class.java)

            // A literal JSON null gives empty strings instead of null; malformed JSON throws
            // IOException, and a missing refresh_token or access_token throws JsonDataException.
            return adapter.fromJson(json) ?: UserAccessDto("", "", "")
        }
    }
}
