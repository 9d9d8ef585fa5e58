/*
 * Kinds of product category; Empty is the default in Product and ProductCategory.
 */
package es.zenvivex.laligatvott.localData.enums

enum class CategoryType {
    Empty, Competition, Team, Club, Sport, Video
}
