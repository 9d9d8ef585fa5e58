/*
 * VideoBO.storedType starts as OTHER unless another value is set.
 */
package es.zenvivex.laligatvott.domain.enums

enum class StoredTypeBO {
    FAVORITE, SCHEDULED, PLAYING, OTHER
}
