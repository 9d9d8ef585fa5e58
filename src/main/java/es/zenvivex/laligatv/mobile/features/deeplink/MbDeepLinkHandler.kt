/*
 * Turns a link's Uri into a slash-joined path and, on the main screen, picks the tab that path
 * belongs to; DeepLinkTabResolver maps a path to a Tab on its own. handle(HostActivity) clears the
 * pending link in DeeplinkManager before choosing the tab. The internal handle(MbMainActivity)
 * clears it only for search links and leaves others pending for the tab's screen.
 */
package es.zenvivex.laligatv.mobile.features.deeplink

import android.net.Uri
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatvott.common.deeplink.DeeplinkManager
import host.HostActivity

/**
 * An app link: its path says what it opens (video/{id}, home/{containerId},
 * channels/{containerId}, search, search/{text}, and profile/{section} for the profile's sections).
 */
class MbDeepLinkHandler(private val uri: Uri) {

    /**
     * Regex.matches needs the whole path to match, and [^/]+ is one segment. So "search" matches
     * only SEARCH, "search/foo" matches only SEARCH_TEXT, and "video/42/x" matches nothing.
     */
    enum class Path(private val pattern: Regex) {
        VIDEO_VIDEO_ID(Regex("video/[^/]+")),
        HOME_CONTAINER_ID(Regex("home/[^/]+")),
        CHANNELS_CONTAINER_ID(Regex("channels/[^/]+")),
        SEARCH(Regex("search")),
        SEARCH_TEXT(Regex("search/[^/]+")),
        RECOMMENDED(Regex("profile/recommended")),
        SPORTS(Regex("profile/sports")),
        TEAMS(Regex("profile/teams")),
        UDPATE_CONSENTS(Regex("profile/update-consents")),
        LEGAL_CONDITIONS(Regex("profile/legal")),
        PRIVACY(Regex("profile/privacy")),
        EDIT_PROFILE(Regex("profile/edit")),
        INVOICES(Regex("profile/invoices"));

        fun matches(path: String): Boolean = pattern.matches(path)
    }

    /**
     * The segments are decoded and exclude the query: a link with path /video/42?x=1 gives
     * "video/42".
     */
    fun getPath(): String = uri.pathSegments.joinToString("/")

    val identifier: String get() = getPath()

    /** The last part of the path: the id or text the link carries. */
    fun getUniqueValue(): String = uri.lastPathSegment.orEmpty()

    /**
     * videoId, getContainerId and getSearchText all return the last segment, and an empty path
     * gives "". Which one applies depends on the matched Path; for example, "home/abc" gives
     * container id "abc".
     */
    val videoId: String get() = getUniqueValue()

    fun getContainerId(): String = getUniqueValue()

    fun getSearchText(): String = getUniqueValue()

    fun getPathSegment(): String = getPath()

    /** Shows the tab the link belongs to; the tab's own screen opens what it points at. */
    internal fun handle(activity: MbMainActivity) {
        val path = getPath()
        // Paths matching none of these, such as the profile sections, change no tab here.
        when {
            Path.CHANNELS_CONTAINER_ID.matches(path) -> activity.openExploreTab()
            // The search tab reads no link, so a search link is done once it is shown.
            Path.SEARCH.matches(path) -> {
                activity.openSearchTab()
                consume(activity)
            }
            Path.SEARCH_TEXT.matches(path) -> {
                activity.openSearchTab()
                // After the pager has laid out the tab's page, the page searches the link's text.
                activity.window.decorView.post { activity.currentFragment()?.setSearchQuery(getSearchText()) }
                consume(activity)
            }
            Path.VIDEO_VIDEO_ID.matches(path) || Path.HOME_CONTAINER_ID.matches(path) -> activity.openHomeTab()
        }
    }

    /** Opens the link from the screen that reads it: the link is consumed. */
    internal fun navigate(activity: MbMainActivity) = handle(activity as HostActivity)

    /** The link has been opened: it is no longer pending. */
    fun consume(activity: HostActivity) {
        // The activity is not used. The pending link lives in DeeplinkManager.instance, so
        // clearing it affects every screen that reads it.
        DeeplinkManager.instance.uri = null
    }

    /** Done with the link: it is forgotten, and the main screen shows the tab it belongs to. */
    fun handle(activity: HostActivity) {
        // The link is cleared before the tab is chosen, so even a path that matches no Path leaves
        // no pending link.
        consume(activity)
        if (activity is MbMainActivity) handle(activity)
    }
}

/** The tabs a link can open directly. */
class MbDeepLinkTabNavigator {
    /**
     * UNKNOWN is what DeepLinkTabResolver returns for any other path.
     */
    enum class Tab { HOME, EXPLORE, SCHEDULE, MYCHANNEL, PROFILE, UNKNOWN }
}

/** The tab a link opens: a link whose whole path names a tab, or a profile section's link. */
class DeepLinkTabResolver {

    /**
     * The whole joined path is compared, so "home" gives HOME but "home/abc" gives UNKNOWN. Only
     * profile accepts extra segments, and an empty path gives UNKNOWN.
     */
    fun resolve(uri: Uri): MbDeepLinkTabNavigator.Tab = when (uri.pathSegments.joinToString("/")) {
        "home" -> MbDeepLinkTabNavigator.Tab.HOME
        "explore", "channels" -> MbDeepLinkTabNavigator.Tab.EXPLORE
        "schedules" -> MbDeepLinkTabNavigator.Tab.SCHEDULE
        "mychannel" -> MbDeepLinkTabNavigator.Tab.MYCHANNEL
        "profile" -> MbDeepLinkTabNavigator.Tab.PROFILE
        // profile/{section}: the profile tab opens the section.
        else -> if (uri.pathSegments.firstOrNull() == "profile") MbDeepLinkTabNavigator.Tab.PROFILE
        else MbDeepLinkTabNavigator.Tab.UNKNOWN
    }
}
