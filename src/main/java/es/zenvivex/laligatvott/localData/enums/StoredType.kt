/*
 * Local video lists; VideoDao reads and deletes Video rows by this value.
 */
package es.zenvivex.laligatvott.localData.enums

enum class StoredType {
    FAVORITE, SCHEDULED, PLAYING, OTHER
}
