/*
 * Hosts the main tab bar and the prompts that appear over it. The activity-scoped view model
 * supplies the nav bar items. Each emission rebuilds the ViewPager2 adapter, records the position
 * of each tab type, wires the custom tab layout and then applies any pending link. The same view
 * model emits UI states, which this fragment turns into guest sign-in, consent prompts, the
 * consents bottom sheet, an in-app review or a rating prompt. The consents sheet is built once and
 * reused under the "privacy_sheet" tag. Every tab index stays -1 until the first tab list arrives,
 * so the select methods do nothing before then.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import com.coliseum.therugbynetwork.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.review.ReviewManagerFactory
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatv.mobile.features.deeplink.DeepLinkTabResolver
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkTabNavigator
import es.zenvivex.laligatv.mobile.features.legalconditions.MbLegalConditionsFragment
import es.zenvivex.laligatv.mobile.features.sheet.MbConsentsSheetDialog
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import fh.DeeplinkHandler
import he.BaseMainFragment
import he.MainTabsHost
import he.TabPagerAdapter
import host.HostActivity
import base.BaseFragment
import ie.BackPressedDelegate
import ie.ReselectTabAction
import navigation.FragmentNavigator
import domain.Consent
import navigation.NavBarItem
import wf.launchOnAccept
import wf.launchOnPending
import wf.showPrompt
import logging.ExceptionLogger

/**
 * The link can come from the constructor or from setDeepLink, and navigateToDeepLink reads it at
 * the end of every tab setup.
 */
class MbHandlerFragment(
    private var deepLink: Uri? = null
) : BaseMainFragment(), MainTabsHost {

    /**
     * Scoped to the host activity, so this fragment and its activity share one instance and its
     * LiveData.
     */
    private val viewModel: MbHandlerViewModel by activityViewModels()
    lateinit var viewPager: ViewPager2
    private lateinit var backPressedDelegate: BackPressedDelegate

    /**
     * Each index is the tab's position in the current nav bar list, or the sentinel -1 when that
     * type is absent, which the select methods and navigateToDeepLink test before moving the
     * pager.
     */
    private var myChannelTabIndex: Int = -1
    private var exploreTabIndex: Int = -1
    private var searchTabIndex: Int = -1
    private var homeTabIndex: Int = -1
    private var schedulesTabIndex: Int = -1
    private var profileTabIndex: Int = -1
    private var leaguesTabIndex: Int = -1

    /** True while a link selects its tab: a link into the profile, where the guest flow ends, doesn't ask again. */
    private var openingDeepLink = false

    lateinit var tabs: MbCustomTabLayout

    private var tabAdapter: TabPagerAdapter? = null

    /**
     * Built on the first Consents state; the isInitialized checks guard every use before then.
     */
    lateinit var mbConsentsSheetDialog: MbConsentsSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(
            R.layout.mobile_fragment_container, container,
            false
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewPager = rootView.findViewById(R.id.viewpager)!!

        // The observer rebuilds the whole pager on each emission, including the value LiveData
        // replays when the view is created again.
        viewModel.refreshTabs()
        viewModel.tabItems.observe(viewLifecycleOwner) {
            setupTabs(it)
        }

        viewModel.checkSheetDialogs()

        // The callback only shows the consents sheet again. It does nothing if a fragment already
        // holds "privacy_sheet", if no sheet has been built yet, or after state is saved, when a
        // dialog transaction would throw.
        backPressedDelegate =
            BackPressedDelegate(this) {
                if (
                    childFragmentManager
                        .findFragmentByTag("privacy_sheet") == null) {
                    if (this::mbConsentsSheetDialog.isInitialized && !isStateSaved) {
                        mbConsentsSheetDialog
                            .show(childFragmentManager, "privacy_sheet")
                    }
                }
            }

        observeActions()
    }

    private fun observeActions() {
        viewModel.state.observe(viewLifecycleOwner) { action ->
            when (action) {
                is MbHandlerUiState.Register ->
                    (activity as MbMainActivity).navigateToGuestSignIn(null, action.flowType)

                // setConsents is passed as the accept callback, and the isStateSaved check keeps
                // the transaction from running after state save.
                MbHandlerUiState.GuestNotification ->
                    if (!isStateSaved) {
                        launchOnAccept(childFragmentManager, viewModel::setConsents)
                    }

                // On Idle, the pending-consents prompt auto-accepts through acceptPendingConsents
                // when it launches its callback.
                MbHandlerUiState.Idle -> launchOnPending(childFragmentManager) {
                    acceptPendingConsents()
                }

                is MbHandlerUiState.Consents -> {
                    // Returning from the lambda leaves a sheet that is already attached alone, so
                    // repeated Consents states never stack sheets.
                    if (childFragmentManager.findFragmentByTag("privacy_sheet") != null) return@observe

                    // The sheet and its listener are created only once, so later Consents states
                    // reuse the consents and policy from the first one.
                    if (!this::mbConsentsSheetDialog.isInitialized) {
                        val dialog = MbConsentsSheetDialog(action.consents, action.policy)
                        mbConsentsSheetDialog = dialog
                        mbConsentsSheetDialog.setConsentsListener(
                            object : MbConsentsSheetDialog.ConsentsListener {
                                // Both legal links replace the front container with the document,
                                // make the sheet interactive again and dismiss it, so the
                                // back-press callback can show it again later.
                                override fun onTermsClicked() {
                                    FragmentNavigator.replaceFragment(
                                        this@MbHandlerFragment,
                                        R.id.root_front_fragment,
                                        MbLegalConditionsFragment.FACTORY.newTermsInstance(
                                            AnalyticsHierarchyBuilder(
                                                CommonScreenNames.PERFIL_TERMINOS_Y_CONDICIONES
                                            )
                                                .build()
                                        ),
                                        null)
                                    mbConsentsSheetDialog.setInteractive(true)
                                    mbConsentsSheetDialog.dismiss()
                                }

                                override fun onPrivacyClicked() {
                                    FragmentNavigator.replaceFragment(
                                        this@MbHandlerFragment,
                                        R.id.root_front_fragment,
                                        MbLegalConditionsFragment
                                            .FACTORY.newPrivacyInstance(
                                                AnalyticsHierarchyBuilder(
                                                    CommonScreenNames.PERFIL_POLITICA_PRIVACIDAD
                                                )
                                                    .build()
                                            ),
                                        null
                                    )
                                    mbConsentsSheetDialog.setInteractive(true)
                                    mbConsentsSheetDialog.dismiss()
                                }

                                override fun onConsentsSaved(consents: List<Consent>) {
                                    // Locks the sheet before the chosen consents go to the view
                                    // model.
                                    mbConsentsSheetDialog.setInteractive(false)
                                    viewModel.updateConsents(consents)
                                }
                            })
                        // A non-cancelable dialog ignores back presses and outside touches, so
                        // only the listener paths close it.
                        mbConsentsSheetDialog.setCancelable(false)
                    }

                    mbConsentsSheetDialog.show(childFragmentManager, "privacy_sheet")
                }

                MbHandlerUiState.Rate -> requestReview()

                MbHandlerUiState.RatingDismissed -> showPrompt()
            }
        }
    }

    /**
     * Throws before the first tab list arrives, because tabAdapter is still null. currentPage is
     * the nullable form.
     */
    fun getCurrentPageFragment(): BaseFragment =
        this@MbHandlerFragment.tabAdapter!!
            .getFragment(viewPager.currentItem) as BaseFragment

    /**
     * Null while no adapter has been set.
     */
    override fun currentPage(): BaseFragment? = tabAdapter?.getFragment(viewPager.currentItem) as BaseFragment?

    fun handleBackPressed() =
        backPressedDelegate.handle(this@MbHandlerFragment.getCurrentPageFragment())

    /**
     * Acepta los consentimientos que se considere no se necesitan aceptar
     */
    private fun acceptPendingConsents() {
        // Only the consent with this exact key is marked accepted, and then the whole set is
        // saved, including the consents that were left unchanged.
        viewModel.allConsents.forEach { if (it.key == "08f4933e-7ffa-4d69-8d7e-e217a03c9d9c") it.accepted = true }
        viewModel.saveAllConsents()

    }

    private fun setupTabs(navBarItems: List<NavBarItem>) {
        // Indices come first, so the selectedTab callback and navigateToDeepLink below see the
        // positions for this list.
        indexTabs(navBarItems)
        tabAdapter = TabPagerAdapter(requireActivity(), navBarItems)

        tabs = rootView.findViewById(R.id.sliding_tabs)!!

        // Swiping is off, so pages change only through tab taps, the select methods or a link.
        viewPager.isUserInputEnabled = false
        viewPager.adapter = tabAdapter
        // With the limit equal to the item count, every tab page stays built; five items give a
        // limit of 5.
        viewPager.offscreenPageLimit = navBarItems.size

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Every page change, whatever its source, reaches the view model.
                viewModel.tabChanged(position)
                super.onPageSelected(position)
            }
        })

        // Because user input is disabled, the expression short-circuits: performClick still runs,
        // but the listener returns false and the child's own onTouchEvent is skipped.
        for (i in 0 until viewPager.childCount) {
            viewPager.getChildAt(i).setOnTouchListener { view, event ->
                // Ensure callbacks
                view.performClick()
                viewPager.isUserInputEnabled
                        && view.onTouchEvent(event)
            }
        }

        // When swiping between pages, select the corresponding tab.
        TabLayoutMediator(
            tabs,
            viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                tab.text =
                    context?.getString(navBarItems[position].labelRes)
            }).attach()

        tabs.setupTabs(navBarItems)
        // Reselecting a tab acts on whichever page is currently shown.
        tabs.reselectTab = { ReselectTabAction(this@MbHandlerFragment.getCurrentPageFragment()).perform() }

        // The callback receives the selected position, which is compared with the indices computed
        // by indexTabs.
        tabs.selectedTab = {
            when (it) {
                // Selecting the profile tab runs checkUser, but only when hosted by
                // MbMainActivity and not when a link selected it.
                this.profileTabIndex -> {
                    if (activity is MbMainActivity && !openingDeepLink) {
                        viewModel.checkUser()
                    }
                }
            }
        }

        // navigate to deep link
        navigateToDeepLink()
    }

    /**
     * Like the other select methods, this leaves the current page unchanged when the list has no
     * such tab.
     */
    override fun selectMyChannelTab() {
        if (myChannelTabIndex >= 0) {
            viewPager.currentItem = myChannelTabIndex
        }

    }

    override fun getCurrentPageIndex() = viewPager.currentItem

    fun selectExploreTab() {
        if (exploreTabIndex >= 0) {
            viewPager.currentItem = exploreTabIndex
        }
    }

    /** Search links open the search tab, or the explore tab where there is none. */
    fun selectSearchTab() {
        // When neither tab exists, selectExploreTab finds -1 too and nothing changes.
        if (searchTabIndex < 0) return selectExploreTab()
        viewPager.currentItem = searchTabIndex
    }

    fun selectHomeTab() {
        if (homeTabIndex >= 0) {
            viewPager.currentItem = homeTabIndex
        }
    }

    fun selectSchedulesTab() {
        if (schedulesTabIndex >= 0) {
            viewPager.currentItem = schedulesTabIndex
        }
    }

    /**
     * Only stores the link, which takes effect on the next navigateToDeepLink call, made directly
     * or at the end of setupTabs.
     */
    fun setDeepLink(uri: Uri) {
        this.deepLink = uri
    }

    /**
     * Navigate on tab change due to deep-linking
     */
    fun navigateToDeepLink() {
        // For example, a link resolving to SCHEDULE with schedulesTabIndex 2 selects page 2.
        // UNKNOWN, or a known tab that is absent from the list (index -1), is handed to
        // DeeplinkHandler instead.
        this.deepLink?.let { deepLink ->
            val deepLinkTab = DeepLinkTabResolver().resolve(deepLink)
            val index = when (deepLinkTab) {
                MbDeepLinkTabNavigator.Tab.HOME -> this@MbHandlerFragment.homeTabIndex
                MbDeepLinkTabNavigator.Tab.EXPLORE -> this@MbHandlerFragment.exploreTabIndex
                MbDeepLinkTabNavigator.Tab.SCHEDULE -> this@MbHandlerFragment.schedulesTabIndex
                MbDeepLinkTabNavigator.Tab.MYCHANNEL -> this@MbHandlerFragment.myChannelTabIndex
                MbDeepLinkTabNavigator.Tab.PROFILE -> this@MbHandlerFragment.profileTabIndex
                MbDeepLinkTabNavigator.Tab.UNKNOWN -> -1
            }
            if (index != -1) {
                try {
                    activity?.runOnUiThread {
                        // The flag covers only callbacks that run synchronously inside the
                        // currentItem assignment, since it is cleared right after.
                        openingDeepLink = true
                        viewPager.currentItem = index
                        openingDeepLink = false
                    }
                } catch (e: RuntimeException) {
                    // A RuntimeException thrown while posting the page change is logged and the
                    // link is dropped.
                    ExceptionLogger.log("RuntimeException <- MbHandlerFragment")
                }
            } else {
                // The pending uri stays set: the tab's screen that opens it consumes it.
                DeeplinkHandler.handle(this, deepLink)
            }
        }
    }

    /**
     * Example: items [HOME, SEARCH, PROFILE] give home 0, search 1, explore 1 through the SEARCH
     * rule, and profile 2.
     */
    private fun indexTabs(navBarItems: List<NavBarItem>) {
        navBarItems.forEach { navBarItem ->
            when (navBarItem.type()) {
                TabTypesBO.HOME -> homeTabIndex = navBarItems.indexOf(navBarItem)
                // SEARCH and EXPLORE share exploreTabIndex; SEARCH takes it only without EXPLORE.
                TabTypesBO.SEARCH -> {
                    searchTabIndex = navBarItems.indexOf(navBarItem)
                    if (navBarItems.none { it.type() == TabTypesBO.EXPLORE }) exploreTabIndex = searchTabIndex
                }
                TabTypesBO.EXPLORE -> exploreTabIndex = navBarItems.indexOf(navBarItem)
                TabTypesBO.MYCHANNEL -> myChannelTabIndex = navBarItems.indexOf(navBarItem)
                TabTypesBO.PROFILE -> profileTabIndex = navBarItems.indexOf(navBarItem)
                TabTypesBO.SCHEDULES -> schedulesTabIndex = navBarItems.indexOf(navBarItem)
                TabTypesBO.LEAGUES -> leaguesTabIndex = navBarItems.indexOf(navBarItem)
                else-> {
                    // Never mind for unsupported (unknown) types
                }
            }
        }
    }

    fun requestReview() {
        // Away from a root screen nothing happens, and resetRating is not called.
        if (!isAtRootScreen()) return

        val manager = ReviewManagerFactory
                .create(requireContext())
        val reviewTask = manager.requestReviewFlow()

        // resetRating runs when the review flow completes, whatever the user did there. A failed
        // request only logs.
        reviewTask.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(requireActivity(), reviewInfo)
                flow.addOnCompleteListener {
                    viewModel.resetRating()
                }
            } else {
                ExceptionLogger.logError("Error en el ratingBar")
            }
        }
    }

    fun isAtRootScreen(): Boolean {

        // True only when the host is a HostActivity whose current fragment is an
        // MbContainerFragment with isChild set and an empty child back stack. A missing activity
        // or any other fragment gives false.
        return activity
            ?.let { it as? HostActivity }
            ?.let { it.currentFragment() as BaseFragment? }
            ?.let { it as? MbContainerFragment }
            ?.takeIf { it.isChild }
            ?.let { it.childFragmentManager.backStackEntryCount == 0 }
            ?: false
    }

    /**
     * Unlike requestReview, resets the rating as soon as the prompt is shown rather than in a
     * completion callback.
     */
    fun showPrompt() {
        if (!isAtRootScreen()) return
        showPrompt(childFragmentManager)
        viewModel.resetRating()
    }
}
