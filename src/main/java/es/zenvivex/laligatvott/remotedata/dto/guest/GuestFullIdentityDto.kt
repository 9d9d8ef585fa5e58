package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Body of POST api/Guests (createGuest) and PUT api/Guests?guestId= (updateGuest). */
@JsonClass(generateAdapter = true)
data class GuestFullIdentityDto(
    @Json(name = "identity") val guestIdentityDto: GuestIdentityDto?,
    @Json(name = "consents") val consents: List<ConsentSummaryDto> = emptyList(),
    @Json(name = "userActions") val userActionsDtoList: List<UserActionIdentityDto> = emptyList()
)
