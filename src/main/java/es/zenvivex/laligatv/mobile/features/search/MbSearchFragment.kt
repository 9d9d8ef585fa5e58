package es.zenvivex.laligatv.mobile.features.search

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels

import com.coliseum.therugbynetwork.R

import es.zenvivex.laligatv.mobile.features.enums.SearchStates

import utils.AppInfo

import java.util.Locale

import navigation.ContainerNavigator

import navigation.FragmentNavigator

import databinding.MbSearchBinding

import settings.AppSettings

import base.BaseFragment

class MbSearchFragment : BaseFragment() {
    /**
     * ViewBinding
     *
     * ViewBinding of the fragment's layout, only set while the view exists
     */
    private var binding: MbSearchBinding? = null

    /**
     * This is switched to RESULTS by a search action or by argument text, and nothing in this
     * class sets it back.
     */
    private var searchState = SearchStates.AUTOCOMPLETE

    /**
     * ViewModel
     *
     * by viewModels() builds the MbSearchViewModel lazily,
     * on its first access
     */
    private val viewModel: MbSearchViewModel by viewModels()

    /**
     * Result ActivityResultLauncher
     *
     * Receives the response of the Voice Search
     *
     * This method is invoked when the Activity receives
     * the response (if any) from the activity launched
     */
    private val speechLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val matchesVoiceSearch =
                result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                binding?.run {
                    // The first recognition match fills the field, which reaches the ViewModel
                    // through the TextWatcher. When the result carries no extras, the field is set
                    // to an empty string.
                    this.toolbar.searchEditText.setText(matchesVoiceSearch?.get(0) ?: "")
                }
            }
        }

    /**
     * onCreateView():
     *
     * Callback to do the initial creation of the fragment’s user interface
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MbSearchBinding.inflate(inflater, container, false)
        binding?.run {
            setupRootView(root)
            setDestinationId(R.id.search_fragment)

            this.toolbar.searchEditText.requestFocus()
            this.toolbar.searchEditText.setOnEditorActionListener { _, actionId, event ->
                if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                ) {
                    searchState = SearchStates.RESULTS
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs; this listener only records the state change.
                false
            }
            this.recyclerView.setHasFixedSize(true)

            // Initial ui
            resetToInitialState()

            // Soft Keyboard
            requireActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE)
                .let { it as InputMethodManager }
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

            // Set onClickListener for the views
            setupClickListeners()

            // Set TextChangedListener for the search text
            setupTextWatcher()
        }

        return rootView()
    }

    /**
     * Setup TextWatcher to detect text changes
     */
    private fun setupTextWatcher() = binding?.run {
        // Only gaining focus swaps the icon to the chevron. Losing focus leaves it as is, and
        // onToolbarIconClick restores the search icon itself.
        toolbar.searchEditText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                toolbar.closeImageView.setImageResource(R.drawable.ic_chevron_left)
            }
        }
        toolbar.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int, after: Int
            ) {
                // This method is intentionally left empty as we are not interested in
                // tracking changes before they occur.
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every change is forwarded, including programmatic ones: the voice result, the
                // argument text, and the clears in resetToInitialState and resetSearch once the
                // watcher is attached.
                viewModel.onSearchTextChanged(s)
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Setup onClickListeners for the views
     */
    private fun setupClickListeners() = binding?.run {
        // The microphone is hidden when voice search is unavailable, so onVoiceClick can only run
        // when it is available.
        if (AppInfo.isVoiceSearchAvailable(requireContext())) {
            toolbar.voiceImageView.setOnClickListener { onVoiceClick(it) }
        } else {
            toolbar.voiceImageView.visibility = View.GONE
        }
        toolbar.clearImageView.setOnClickListener { onClearClick(it) }
        toolbar.closeImageView.setOnClickListener { onToolbarIconClick(it) }
    }

    /**
     * Observe ViewModel LiveData
     */
    private fun observeViewModel() {
        // This is scoped to viewLifecycleOwner, so events stop after onDestroyView, when binding
        // is null.
        viewModel.resultsLiveData.observe(viewLifecycleOwner) { event ->
            when (event) {
                is SearchEvent.Loading -> showLoading()
                is SearchEvent.Results -> {
                    // Results are hidden and then immediately shown again by showResults, so the
                    // net effect is that only the loading view goes away.
                    hideLoadingAndResults()
                    showResults(event.items)
                }
                is SearchEvent.EmptyResults -> {
                    hideLoadingAndResults()
                    showEmptyState()
                }
                is SearchEvent.Reset -> {
                    resetToInitialState()
                    hideClearButton()
                }

                is SearchEvent.Cleared -> showClearButton()
            }
        }
    }

    /**
     * hideLoadingAndResults():
     *
     * Hide Loading and RecyclerView Results
     */
    private fun hideLoadingAndResults() = binding?.run {
        toolbar.loadingLayout.loadingView.visibility = View.GONE
        resultsRecyclerView.visibility = View.GONE
    }

    /**
     * showEmptyState():
     *
     * Show Empty Results message
     */
    private fun showEmptyState() = binding?.run {
        emptyStateLayout.visibility = View.VISIBLE
        emptyImageView.setImageResource(R.drawable.ic_empty_state_search)
        emptyTitleTextView.setText(R.string.search_empty_no_results_title)
        emptySubtitleView.visibility = View.GONE
        resultsRecyclerView.visibility = View.GONE
    }

    /**
     * resetToInitialState():
     *
     * Set visibility for the view elements
     */
    private fun resetToInitialState() = binding?.run {
        emptyImageView.setImageResource(R.drawable.ic_empty_state_search_ini)
        emptyTitleTextView.setText(R.string.search_empty_title)
        emptySubtitleView.visibility = View.VISIBLE
        emptyStateLayout.visibility = View.VISIBLE
        // Once the watcher is attached, this clear also reaches the ViewModel as an empty search
        // text.
        toolbar.searchEditText.text.clear()
        // This drops the adapter, which holds this fragment through its click callbacks.
        resultsRecyclerView.setAdapter(null)
    }

    /**
     * Click on the toolbar icons
     */
    private fun onToolbarIconClick(view: View) {
        // When the setting is on, resetSearch clears the text and defers to the base handling.
        // Otherwise the screen stays and returns to its idle look.
        if (AppSettings.shouldNavigateBackOnClose()) resetSearch()
        else {
            binding?.apply {
                FragmentNavigator.hideKeyboard(this@MbSearchFragment)
                resetToInitialState()
                toolbar.closeImageView.setImageResource(R.drawable.ic_search_toolbar)
                // The focus listener ignores focus loss, so the search icon set just above is
                // kept.
                toolbar.searchEditText.clearFocus()
                toolbar.searchEditText.text.clear()
                resultsRecyclerView.setAdapter(null)
            }
        }
    }

    override fun getTitle(): String = getString(R.string.search)

    /** A search/{text} link's text: put in the field, which searches it. */
    override fun setSearchQuery(query: String) {
        binding?.toolbar?.searchEditText?.setText(query)
    }

    /**
     * Clears the search text and hides the keyboard before the default handling
     */
    override fun resetSearch() {
        // The field is cleared before the keyboard is hidden and before the base handling runs.
        binding?.toolbar?.searchEditText?.setText("")
        FragmentNavigator.hideKeyboard(this)
        super.resetSearch()
    }

    /**
     * startVoiceSearchIfPermitted():
     *
     * Starts the voice search if the required permission is granted.
     */
    private fun startVoiceSearchIfPermitted() {
        // When permission is missing, a request is started instead, and recognition resumes from
        // onRequestPermissionsResult if it is granted.
        if (requestRecordAudioPermission()) startSpeechRecognition()
    }

    /**
     * requestRecordAudioPermission():
     *
     * Requests the RECORD_AUDIO permission if not already granted.
     */
    private fun requestRecordAudioPermission(): Boolean = when {
        ContextCompat.checkSelfPermission(
            requireActivity(), Manifest.permission.RECORD_AUDIO
        ) != PackageManager.PERMISSION_GRANTED -> {
            // The request code must match the check in onRequestPermissionsResult.
            requestPermissions(
                arrayOf(Manifest.permission.RECORD_AUDIO),
                REQUEST_RECORD_AUDIO_PERMISSION_CODE
            )
            // Returning false tells the caller not to start recognition yet, because the
            // permission answer arrives asynchronously.
            false
        }
        else -> true
    }

    /**
     * startSpeechRecognition():
     *
     * Initializes and starts the speech recognition.
     */
    private fun startSpeechRecognition() {
        // Initialize the intent for speech recognition
        val speechRecognizerIntent: Intent =
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault()
                )
                putExtra(RecognizerIntent.EXTRA_PROMPT, resources.getString(R.string.search_question))
            }

        // Start the speech recognition activity
        try {
            // Without a recognizer activity, launch throws and the exception is swallowed, so the
            // tap has no effect.
            speechLauncher.launch(speechRecognizerIntent)
        } catch (e: ActivityNotFoundException) {
            // No activity handles speech recognition; ignored
        }
    }

    /**
     * Click on the clear icon
     */
    private fun onClearClick(view: View) {
        // Only the ViewModel is told here. This method does not touch any view itself.
        viewModel.postIdleState()
    }

    /**
     * showClearButton():
     *
     * Show the button x to clear the text
     */
    private fun showClearButton() = binding?.run {
        toolbar.clearImageView.visibility = View.VISIBLE
    }

    /**
     * hideClearButton():
     *
     * Hide the button x to clear the text
     */
    private fun hideClearButton() = binding?.run {
        toolbar.clearImageView.visibility = View.GONE
    }

    /**
     * Click on the microphone
     */
    private fun onVoiceClick(view: View) {
        startVoiceSearchIfPermitted()
    }

    /**
     * Show the loading
     */
    private fun showLoading() {
        binding?.let { it.toolbar.loadingLayout.loadingView.visibility = View.VISIBLE }
    }

    /**
     * Shows the adapter with the results
     *
     * @param items Content list
     */
    private fun showResults(items: List<Any>) = binding?.run {
        resultsRecyclerView.visibility = View.VISIBLE
        emptyStateLayout.visibility = View.GONE
        FragmentNavigator.hideKeyboard(this@MbSearchFragment)

        // A new adapter is built for every result set. A video click is reported to the ViewModel
        // before navigation starts.
        val adapter = MbSearchContentAdapter(items, onItemClick = {
            viewModel.onVideoClick(it)
            ContainerNavigator.openVideo(this@MbSearchFragment, it)
        }, onContainerClick = {
            ContainerNavigator.openContainer(this@MbSearchFragment, it)
        })

        resultsRecyclerView.adapter = adapter
    }

    /**
     * Callback for the result from requesting permissions.
     * This method is invoked for every call on requestPermissions
     *
     * @param requestCode The request code passed in ActivityCompat.requestPermissions(android.app.Activity, String[], int))
     * @param permissions The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     * which is either PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED. Never null.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION_CODE) {
            // The grant results can be empty when the request is interrupted, so the size is
            // checked before reading index 0.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, start speech recognition
                startSpeechRecognition()
            }
        }
    }

    /**
     * onViewCreated
     *
     * Called immediately after onCreateView has returned,
     * but before any saved state has been restored in to the view
     *
     * @param view View
     * @param savedInstanceState Bundle? If non-null, this fragment
     * is being re-constructed from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // search text passed in the arguments
        val bundle = arguments
        // A present key with a null value gives null here, and setText(null) leaves the field
        // empty.
        if (bundle?.containsKey(PARAMETER_SEARCH_TEXT) == true) {
            val searchText = bundle.getString(PARAMETER_SEARCH_TEXT)
            binding?.toolbar?.searchEditText?.setText(searchText)
            searchState = SearchStates.RESULTS
            // This undoes the keyboard forced open in onCreateView, since the screen opens with a
            // query already present.
            FragmentNavigator.hideKeyboard(this)
        }
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not just once per view.
        viewModel.init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, every helper that goes through binding?.run becomes a no-op.
        binding = null
    }

    companion object {
        /**
         * REQUEST_RECORD_AUDIO_PERMISSION_CODE
         *
         * Code of the request of the voice audio permission
         */
        private const val REQUEST_RECORD_AUDIO_PERMISSION_CODE = 200

        /**
         * PARAMETER_SEARCH_TEXT
         *
         * The parameter name for the search text in the fragment arguments bundle
         */
        private const val PARAMETER_SEARCH_TEXT = "PARAMETER_SEARCH_TEXT"

        /**
         * New instance with parameters
         */
        fun newInstance(text: String?): MbSearchFragment {
            val fragment = MbSearchFragment()

            // Null or empty text leaves the arguments unset, so the fragment opens in its initial
            // state.
            if (text?.isNotEmpty() == true) {

                // extras for the fragment
                val args = Bundle().apply {
                    putString(PARAMETER_SEARCH_TEXT, text)
                }

                // assign them to the fragment
                fragment.arguments = args
            }

            return fragment
        }
    }

}
