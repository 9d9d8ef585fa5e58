/*
 * Six category kinds; Empty is an ordinary constant, not a missing value.
 */
package es.zenvivex.laligatvott.domain.model

enum class CategoryTypeBO {
    Empty, Competition, Team, Club, Sport, Video
}
