/*
 * Runs the profile screen: it shows the user's avatar and name, the account and settings lists,
 * the legal links, logout and the app version line, and it sends pending deep links to matching
 * sections. Clicks go to the view model, and two LiveData streams come back. One carries UI states
 * that render the lists, show or hide the progress dialog, or clear the stored account. The other
 * carries navigation events that open fragments, the consent center or onboarding. User data comes
 * through a CmUserListener callback, and a CmPurchasedListener set on each resume asks for the
 * settings items again.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.coliseum.therugbynetwork.R
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK

import de.hdodenhof.circleimageview.CircleImageView

import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler
import es.zenvivex.laligatv.mobile.features.legalconditions.MbLegalConditionsFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatv.mobile.features.profile.MbEditProfileFragment
import es.zenvivex.laligatv.mobile.features.profile.consents.MbConsentsFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbPurchaseSubscriptionProfileFragment
import es.zenvivex.laligatv.mobile.features.purchases.ppv.MbPurchasesPPVFragment
import es.zenvivex.laligatvott.common.deeplink.DeeplinkManager
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.localDataSource.listeners.CmPurchasedListener
import es.zenvivex.laligatvott.localDataSource.listeners.CmUserListener

import es.zenvivex.laligatv.mobile.core.AppContainer
import utils.AppInfo

import helpers.createProgressDialog
import helpers.formatAppVersion

import host.HostActivity
import base.BaseFragment

import screens.ScreenFragment

import navigation.addFragment
import navigation.openFragment

import preferences.AccountPreferences

import images.loadImage

import images.ImageRequest

import settings.AppSettings

import preferences.SharedPreferencesStore

import dialogs.showConfirmDialog

import profileitems.ProfileItem

import adapters.ProfileItemsAdapter

class MbProfileFragment : ScreenFragment() {

    /**
     * Scoped to this fragment by viewModels(), so it outlives a configuration change, and its
     * LiveData replays the last value to the observers of a recreated view.
     */
    private val viewModel: MbProfileViewModel by viewModels()
    /**
     * Assigned in onCreate from AppContainer. resetAccount clears it when a ClearUserName state
     * arrives.
     */
    lateinit var mbSharedPreferencesAccount: AccountPreferences
    /**
     * Read once in onCreate and passed as the third formatAppVersion argument in
     * setAppVersionText.
     */
    lateinit var appName: String
    private lateinit var progressDialog: AlertDialog


    /**
     * Both lists stay null until the first MoreItems or SettingsItems state. onVisible skips a
     * null list, so deep links are retried only after rendering.
     */
    private var accountItems: List<ProfileItem>? = null
    private var settingsItems: List<ProfileItem>? = null
    private var subscriptionListener: CmPurchasedListener? = null

    override fun getTitle(): String = getString(R.string.edit_profile)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mbSharedPreferencesAccount = AppContainer.of(requireContext()).accountPreferences
        appName = AppInfo.getAppName(requireContext())
        val event =
            AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL).build()
        // Sent from onCreate, so it fires once per fragment instance, not on each resume.
        sendScreenEventAnalytics(event)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.mobile_fragment_profile, container, false)
        // Every later findViewById(...)!! reads from rootView, so the view lookups are valid only
        // after this assignment.
        rootView = view
        setupAnalytics(R.id.root_profile_fragment)
        return rootView
    }

    override fun onDestroyView() {
        // Ties purchase callbacks to the view's lifetime. The next onResume registers a fresh
        // listener through subscribePurchases.
        subscriptionListener?.removeListener()
        super.onDestroyView()
    }

    override fun onResume() {
        viewModel.resume()
        super.onResume()
        // Runs after super.onResume and after viewModel.resume, so a new purchase listener exists
        // for every resumed period.
        subscribePurchases()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers are attached before refreshUserData, so any state it posts is rendered.
        observeStatus()
        observeActions()
        viewModel.refreshUserData()
        initViews()
    }

    private fun subscribePurchases() {
        // The listener of an earlier resume is removed, so only one stays registered.
        subscriptionListener?.removeListener()
        val listener = CmPurchasedListener(requireActivity().applicationContext)
        subscriptionListener = listener
        subscriptionListener?.addListener {
            // The view?.let guard skips the settings refresh when the callback arrives while no
            // view exists.
            view?.let {
                viewModel.getSettingsItems()
            }
        }
    }


    private fun observeUser() {
        val userListener = CmUserListener(requireActivity().applicationContext)
        userListener.requestUser { user ->
            if (user.isGuest()) {
                return@requestUser
            }

            renderUser(user)
        }
    }

    private fun renderUser(user: User) {
        // The avatar is loaded only when avatarUrl is non-null. Otherwise the image view keeps
        // what the layout sets.
        user.avatarUrl?.let {
            loadImage(
                ImageRequest(
                    target = rootView.findViewById<CircleImageView>(R.id.iv_user_avatar)!!,
                    url = it
                )
            )
        }

        // Empty name and surname give " ", which maps to the anonymous string, or to "" without a
        // context. "Ana" with an empty surname gives "Ana ", which is kept.
        val fullName = "${user.name} ${user.surname}".takeIf { it != " " }
            ?: kotlin.run {
                context?.getString(R.string.anonymous) ?: ""
            }
        rootView.findViewById<TextView>(R.id.tv_user_name)!!.text = fullName
    }

    private fun initViews() {
        initEditProfileListener()
        // initLogoutListener is also rerun by showLoggedInViews. setOnClickListener replaces the
        // earlier listener, so repeating it is harmless.
        observeUser()
        initLogoutListener()
        initLegalListener()
        initPrivacyListener()

    }


    private fun renderSettingsItems(profileItems: List<ProfileItem>) {
        val settingsProfileRecyclerView =
            rootView.findViewById<RecyclerView>(R.id.rv_settings_profile)!!
        val settingsItemsAdapter = ProfileItemsAdapter(
            profileItems,
            itemClickListener = { viewModel.openProfileSection(profileItems[it].section) }
        )

        // The list is stored before handleDeepLink runs, so onVisible can retry the deep link
        // later with the same items.
        settingsItems = profileItems
        settingsProfileRecyclerView.adapter = settingsItemsAdapter
        handleDeepLink(profileItems)

    }

    private fun renderAccountItems(profileItems: List<ProfileItem>) {
        val accountItemsRecyclerView = rootView.findViewById<RecyclerView>(
            R.id.rv_account_profile
        )!!
        val accountItemsAdapter = ProfileItemsAdapter(
            profileItems,
            itemClickListener = { viewModel.openProfileSection(profileItems[it].section) }
        )

        accountItems = profileItems
        accountItemsRecyclerView.adapter = accountItemsAdapter
        // This is the only call with isAccount true. The RECOMMENDED/SPORTS/TEAMS branch in
        // handleDeepLink is reachable only from here.
        handleDeepLink(profileItems, true)

    }

    private fun initEditProfileListener() {
        rootView.findViewById<View>(R.id.tv_edit_profile)!!.setOnClickListener {
            // The view model's one step with no other use is the way into the profile editor.
            viewModel.goBack()
        }

    }

    private fun observeActions() {
        // Events map to fixed screens. GoBack opens the profile editor, OpenRegisterScreen opens
        // the privacy policy and OpenLoginScreen opens the terms, so the click listeners below
        // rely on this table.
        viewModel.getNavigationEvents().observe(viewLifecycleOwner) { action ->
            when (action) {
                is ProfileNavigationEvent.GoBack ->
                    openEditProfile()
                is ProfileNavigationEvent.OpenRegisterScreen ->
                    openPrivacyPolicy()
                is ProfileNavigationEvent.OpenLoginScreen ->
                    openLegalConditions()
                is ProfileNavigationEvent.OpenFragment ->
                    showFragment(action.fragment)
                is ProfileNavigationEvent.LoggedOut ->
                    navigateToOnboarding()
                // OpenOneTrust is matched by equality, not by type, so it must stay a
                // single object.
                ProfileNavigationEvent.OpenOneTrust ->
                    showPreferenceCenter()
            }
        }
    }

    private fun observeStatus() {
        // LogOutPending and HideLoading drive the progress dialog. ShowLoading opens the logout
        // confirmation, LoadingMoreItems reveals the logged-in views, and UserName feeds the
        // version text.
        viewModel.getState().observe(viewLifecycleOwner) { status ->
            when (status) {
                is ProfileUiState.ClearUserName ->
                    resetAccount()
                is ProfileUiState.LogOutPending ->
                    showProgressDialog()
                is ProfileUiState.HideLoading ->
                    hideProgressDialog()
                is ProfileUiState.ShowLoading -> {
                    showLogoutDialog()
                }
                is ProfileUiState.LoadingMoreItems -> {
                    showLoggedInViews()
                }
                is ProfileUiState.MoreItems ->
                    renderAccountItems(status.items)
                is ProfileUiState.SettingsItems ->
                    renderSettingsItems(status.items)
                is ProfileUiState.UserName ->
                    setAppVersionText(status.name)
            }
        }
    }


    private fun navigateToOnboarding() {
        val intent = Intent(activity, OnboardingActivity::class.java)
        // Onboarding starts first. finishAffinity then finishes this activity and the ones below
        // it in the task with the same affinity, so Back cannot return to the profile.
        startActivity(intent)
        activity?.finishAffinity()
    }

    private fun showLoggedInViews() {
        // Both views are shown before the logout listener is set again on tv_logout.
        rootView.findViewById<View>(R.id.ll_profile_logged)!!.visibility = View.VISIBLE
        rootView.findViewById<View>(R.id.tv_logout)!!.visibility = View.VISIBLE
        initLogoutListener()
    }


    private fun initLogoutListener() {
        rootView.findViewById<View>(R.id.tv_logout)!!
            .setOnClickListener {
                // This click only calls showLoading. The confirmation dialog opens when
                // observeStatus receives ShowLoading.
                viewModel.showLoading()
            }
    }

    private fun showLogoutDialog() {
        val activity = requireActivity()
        // Only the confirm callback calls logOut. Dismissing the dialog leaves the view model
        // untouched.
        showConfirmDialog(activity, getString(R.string.log_out_confirm)) { _, _ ->
            viewModel.logOut()
        }
    }


    private fun openLegalConditions() {
        // The terms screen and the privacy screen each build their own analytics hierarchy and
        // pass it to the factory method.
        val event =
            AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_TERMINOS_Y_CONDICIONES).build()
        openFragment(
            getContainerId(),
            MbLegalConditionsFragment.newTermsInstance(event)
        )
    }

    private fun openEditProfile() {
        openFragment(getContainerId(), MbEditProfileFragment())
    }

    private fun openPrivacyPolicy() {
        val event =
            AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_POLITICA_PRIVACIDAD).build()
        openFragment(
            getContainerId(),
            MbLegalConditionsFragment.newPrivacyInstance(event)
        )
    }


    private fun hideProgressDialog() {
        // progressDialog is lateinit: HideLoading replayed to a recreated fragment, before any
        // LogOutPending, finds no dialog to dismiss.
        if (::progressDialog.isInitialized) progressDialog.dismiss()
    }

    private fun showFragment(fragment: Fragment) {
        if (fragment is MbPurchaseSubscriptionProfileFragment) {
            // The subscription screen is added only once
            if (parentFragmentManager.findFragmentByTag("subscription_fragment") == null) {
                addFragment(
                    R.id.container,
                    fragment,
                    "subscription_fragment"
                )
            }
        } else {
            // Unlike the subscription screen, every other fragment goes to getContainerId()
            // through openFragment.
            openFragment(getContainerId(), fragment)
        }

    }


    private fun resetAccount() {
        // mbSharedPreferencesAccount is set in onCreate, before any state arrives.
        mbSharedPreferencesAccount.clearAccount()
    }

    /**
     * The argument is passed to formatAppVersion as the second value, next to appName, which
     * onCreate sets.
     */
    private fun setAppVersionText(userId: String) {
        // The first formatAppVersion argument is the fixed literal "demoPlan".
        rootView.findViewById<TextView>(R.id.tv_complete_app_version)!!.text =
            formatAppVersion(
                "demoPlan",
                userId,
                appName
            )
    }

    private fun showPreferenceCenter() {
        // A new OTPublishersHeadlessSDK is built on each OpenOneTrust event, then its preference
        // center is shown over the current activity.
        OTPublishersHeadlessSDK(requireContext()).showPreferenceCenterUI(requireActivity())
    }

    private fun initPrivacyListener() {
        // observeActions maps OpenRegisterScreen to openPrivacyPolicy, so this link reaches the
        // privacy screen.
        rootView.findViewById<View>(R.id.tv_privacy)!!.setOnClickListener { viewModel.openRegisterScreen() }
    }

    private fun initLegalListener() {
        rootView.findViewById<View>(R.id.tv_legal_policy)!!
            .setOnClickListener { viewModel.openLoginScreen() }
    }

    override fun onVisible() {
        super.onVisible()
        // Both calls use the default isAccount false, so a visibility retry never reaches the
        // recommended-content branch.
        accountItems?.let { handleDeepLink(it) }
        settingsItems?.let { handleDeepLink(it) }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)

        // Only a true value triggers the deep link retry. Hiding the menu does nothing beyond
        // super.
        if (menuVisible) {
            onVisible()
        }
    }


    private fun handleDeepLink(profileItems: List<ProfileItem>?, isAccount: Boolean = false) {
        (activity as HostActivity?)?.let { hostActivity ->
            if (profileItems == null) return
            var uri: Uri? = DeeplinkManager.instance.uri
            uri?.let {
                val deepLinkHandler = MbDeepLinkHandler(it)
                val path = deepLinkHandler.getPath()

                // There is no break. Each item whose deepLink equals the path opens its section
                // and calls consume, and the path is still checked by the else-if chain below.
                profileItems.forEach { profileItem ->
                    if (profileItem.deepLink == path) {
                        viewModel.openProfileSection(profileItem.section)
                        deepLinkHandler.consume(hostActivity)
                    }
                }

                // The recommended, sports and teams paths are handled only for the account list,
                // and only when the feature flag below decides the outcome.
                if ((MbDeepLinkHandler.Path.RECOMMENDED.matches(path) || MbDeepLinkHandler.Path.SPORTS.matches(
                        path
                    ) || MbDeepLinkHandler.Path.TEAMS.matches(
                        path
                    )) && isAccount
                ) {
                    if (AppSettings.isRecommendedContentEnabled()) {
                        // When the feature is enabled, the fragment is shown without calling
                        // consume here. When disabled, the link is only consumed.
                        showFragment(MbRecommendedContentFragment())
                    } else {
                        deepLinkHandler.consume(hostActivity)
                    }
                } else if (MbDeepLinkHandler.Path.UDPATE_CONSENTS.matches(path)) {
                    openFragment(getContainerId(), MbConsentsFragment())
                    deepLinkHandler.consume(hostActivity)
                } else if (MbDeepLinkHandler.Path.LEGAL_CONDITIONS.matches(path)) {
                    openLegalConditions()
                    deepLinkHandler.consume(hostActivity)
                } else if (MbDeepLinkHandler.Path.PRIVACY.matches(path)) {
                    openPrivacyPolicy()
                    deepLinkHandler.consume(hostActivity)
                } else if (MbDeepLinkHandler.Path.EDIT_PROFILE.matches(path)) {
                    openFragment(getContainerId(), MbEditProfileFragment())
                    deepLinkHandler.consume(hostActivity)
                } else if (MbDeepLinkHandler.Path.INVOICES.matches(path)) {
                    val ppvCard = SharedPreferencesStore.getPpvPurchases()
                    // The PPV screen opens only when stored purchases exist, but the link is
                    // consumed either way.
                    if (ppvCard.isNotEmpty()) {
                        openFragment(getContainerId(), MbPurchasesPPVFragment())
                    }
                    deepLinkHandler.consume(hostActivity)
                }
            }
        }
    }


    private fun showProgressDialog() {
        // Each call creates a new dialog and replaces the reference, so hideProgressDialog
        // dismisses only the latest one.
        progressDialog = createProgressDialog(requireContext())
        progressDialog.show()
    }

}
