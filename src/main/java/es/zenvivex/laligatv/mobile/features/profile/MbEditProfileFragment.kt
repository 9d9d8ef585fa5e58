/*
 * Edits the user's name and surname. onViewCreated binds the two fields, the message text and the
 * save button, observes the view model's state and then asks it to reload the user. A focus change
 * passes the field's text to the view model. Save shows loading and sends both texts. The observed
 * state then fills the fields or sets the saved or error message.
 */
package es.zenvivex.laligatv.mobile.features.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import base.BaseFragment
import com.coliseum.therugbynetwork.R

/** Edits the user's name and surname; the view model saves them to the DSP and reloads the user. */
class MbEditProfileFragment : BaseFragment() {

    private val viewModel: MbEditProfileViewModel by viewModels()

    /**
     * Stores the inflated view in the inherited rootView as well as returning it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mobile_fragment_edit_profile, container, false).also { rootView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val name = view.findViewById<EditText>(R.id.et_name)!!
        val surname = view.findViewById<EditText>(R.id.et_surname)!!
        val message = view.findViewById<TextView>(R.id.tv_edit_profile_message)!!
        name.setOnFocusChangeListener { _, hasFocus -> viewModel.onNameFocusChanged(name.text, hasFocus) }
        surname.setOnFocusChangeListener { _, hasFocus -> viewModel.onSurnameFocusChanged(surname.text, hasFocus) }
        view.findViewById<View>(R.id.btn_save_profile)!!.setOnClickListener {
            viewModel.showLoading()
            // The first argument is always null here; both texts are read as Strings at the moment
            // Save is tapped.
            viewModel.updateUserData(null, name.text.toString(), surname.text.toString())
        }
        viewModel.getUiState().observe(viewLifecycleOwner) { state ->
            when (state) {
                is EditProfileState.UserLoaded -> {
                    // UserLoaded overwrites whatever the user has typed, so a reload after a save
                    // shows the stored values.
                    name.setText(state.user.name)
                    surname.setText(state.user.surname)
                }
                EditProfileState.UpdateSucceeded -> message.setText(R.string.edit_profile_saved)
                EditProfileState.UpdateFailed -> message.setText(R.string.edit_profile_error)
                else -> {}
            }
        }
        // Runs on each view creation, after the observer has been registered.
        viewModel.reloadAndSendTelemetry()
    }
}
