/*
 * Describes one main-screen tab, with resource ids for its label and icons; type() returns the
 * same value as tabType.
 */
package navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import es.zenvivex.laligatvott.domain.enums.TabBarNameBO
import es.zenvivex.laligatvott.domain.enums.TabTypesBO

/** A tab of the main screen: its kind, its analytics name, its label and its two icons. */
data class NavBarItem(
    val tabType: TabTypesBO,
    val tabBarName: TabBarNameBO,
    @StringRes val labelRes: Int,
    @DrawableRes val selectedIcon: Int,
    @DrawableRes val unselectedIcon: Int
) {
    fun type(): TabTypesBO = tabType
}
