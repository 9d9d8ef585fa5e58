/*
 * Enum with a single constant, Other.
 */
package es.zenvivex.laligatvott.localData.enums

enum class ProductRatePlanChargesType {
    Other
}
