/*
 * Shows a titled container with a close button, nests a NavHostFragment for the guest graph in it,
 * and turns the shared view model's steps into GuestAction callbacks. The view model comes from
 * activityViewModels, so it is shared with the activity and outlives this fragment. The graph is
 * created and startFlow is called only on a fresh creation; after recreation, the restored child
 * fragments and the activity-scoped view model carry the flow on.
 */
package es.zenvivex.laligatv.mobile.features.guestMode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import base.BaseFragment
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatv.mobile.features.enums.FlowType
import es.zenvivex.laligatvott.domain.model.VideoBO

/**
 * The guest's sign-in or register flow, over the main screen: it hosts the guest graph
 * (R.xml.guest_graph, the sign-in first) and starts the flow; [onAction] gets how it ended: the
 * video it started from, the profile, the profile's subscription, a restart, or closed. A step
 * handled with nothing next (back, or a failed sign-in from a video) closes the flow over the
 * screen it was opened from.
 */
class MbGuestSubscriptionsParentFragment(
    private val video: VideoBO? = null,
    private val flowType: FlowType = FlowType.REGISTER,
    private val onAction: (GuestAction) -> Unit = {}
) : BaseFragment() {

    private val viewModel: MbGuestSubscriptionsParentViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mb_guest_subscriptions_parent, container, false).also { view ->
            view.findViewById<TextView>(R.id.guest_flow_title)!!.setText(
                if (flowType == FlowType.LOGIN) R.string.guest_flow_login else R.string.guest_flow_register
            )
            // Close goes straight to onAction, and removing the fragment is left to the receiver.
            view.findViewById<View>(R.id.guest_flow_close)!!.setOnClickListener { onAction(GuestAction.Close) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                GuestFlowStep.Loaded -> onAction(GuestAction.Video)
                GuestFlowStep.Ready -> onAction(GuestAction.Profile)
                GuestFlowStep.Prompt -> onAction(GuestAction.SubscriptionProfile)
                GuestFlowStep.Skipped -> onAction(GuestAction.Reset)
                // This pops the back stack entry named by this fragment's tag and everything above
                // it, so the fragment must have been added to the back stack under that tag.
                GuestFlowStep.Handled ->
                    parentFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                else -> Unit
            }
        }
        if (savedInstanceState == null) {
            // commitNow attaches the host at once, and setPrimaryNavigationFragment lets it handle
            // back navigation inside the guest graph.
            val host = NavHostFragment.create(R.xml.guest_graph)
            childFragmentManager.beginTransaction()
                .replace(R.id.guest_flow_container, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
            // Starting the flow only here means a recreated fragment does not restart it.
            viewModel.startFlow(flowType, video)
        }
    }
}
