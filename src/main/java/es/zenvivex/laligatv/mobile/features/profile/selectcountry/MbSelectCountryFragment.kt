/*
 * Shows a searchable list of countries and closes the screen once the view model reports a
 * selection. Observers on the view model's two event streams are attached before init() is called.
 * Country-state events switch the list and the empty-state panel. Tapping a country clears the
 * search and passes the country to the view model.
 */
package es.zenvivex.laligatv.mobile.features.profile.selectcountry

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.coliseum.therugbynetwork.R
import base.BaseFragment
import ui.ViewAnimations
import navigation.FragmentNavigator
import qd.CountriesAdapter
import sh.SelectCountryBinding
import model.Country

class MbSelectCountryFragment : BaseFragment() {

    val viewModel: MbSelectCountryViewModel by viewModels()
    /**
     * Created in setupCountries for each Success state. The search watcher reads this field on
     * every callback, so it filters whichever adapter was assigned last.
     */
    private lateinit var countriesAdapter: CountriesAdapter

    private lateinit var binding: SelectCountryBinding

    override fun getTitle(): String {
        return getString(R.string.user_country)
    }

    override fun handleBack(): Boolean {
        FragmentNavigator.hideKeyboard(this@MbSelectCountryFragment)
        return super.handleBack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SelectCountryBinding.inflate(inflater, container, false)
        // Stored in the base-class field so ViewAnimations.showMessage can anchor error messages
        // to this layout.
        rootView = binding.root

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        viewModel.init()
    }

    private fun initObservers() {
        viewModel.getCountriesLiveData.observe(viewLifecycleOwner) {
            // An event is acted on only when getContentIfNotHandled returns content, and a null
            // result skips it. Error shows a message and leaves the list as it is.
            it.getContentIfNotHandled()?.let { countriesState ->
                when (countriesState) {
                    is CountriesState.Error -> {
                        ViewAnimations.showMessage(
                            rootView,
                            getString(R.string.some_error_exists)
                        )
                    }
                    is CountriesState.Loading -> hideEmptyState()
                    is CountriesState.Success -> setupCountries(countriesState.countries)
                    is CountriesState.Empty -> showEmptyState()
                }
            }
        }
        // The payload is ignored, so any delivered event closes the screen.
        viewModel.languageSelected.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                closeScreen()
            }
        }
    }

    private fun setupCountries(countries: List<Country>) {
        binding.countriesList.apply {
            visibility = View.VISIBLE
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@MbSelectCountryFragment.context)
            // On a tap, the empty-state panel is shown and the search text is cleared, which sends
            // an empty query through the watcher, before the country goes to the view model.
            countriesAdapter = CountriesAdapter(countries) {
                showEmptyState()
                binding.searchInput.text.clear()
                viewModel.sendData(it)
            }

            // Runs after countriesAdapter is assigned, so the watcher's callbacks find it
            // initialised.
            setupSearch()
            adapter = countriesAdapter
        }
    }

    private fun showEmptyState() {
        binding.emptyState.emptyStateContainer.visibility = View.VISIBLE
    }
    private fun hideEmptyState() {
        binding.emptyState.emptyStateContainer.visibility = View.GONE
    }

    private fun setupSearch() {
        binding.searchInput.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(text: Editable) {

            }

            // Before each edit, scrolling is halted and the adapter is told that a search is
            // starting.
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
                binding.countriesList.stopScroll()
                countriesAdapter.onSearchStarted()
            }

            // Each change filters by the whole current text. For example, typing "a" after "Sp"
            // filters by "Spa".
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                countriesAdapter
                    .getFilter()
                    .filter(
                        text.toString()
                    )
            }
        })
    }
}
