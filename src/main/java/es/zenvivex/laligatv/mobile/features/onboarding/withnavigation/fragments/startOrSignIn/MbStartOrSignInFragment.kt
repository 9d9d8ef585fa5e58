/*
 * Runs the welcome screen, where a user can explore content, create an account or sign in. Button
 * taps and consent-sheet events go to MbStartOrSignInViewModel. The fragment observes two LiveData
 * streams from it: getNavigation() toggles the loader, the consent sheet and error snackbars, and
 * getState() navigates, tracks the user or starts an AppAuth authorization intent. The sign-in
 * outcome comes back through an activity-result launcher and is passed to the view model. The
 * binding exists only between onCreateView and onDestroyView, so every helper that touches views
 * must run inside that window.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

import android.app.Activity
import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment.findNavController
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import base.BaseFragment
import com.coliseum.therugbynetwork.R
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import appconfig.AppConfigHolder
import databinding.FragmentMbStartOrSignInBinding
import es.zenvivex.laligatv.mobile.core.MbOttApplication
import es.zenvivex.laligatv.mobile.features.sheet.MbConsentsSheetDialog
import es.zenvivex.laligatvott.common.enums.LegalFileType
import domain.Consent as ConsentBO
import es.zenvivex.laligatvott.domain.model.UserBO
import images.ImageLoader
import logging.ExceptionLogger
import mappers.UserToUserEntityMapper
import navigation.safeNavigate
import settings.AppSettings
import ui.ViewAnimations
import text.TextResolver

class MbStartOrSignInFragment : BaseFragment() {
	/**
	 * Assigned only in initConsentSheetDialog, so the methods that use it expect the sheet to have
	 * been built first.
	 */
	private lateinit var mbConsentsSheetDialog: MbConsentsSheetDialog

	private var _binding: FragmentMbStartOrSignInBinding? = null
	/**
	 * Throws once _binding is null, that is, after onDestroyView.
	 */
	private val binding get() = _binding!!
	private val viewModel by viewModels<MbStartOrSignInViewModel>()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Runs after onCreateView has set _binding. The observers use viewLifecycleOwner, so they
		// stop with the view rather than with the fragment.
		loadWelcomeImages()
		setupClickListeners()
		initActionsListener()
		initStatusListener()
	}

	/**
	 * updateAuthButtons reads binding, so it must run inside apply, after _binding is assigned by
	 * also.
	 */
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = FragmentMbStartOrSignInBinding.inflate(inflater, container, false)
		.also { _binding = it }
		.apply { updateAuthButtons() }
		.root

	override fun onDestroyView() {
		super.onDestroyView()
		// Cleared so the fragment holds no views after they are destroyed.
		_binding = null
	}

	override fun onResume() {
		super.onResume()
		// Runs on every resume, so consent and policy data are requested again each time the
		// screen returns to the foreground.
		viewModel.loadConsentsAndPolicy()
	}

	private fun loadWelcomeImages() {
		val config = AppConfigHolder.get().images
		binding.apply {
			ImageLoader(ivPlusCompetitions, TextResolver.resolve(config.welcomeScreenIcons)).load()
			// Shown unconditionally, whatever the config holds.
			subscriptions.isVisible = true
			ImageLoader(welcomeImage, TextResolver.resolve(config.welcomeScreenHeader)).loadHeader()
		}
	}

	private fun initStatusListener() {
		viewModel.getNavigation().observe(viewLifecycleOwner) { status ->
			when (status) {
				StartOrSignInNavigation.Hidden -> hideLoading()
				StartOrSignInNavigation.Loading -> showLoading()
				// Repeated LegalConditions emissions do not stack sheets, because the check looks
				// for an existing fragment tagged privacy_sheet.
				StartOrSignInNavigation.LegalConditions -> showConsentSheetIfAbsent()
				// Both failure kinds take the same path: buttons are re-enabled, the loader is
				// hidden and a snackbar is shown.
				StartOrSignInNavigation.Error, StartOrSignInNavigation.LoginFailed -> showErrorMessage()
			}
		}
	}

	private fun initActionsListener() {
		viewModel.getState().observe(viewLifecycleOwner) { action ->
			when (action) {
				is StartOrSignInViewState.ExploreAllowed -> findNavController(this).safeNavigate(
					StartOrSignInDirections.actionHome()
				)
				is StartOrSignInViewState.ExploreDenied -> findNavController(this).safeNavigate(
					StartOrSignInDirections.actionToLogin()
				)
				is StartOrSignInViewState.OpenPrivacyPolicy -> {
					// Navigates only once per event
					action.value.getContentIfNotHandled()?.let {
						// getContentIfNotHandled yields content once, so a re-delivered state
						// after a configuration change does not navigate again.
						findNavController(this).safeNavigate(
							StartOrSignInDirections.actionToLegalConditions(
								LegalFileType.PRIVACY.toString(),
								AnalyticsHierarchyBuilder(CommonScreenNames.REGISTRO_POLITICA_PRIVACIDAD)
									.build()
							)
						)
						// dismissConsentsSheet restores interactivity before dismissing, undoing a
						// setInteractive(false) from Processing.
						dismissConsentsSheet()
					}
				}
				is StartOrSignInViewState.OpenTerms -> {
					action.value.getContentIfNotHandled()?.let {
						findNavController(this).safeNavigate(
							StartOrSignInDirections.actionToLegalConditions(
								LegalFileType.TERMS.toString(),
								AnalyticsHierarchyBuilder(CommonScreenNames.REGISTRO_CONDICIONESLEGALES)
									.build()
							)
						)
						dismissConsentsSheet()
					}
				}
				is StartOrSignInViewState.Idle -> setLoading(true)
				is StartOrSignInViewState.UserUpdated -> {
					// setLoading(true) means ready: the buttons are enabled and the loader is
					// hidden.
					setLoading(true)
					setAppUser(action.value)
				}
				is StartOrSignInViewState.Error -> setLoading(true)
				is StartOrSignInViewState.Processing -> hideConsentsAndShowLoading()
				is StartOrSignInViewState.Authenticate -> {
					// setLoading(false) disables the buttons and shows the loader while the
					// external authorization screen is open.
					setLoading(false)
					launchAuthorization(action.value)
				}
			}
		}
	}

	private fun showConsentSheetIfAbsent() {
		// This tag must match the one passed to show() in initConsentSheetDialog.
		if (parentFragmentManager.findFragmentByTag("privacy_sheet") == null) {
			initConsentSheetDialog()
		}
	}

	/**
	 * Called when the consent dialog should show.
	 * Fetches legal data from ViewModel and displays the bottom sheet.
	 */
	private fun initConsentSheetDialog() {
		// The sheet is only built and shown while fragment state is not saved, since show() would
		// throw after that.
		if (!isStateSaved) {
			// Read once when the sheet is built, so the sheet shows the data present at that
			// moment.
			val legalData = viewModel.legalConditions
			val consentsList = viewModel.getConsents()

			mbConsentsSheetDialog = MbConsentsSheetDialog(
				fullPolicyMetadata = legalData,
				consents = consentsList,
				onCancel = {
					viewModel.showError()
				}
			).apply {
				isCancelable = true
			}
			// Sheet events are routed to the view model and come back as OpenPrivacyPolicy,
			// OpenTerms or Processing states.
			mbConsentsSheetDialog.setConsentsListener(createConsentListener())
			mbConsentsSheetDialog.setInteractive(true)
			mbConsentsSheetDialog.show(parentFragmentManager, "privacy_sheet")
		}
	}

	/**
	 * Configures click listeners for the various authentication buttons.
	 */
	private fun setupClickListeners() = with(binding) {
		btnCreateAccount.setOnClickListener {
			viewModel.startRegisterFlow()
		}
		btnLogIn.setOnClickListener {
			viewModel.onLoginClicked()
		}
		btExploreContent.setOnClickListener {
			viewModel.exploreSelected()
		}
		btnSkip.setOnClickListener {
			viewModel.onSignInClicked()
		}
	}

	private fun hideConsentsAndShowLoading() {
		binding.llLoading.isVisible = true
		// Stops input on the sheet while the chosen consents are processed.
		mbConsentsSheetDialog.setInteractive(false)
	}

	private fun dismissConsentsSheet() {
		mbConsentsSheetDialog.setInteractive(true)
		mbConsentsSheetDialog.dismiss()
	}

	private fun createConsentListener() = object : MbConsentsSheetDialog.ConsentsListener {
		override fun onPrivacyClicked() {
			viewModel.openPrivacyPolicy()
		}

		override fun onConsentsSaved(consents: List<ConsentBO>) {
			viewModel.onConsentsSelected(consents)
		}

		override fun onTermsClicked() {
			viewModel.openTerms()
		}
	}


	/**
	 * Handles auth session Intent result.
	 * Verifies if user cancelled the login or if it responded successfully.
	 */
	private val getSignInResult =
		registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
			if (view != null) {
				// Handled only while the view exists; results that arrive later are dropped.
				when (result.resultCode) {
					Activity.RESULT_OK -> {
						// Deferred until the fragment is resumed before the result data goes to
						// the view model.
						lifecycleScope.launchWhenResumed {
							viewModel.activityLoginSuccessful(result.data)
						}
					}
					// A cancelled sign-in hides the loader and goes back to idle rather than to the
					// error handler.
					Activity.RESULT_CANCELED -> viewModel.onSignInCancelled()
					else -> viewModel.onExceptionRaised()
				}
			}
		}

	private fun launchAuthorization(authorizationRequest: AuthorizationRequest) {
		try {
			val intent = AuthorizationService(requireContext()).getAuthorizationRequestIntent(authorizationRequest)
			getSignInResult.launch(intent)
		} catch (e: ActivityNotFoundException) {
			ExceptionLogger.log(e)
		}
	}

	private fun hideLoading() {
		binding.llLoading.isVisible = false
	}

	private fun showLoading() {
		binding.llLoading.isVisible = true
	}

	/**
	 * Example: setLoading(false) gives disabled buttons and a VISIBLE loader; setLoading(true)
	 * gives enabled buttons and a GONE loader.
	 */
	private fun setLoading(state: Boolean) = with(binding) {
		btnCreateAccount.isEnabled = state
		btnLogIn.isEnabled = state
		llLoading.visibility = if (state) View.GONE else View.VISIBLE
	}


	/**
	 * Runs once per view creation, so a login-state change shows only after the view is recreated.
	 */
	private fun updateAuthButtons() {
		binding.apply {
			val isLogged = AppSettings.isLogged()
			// The login button is shown to logged users; everyone else sees the explore button and
			// the login text instead.
			btnLogIn.isVisible = isLogged
			btExploreContent.isVisible = !isLogged
			layoutLoginText.isVisible = !isLogged
		}
	}

	private fun setAppUser(bo: UserBO) {
		// No tracking happens when the fragment is detached and activity is null.
		activity?.let {
			(it.application as MbOttApplication).trackUser(UserToUserEntityMapper.map(bo))
		}
	}

	private fun showErrorMessage() {
		setLoading(true)
		hideLoading()
		// Anchored to the activity's content view, so the snackbar does not depend on this
		// fragment's layout.
		ViewAnimations.showSnackbar(
			requireActivity().findViewById<View>(android.R.id.content)!!,
			getString(R.string.some_error_exists)
		)
	}
}
