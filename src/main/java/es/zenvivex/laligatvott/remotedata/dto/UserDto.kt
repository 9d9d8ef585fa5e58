/*
 * Moshi model of a user profile whose PascalCase JSON keys map to camelCase properties; every
 * property, including the extended properties list, is nullable, so a key that is absent or null
 * decodes to null instead of failing.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserDto(
    @Json(name = "IdUser")
    val idUser: String?,
    @Json(name = "ContactEmail")
    val contactEmail: String?,
    @Json(name = "Country")
    val country: String?,
    @Json(name = "Language")
    val language: String?,
    @Json(name = "Name")
    val name: String?,
    @Json(name = "Surname")
    val surname: String?,
    @Json(name = "AvatarUrl")
    val avatarUrl: String?,
    @Json(name = "BirthDate")
    val birthDate: String?,
    @Json(name = "Zip")
    val zip: String?,
    @Json(name = "City")
    val city: String?,
    @Json(name = "ExtendedProperties")
    val extendedProperties: List<ExtendedPropertiesDto>?
)
