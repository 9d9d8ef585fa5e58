package es.zenvivex.laligatv.mobile.features.guestMode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import base.BaseFragment
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatv.mobile.features.enums.FlowType
import es.zenvivex.laligatvott.domain.model.VideoBO

/**
 * The guest's sign-in or register flow, over the main screen; [onAction] gets how it ended.
 * The sign-in screens themselves come with the onboarding screens; until then it can only be
 * closed.
 */
class MbGuestSubscriptionsParentFragment(
    private val video: VideoBO? = null,
    private val flowType: FlowType = FlowType.REGISTER,
    private val onAction: (GuestAction) -> Unit = {}
) : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mb_guest_subscriptions_parent, container, false).also { view ->
            view.findViewById<TextView>(R.id.guest_flow_title)!!.setText(
                if (flowType == FlowType.LOGIN) R.string.guest_flow_login else R.string.guest_flow_register
            )
            view.findViewById<View>(R.id.guest_flow_close)!!.setOnClickListener { onAction(GuestAction.Close) }
        }
}
