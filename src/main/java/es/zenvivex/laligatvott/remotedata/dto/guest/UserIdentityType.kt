/*
 * Moshi writes these constants by name, so renaming one changes the JSON sent.
 */
package es.zenvivex.laligatvott.remotedata.dto.guest

/** Kind of GuestExternalIdentityDto: MAID = mobile advertising id, AVID = app-set id. */
enum class UserIdentityType {
    MAID,
    AVID
}
