/*
 * Converts users, guests and auth info between stored entities, domain models and remote DTOs.
 * Entity and model fields carry over one to one. The remote user brings only profile fields, so
 * its tokens and session values keep the UserBO defaults.
 */
package mappers

import es.zenvivex.laligatvott.domain.model.AuthInfoBO
import es.zenvivex.laligatvott.domain.model.GuestBO
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.localData.entities.AuthInfo
import es.zenvivex.laligatvott.localData.entities.Guest
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.remotedata.dto.DSPSettingDto
import es.zenvivex.laligatvott.remotedata.dto.SubscriptionDeleteAccountDto
import es.zenvivex.laligatvott.remotedata.dto.UserActionDto
import es.zenvivex.laligatvott.remotedata.dto.UserDto
import extensions.isGuest
import models.CTokenBO
import models.DeleteAccountErrorBO
import models.DspSettingsBO
import params.UserActionRequest
import tokens.CToken
import tokens.CTokenBuilder

/**
 * Guest and GuestBO give the same values different names: token is guestToken, expiresOn is
 * guestTokenExpiresOn, and key is guestKey.
 */
fun Guest.toBO() = GuestBO(guestId = guestId, guestToken = token, guestTokenExpiresOn = expiresOn, sessionToken = sessionToken, guestKey = key)

fun GuestBO.toEntity() = Guest(token = guestToken, guestId = guestId, expiresOn = guestTokenExpiresOn, sessionToken = sessionToken, key = guestKey)

/**
 * Both directions pass the four tokens by position, so their order must match in both classes.
 */
fun AuthInfo.toBO() = AuthInfoBO(token, refreshToken, accessToken, cToken)

fun AuthInfoBO.toEntity() = AuthInfo(token, refreshToken, accessToken, cToken)

/**
 * The tokens come from the entity's own getters. A missing or unreadable c-token, or any failure
 * while building it, leaves the user not premium.
 */
fun User.mapToBO() = UserBO(
    id = idUser, contactEmail = contactEmail, country = country, language = language, name = name,
    surname = surname, avatarUrl = avatarUrl, zip = zip, city = city, token = getToken(),
    authorization = getAuthorizationToken(), authInfo = authInfo?.toBO(), guest = guest.toBO(),
    // The c-token's isu claim tells a subscribed user ("1") from one without a subscription ("0").
    isPremiumUser = runCatching { CTokenBuilder(authInfo?.cToken.orEmpty()).build().isu == "1" }.getOrDefault(false)
)

/** A registered user without stored auth info keeps its token as the OAuth token. */
fun UserBO.mapToEntity() = User(
    1, id, contactEmail, country, language, name, surname, avatarUrl, zip, city,
    authInfo?.toEntity() ?: if (isGuest()) null else AuthInfo(token = token),
    guest.toEntity()
)

fun UserDto.toBO() = UserBO(
    id = idUser.orEmpty(), contactEmail = contactEmail.orEmpty(), country = country.orEmpty(),
    language = language.orEmpty(), name = name.orEmpty(), surname = surname.orEmpty(),
    avatarUrl = avatarUrl.orEmpty(), zip = zip.orEmpty(), city = city.orEmpty()
)

/**
 * Only profile fields are sent; the two remaining DTO fields go as null.
 */
fun UserBO.mapToDto() = UserDto(id, contactEmail, country, language, name, surname, avatarUrl, null, zip, city, null)

/**
 * Sends the request's kind and date together with the client id given by the caller.
 */
fun UserActionRequest.mapToDTO(clientId: String) = UserActionDto(kind, clientId, actionDate)

/**
 * Each setting keeps only its appConfiguration text, which is empty when missing.
 */
fun List<DSPSettingDto>.toDspSettingsList() = map { DspSettingsBO(it.appConfiguration.orEmpty()) }

fun List<SubscriptionDeleteAccountDto>.toBOList() = map { DeleteAccountErrorBO(it.name.orEmpty()) }

fun CToken.mapToCTokenBO() = CTokenBO(isu, productsPurchased)
