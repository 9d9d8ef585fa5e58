/*
 * Each constant pairs a banner size, given in its name, with a zone number read through zoneId.
 */
package es.zenvivex.laligatv.mobile.features.ads

/** The AdButler zones the app shows, by banner size. */
enum class CmAdGroup(val zoneId: Int) {
    SIZE_320_50(1),
    SIZE_300_250(2),
    SIZE_320_100(3)
}
