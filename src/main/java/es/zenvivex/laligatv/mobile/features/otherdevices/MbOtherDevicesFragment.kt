/*
 * Shows the list of other devices and sends the user to a device's page. onViewCreated observes
 * the view model's list state and its navigation events, then asks it to load. A Loaded state
 * rebuilds the list adapter, and a tap hands the tapped item's deepLink back to the view model.
 * The view model answers with an OpenUrl event, which comes back here and starts an ACTION_VIEW
 * intent.
 */
package es.zenvivex.laligatv.mobile.features.otherdevices

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import adapters.ProfileItemsAdapter
import base.BaseFragment
import com.coliseum.therugbynetwork.R

/** The other devices the service runs on; a tap opens the device's set-up page in the browser. */
class MbOtherDevicesFragment : BaseFragment() {

    private val viewModel: MbOtherDevicesViewModel by viewModels()

    /**
     * Stores the inflated view in the inherited rootView as well as returning it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mobile_fragment_other_devices, container, false).also { rootView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.rv_other_devices)!!
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            if (state is OtherDevicesUiState.Loaded) {
                // The adapter reports a position, which is read back from state.items, the same
                // list the adapter was built with, so the tapped row maps to its own deepLink.
                list.adapter = ProfileItemsAdapter(state.items) { viewModel.openUrl(state.items[it].deepLink) }
            }
        }
        viewModel.navigationEvents.observe(viewLifecycleOwner) { event ->
            if (event is OtherDevicesNavigation.OpenUrl) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.url)))
        }
        // Runs on every view creation, so coming back to the screen loads the list again.
        viewModel.loadData()
    }
}
