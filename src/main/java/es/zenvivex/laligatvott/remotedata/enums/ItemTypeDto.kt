/*
 * Two-value tag telling whether an item is a video or a page.
 */
package es.zenvivex.laligatvott.remotedata.enums

enum class ItemTypeDto {

    VIDEO,
    PAGE
}
