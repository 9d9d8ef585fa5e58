/*
 * Shows debug configuration entries as a list. Once the view exists, it asks the view model to
 * load them and observes its LiveData, building a new adapter for each list it emits.
 */
package es.zenvivex.laligatv.mobile.features.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import base.BaseFragment
import common.ConfigurationAdapter
import databinding.MbDebugBinding

class MbDebugFragment : BaseFragment() {
    private var binding: MbDebugBinding? = null
    private val viewModel: MbDebugViewModel by viewModels()

    override fun getScreenTitle(): String {
        return "Configuración Debug"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = MbDebugBinding.inflate(inflater, container, false)
        // The root is stored in the inherited rootView as well as returned.
        rootView = binding?.root as View
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding releases the destroyed views, and binding?. calls then skip late
        // updates.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.viewCreated()
        observeConfiguration()
    }

    private fun observeConfiguration() {
        // Tied to the view lifecycle, so delivery stops when the view is destroyed.
        viewModel.configuration.observe(viewLifecycleOwner) { configuration ->
            binding?.configurationList?.adapter = ConfigurationAdapter(configuration)
        }
    }
}
