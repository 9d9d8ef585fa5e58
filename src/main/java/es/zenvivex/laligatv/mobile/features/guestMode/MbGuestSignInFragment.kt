/*
 * Runs the guest sign-in step. An activity-scoped parent view model holds the shared flow state.
 * When that state becomes a Flow step, this fragment has its own view model build an AppAuth
 * authorization request, launches it for a result, and passes the returned intent back for a
 * social login. The view model's resulting state then drives navigation, error display, policy
 * acceptance or user tracking. Observers attach to the view lifecycle in onCreateView, so they are
 * registered again whenever the view is recreated.
 */
package es.zenvivex.laligatv.mobile.features.guestMode

import android.app.Activity
import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment.findNavController
import com.coliseum.therugbynetwork.R
import base.BaseFragment
import ee.homeDirections
import ee.subscriptionsDirections
import es.zenvivex.laligatv.mobile.core.MbOttApplication
import es.zenvivex.laligatvott.domain.model.UserBO
import ui.ViewAnimations
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import mappers.UserToUserEntityMapper
import navigation.NavigationHelper
import sh.FragmentGuestSignInBinding
import logging.ExceptionLogger

class MbGuestSignInFragment: BaseFragment() {
    private lateinit var binding: FragmentGuestSignInBinding

    private val viewModel by viewModels<MbGuestSignInViewModel>()
    private val subscriptionsViewModel by activityViewModels<MbGuestSubscriptionsParentViewModel>()
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is created; results go to onSignInResult.
     */
    private val authorizationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onSignInResult
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // While this fragment is at least started, back press does not pop it; instead the parent
        // flow returns to its idle state.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            subscriptionsViewModel.showIdleState()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentGuestSignInBinding.inflate(inflater, container, false)
        viewModel.loadInitialData()
        observeActions()
        observeData()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from the authorization screen, not only the
        // first display.
        viewModel.onPortadaShown()
    }

    private fun observeData(){
        // Consents and legal metadata loaded by this fragment's view model are copied into the
        // parent so later steps can use them.
        viewModel.consents.observe(viewLifecycleOwner) {
            subscriptionsViewModel.setConsents(it)
        }
        viewModel.legalConditions.observe(viewLifecycleOwner) {
            subscriptionsViewModel.setPolicyMetadata(it)
        }
    }

    private fun observeActions() {
        subscriptionsViewModel.state.observe(viewLifecycleOwner) {
            // Only Flow starts sign-in; other parent states are ignored here.
            if (it is GuestFlowStep.Flow) viewModel.launchAuthIntent(it.flowType, ::launchAuthorizationRequest);
        }

        viewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is MbGuestState.Failed -> showErrorMessage()
                is MbGuestState.NotEligible -> navigateHome()
                is MbGuestState.Eligible -> navigateSubscriptions()
                is MbGuestState.Completed -> subscriptionsViewModel.acceptCurrentPolicy()
                is MbGuestState.LoggedIn -> completeUserSignIn(it.user, it.isRegister)
            }
        }
    }

    private fun launchAuthorizationRequest(request: AuthorizationRequest){
        try {
            val intent = AuthorizationService(requireContext())
                .getAuthorizationRequestIntent(request)
            authorizationLauncher.launch(intent)
        }
        catch (e: ActivityNotFoundException){
            ExceptionLogger.log(e)
        }
    }

    private fun onSignInResult(result: ActivityResult){
        // A non-OK result, or one arriving after the view was destroyed, counts as a failed
        // sign-in. Otherwise the login waits until the fragment is resumed, because activity
        // results are delivered before onResume.
        if (result.resultCode == Activity.RESULT_OK && view != null){
            lifecycleScope.launchWhenResumed {
                viewModel.makeSocialNetworkLogin(result.data)
            }
        }
        else {
            viewModel.onSignInFailed()
        }
    }

    private fun completeUserSignIn(user: UserBO, isRegister: Boolean){
        // Tracking is skipped if the fragment is detached, but the newUser flag is still set on
        // the parent.
        activity?.let {
            val app = (it.application as MbOttApplication)
            app.trackUser(UserToUserEntityMapper.map(user))
        }
        subscriptionsViewModel.newUser = isRegister
    }

    private fun showErrorMessage(){
        // The message is shown over the activity's content view rather than this fragment's
        // layout. The parent then switches to its video state, and this fragment's background is
        // cleared.
        val content = requireActivity().findViewById<View>(android.R.id.content)!!
        val message = resources.getString(R.string.some_error_exists)
        ViewAnimations.showMessage(content, message)
        subscriptionsViewModel.showStateForVideo()
        binding.root.background = null
    }

    private fun navigateHome(){
        NavigationHelper.navigate(findNavController(this), homeDirections())
    }

    private fun navigateSubscriptions(){
        NavigationHelper.navigate(findNavController(this), subscriptionsDirections())
    }
}
