/*
 * A TabLayout whose tabs get custom icon-and-label views built from a NavBarItem list, and which
 * restyles tabs as the selection changes. setupTabs must run after the tabs exist, because it
 * loops over tabCount and reads navBar at the same positions. The selection callbacks read navBar
 * and each tab's customView, so they rely on setupTabs having run first. Setup draws tab 0 as
 * selected and remembers the SCHEDULES position, so that tab gets its own tint when selected. Then
 * setupTabs registers the layout as its own listener.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.coliseum.therugbynetwork.R
import com.google.android.material.tabs.TabLayout

import es.zenvivex.laligatvott.domain.enums.TabTypesBO

import utils.AppInfo
import navigation.NavBarItem

class MbCustomTabLayout(
    private val context: Context,
    attrs: AttributeSet?,
) : TabLayout(context, attrs), TabLayout.OnTabSelectedListener {

    /**
     * Optional: reselection checks isInitialized first. selectedTab has no such check and must be
     * set before any tab is selected.
     */
    lateinit var reselectTab: () -> Unit
    lateinit var selectedTab: (Int) -> Unit
    private lateinit var navBar: List<NavBarItem>
    /**
     * Stays -1 when no SCHEDULES tab exists; no position equals -1, so every selected tab then
     * uses the primary color.
     */
    private var schedulesTabIndex = -1

    fun setupTabs(navBar: List<NavBarItem>) {
        this.navBar = navBar
        // navBar needs at least tabCount entries, or navBar[i] throws.
        for (i in 0 until tabCount) {
            val view = LayoutInflater.from(context).inflate(R.layout.mobile_tablayout_item, null) as LinearLayout
            if (navBar[i].tabType == TabTypesBO.SCHEDULES) {
                schedulesTabIndex = i
            }
            val label = view.findViewById<TextView>(R.id.nav_label)!!
            val icon = view.findViewById<ImageView>(R.id.nav_icon)!!

            icon.setBackgroundResource(android.R.color.transparent)
            label.text = context.getString(navBar[i].labelRes)
            // Tab 0 starts in the selected look with the primary color, even when it is the
            // SCHEDULES tab.
            if (i == 0) {
                label.setTextColor(AppInfo.getColor(context, R.color.brand_primary_60_base))
                icon.setImageResource(navBar[i].selectedIcon)
                icon.setColorFilter(AppInfo.getColor(context, R.color.brand_primary_60_base))
            } else {
                label.setTextColor(AppInfo.getColor(context, R.color.on_background_default_low))
                icon.setImageResource(navBar[i].unselectedIcon)
                icon.setColorFilter(AppInfo.getColor(context, R.color.on_background_default_low))
            }
            getTabAt(i)!!.customView = view
        }
        registerTabListener()
    }


    fun registerTabListener() {
        addOnTabSelectedListener(this)
    }

    override fun onTabReselected(tab: Tab) {
        // Only the first three tabs react to reselection
        if (this::reselectTab.isInitialized && tab.position < 3) {
            reselectTab()
        }
    }

    override fun onTabSelected(tab: Tab) {
        // The position goes out before the view is restyled.
        selectedTab(tab.position)
        val view = tab.customView!!
        val label = view.findViewById<TextView>(R.id.nav_label)!!
        val icon = view.findViewById<ImageView>(R.id.nav_icon)!!
        // If SCHEDULES sits at position 2, selecting tab 2 tints it scheduled_tab, while selecting
        // tab 1 tints it brand_primary_60_base.
        val color = if (tab.position == schedulesTabIndex) R.color.scheduled_tab else R.color.brand_primary_60_base
        label.setTextColor(AppInfo.getColor(context, color))
        icon.setImageResource(navBar[tab.position].selectedIcon)
        icon.setColorFilter(AppInfo.getColor(context, color))
    }

    override fun onTabUnselected(tab: Tab) {
        val view = tab.customView!!
        val label = view.findViewById<TextView>(R.id.nav_label)!!
        val icon = view.findViewById<ImageView>(R.id.nav_icon)!!
        // An unselected tab always returns to the low-emphasis color, whatever its type.
        label.setTextColor(AppInfo.getColor(context, R.color.on_background_default_low))
        icon.setImageResource(navBar[tab.position].unselectedIcon)
        icon.setColorFilter(AppInfo.getColor(context, R.color.on_background_default_low))
    }
}
