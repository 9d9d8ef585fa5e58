/*
 * Wraps mapToEntity so that callers can map a signed-in user through an object.
 */
package mappers

import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.localData.entities.User

/** The signed-in user as the stored entity the application tracks. */
object UserToUserEntityMapper {
    fun map(user: UserBO): User = user.mapToEntity()
}
