/*
 * Decides which tab-bar or navigation page ids a user may reach. A tab is accessible when any of
 * its access levels matches a user flag: logged-in with AVOD, purchased with TVOD, subscribed with
 * SVOD, or TVE with TVE. isPageAllowedToUser tests one id against the accessible tabs. The find
 * functions pick a landing id, falling back to the first tab or an empty string.
 */
package com.talrebex.presenters

import com.talrebex.models.data.appcms.ui.android.NavigationPrimary

fun isTabBarPageIdExists(pageIds: List<String>, findPageId: String): Boolean {
    return if (pageIds?.isNotEmpty() == true){
        pageIds.any { it == findPageId }
    }else{
        false
    }
}

fun getTabBarPageIds(tabBar: List<NavigationPrimary>): List<String>{
    // Entries with a null pageId are dropped, so the result can be shorter than tabBar.
    return tabBar?.filter { it.pageId != null}?.map {it.pageId}.toList()
}


fun isPageAllowedToUser(
    findPageId: String,
    tabBar: List<NavigationPrimary>,
    isSVODUser: Boolean,
    isTVODUser:Boolean,
    isTVEUser: Boolean,
    isAVODUser: Boolean): Boolean{

    val tabList = tabBar?.filter {
        (it.accessLevels.isLoggedIn && isAVODUser)
                || (it.accessLevels.isPurchased && isTVODUser)
                || (it.accessLevels.isSubscribed && isSVODUser)
                || (it.accessLevels.isTve && isTVEUser)

    }?.map {it.pageId}

    return if (tabList?.isNotEmpty() == true){
        tabList.any { it == findPageId}
    }else{
        false
    }
}


fun findFirstPageIdInTabBar(
    tabBar: List<NavigationPrimary>,
    isSVODUser: Boolean,
    isTVODUser: Boolean,
    isTVEUser: Boolean,
    isAVODUser: Boolean): String {

    // falls back to the first tab when no tab is accessible to the user
    return try {
        // first throws NoSuchElementException when no tab matches or the list is empty, and the
        // catch below handles both cases.
        tabBar?.first {
            (it.accessLevels.isLoggedIn && isAVODUser)
                    || (it.accessLevels.isPurchased && isTVODUser)
                    || (it.accessLevels.isSubscribed && isSVODUser)
                    || (it.accessLevels.isTve && isTVEUser)
        }.pageId
    }catch (e: Exception ){
        // An empty tabBar has no first tab and gives "", as findFirstPageIdInNavigation does.
        tabBar.firstOrNull()?.pageId ?: ""
    }
}


/**
 * Unlike the tab-bar lookup, a logged-out access level also qualifies when loginUser is false, so
 * a signed-out user can still get a home page; with no match the result is an empty string.
 */
fun findFirstPageIdInNavigation(
    navigation: List<NavigationPrimary>,
    isSVODUser: Boolean,
    isTVODUser: Boolean,
    isTVEUser: Boolean,
    isAVODUser: Boolean,
    loginUser: Boolean): String {

    // first accessible entry whose displayed path contains "home"
    return navigation?.firstOrNull {
        ((it.accessLevels.isLoggedIn && isAVODUser)
                || (it.accessLevels.isPurchased && isTVODUser)
                || (it.accessLevels.isSubscribed && isSVODUser)
                || (it.accessLevels.isTve && isTVEUser)
                || it.accessLevels.isLoggedOut && !loginUser)
                && it.displayedPath?.contains("home") == true
    }?.pageId ?:""
}
