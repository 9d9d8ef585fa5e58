/*
 * Page kinds, from plain pages and containers to home, search and custom routes.
 */
package es.zenvivex.laligatvott.remotedata.enums

enum class PageTypeDto {

    PAGE,

    PAGECONTAINER,

    HOME,

    HIGHLIGHTED,

    QUICKLINK,

    SEARCH,

    PAGEGROUP,

    CUSTOM,

    CUSTOM_ROUTE,

    MYCHANNEL,

    CONTINUEWATCHING
}
