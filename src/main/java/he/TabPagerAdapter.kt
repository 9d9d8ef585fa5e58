/*
 * Maps each nav bar item to a new page by its tab type and records each created fragment by
 * position, so the host can reach it through getFragment. The map only grows: recreating a
 * position replaces its entry, and nothing removes one.
 */
package he

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import es.zenvivex.laligatv.mobile.features.main.MbContainerFragment
import es.zenvivex.laligatv.mobile.features.main.MbExplorerFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileFragment
import es.zenvivex.laligatv.mobile.features.search.MbSearchFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.schedules.MbSchedulesFragment
import es.zenvivex.laligatv.mobile.features.main.mychannel.MbMyChannelFragment
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import navigation.NavBarItem
import settings.AppSettings

/**
 * One page per tab, chosen by the tab's type; the home and leagues tabs show the container page
 * the configuration names for them.
 */
class TabPagerAdapter(activity: FragmentActivity, private val items: List<NavBarItem>) :
    FragmentStateAdapter(activity) {

    /**
     * Filled only from createFragment, so a position ViewPager2 has not yet asked for has no
     * entry.
     */
    private val fragments = HashMap<Int, Fragment>()

    override fun getItemCount(): Int = items.size

    /**
     * The when is an expression over every TabTypesBO value, so adding a tab type requires adding
     * a page branch here.
     */
    override fun createFragment(position: Int): Fragment = when (items[position].tabType) {
        // The home and leagues tabs differ only in the container id they read from AppSettings;
        // only these two set isChild.
        TabTypesBO.HOME -> MbContainerFragment.createFragmentForId(AppSettings.homeContainerId()).apply { isChild = true }
        TabTypesBO.PROFILE -> MbProfileFragment()
        TabTypesBO.SEARCH -> MbSearchFragment()
        TabTypesBO.EXPLORE -> MbExplorerFragment()
        TabTypesBO.SCHEDULES -> MbSchedulesFragment()
        TabTypesBO.MYCHANNEL -> MbMyChannelFragment()
        TabTypesBO.LEAGUES -> MbContainerFragment.createFragmentForId(AppSettings.leaguesContainerId()).apply { isChild = true }
    }.also { fragments[position] = it }

    /** The page created for this position (all pages are kept alive). */
    fun getFragment(position: Int): Fragment? = fragments[position]
}
