/*
 * Turns a user into an anonymization request made of three lists: a fixed set of attribute names,
 * the names of the user's extended properties that hold a real value, and an empty list.
 */
package es.zenvivex.laligatvott.remotedata.extensions

import es.zenvivex.laligatvott.remotedata.dto.AnonymizeDto
import es.zenvivex.laligatvott.remotedata.dto.ExtendedPropertiesDto
import es.zenvivex.laligatvott.remotedata.dto.UserDto

val anonymizeAttributes: List<String> = listOf(
    "Active Directory",
    "Update Email Verification",
    "Profile Avatar",
    "External Invitation",
    "Fan Tracking",
    "Disable Fan",
    "Fan Identifier",
    "name",
    "avatarname",
    "alias",
    "email",
    "surname",
    "secondname",
    "title",
    "birthdate",
    "mobilenumber",
    "homenumber",
    "address",
    "zip",
    "city",
    "state",
    "stateCode",
    "documentnumber"
)

fun UserDto.toAnonymizedDto() =
    AnonymizeDto(anonymizeAttributes, this.extendedProperties.toListNames(), emptyList())

fun List<ExtendedPropertiesDto>?.toListNames(): List<String> {
    val listDefaultEmpty = emptyList<String>()
    // Drops entries whose value is null, blank or the text "null", then null or empty names; e.g.
    // city=Madrid, zip="null" and an unnamed entry give ["city"], and a null list gives [].
    return this?.filterNot { it.value.isNullOrBlank() || it.value == "null" }
        ?.mapNotNull { it.name  }?.filter { it.isNotEmpty() }
        ?: listDefaultEmpty
}
