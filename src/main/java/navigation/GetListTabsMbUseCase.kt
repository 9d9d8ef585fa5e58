/*
 * Builds the main screen's tab bar; each tab pairs its type and analytics name with a label and
 * its selected and unselected icons.
 */
package navigation

import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.TabBarNameBO
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import settings.AppSettings

/** The tabs of the main screen, in this order, that the tenant configuration turns on. */
class GetListTabsMbUseCase : UseCase<Unit, List<NavBarItem>>() {
    /**
     * The list is fixed, so tab order never depends on the configuration, and the filter only
     * removes tabs. For example, with search turned off the search tab is dropped and profile
     * moves to sixth place. With every tab turned off the list is empty.
     */
    override suspend fun useCaseFunction(input: Unit): List<NavBarItem> = listOf(
        NavBarItem(TabTypesBO.HOME, TabBarNameBO.INICIO, R.string.tab_home, R.drawable.ic_tab_home_selected, R.drawable.ic_tab_home_unselected),
        NavBarItem(TabTypesBO.EXPLORE, TabBarNameBO.EXPLORAR, R.string.tab_explore, R.drawable.ic_tab_explore_selected, R.drawable.ic_tab_explore_unselected),
        NavBarItem(TabTypesBO.SCHEDULES, TabBarNameBO.DIRECTOS_PROGRAMADOS, R.string.tab_schedules, R.drawable.ic_tab_schedules_selected, R.drawable.ic_tab_schedules_unselected),
        NavBarItem(TabTypesBO.LEAGUES, TabBarNameBO.LEAGUE, R.string.tab_leagues, R.drawable.ic_tab_leagues_selected, R.drawable.ic_tab_leagues_unselected),
        NavBarItem(TabTypesBO.MYCHANNEL, TabBarNameBO.MI_CANAL, R.string.tab_my_channel, R.drawable.ic_tab_my_channel_selected, R.drawable.ic_tab_my_channel_unselected),
        NavBarItem(TabTypesBO.SEARCH, TabBarNameBO.BUSCADOR, R.string.tab_search, R.drawable.ic_tab_search_selected, R.drawable.ic_tab_search_unselected),
        NavBarItem(TabTypesBO.PROFILE, TabBarNameBO.PERFIL, R.string.tab_profile, R.drawable.ic_tab_profile_selected, R.drawable.ic_tab_profile_unselected)
    ).filter { AppSettings.isTabEnabled(it.tabType) }
}
