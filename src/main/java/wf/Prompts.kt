/*
 * Shows accept-or-later prompts as DialogFragments. The prompts confirm consents and ask the user
 * to rate the app in the store.
 */
package wf

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.coliseum.therugbynetwork.R
import domain.Consent

/** A question with an accept button; accepting runs [onAccept]. */
class PromptDialog(private val message: Int = 0, private val onAccept: () -> Unit = {}) : DialogFragment() {

    // Only the accept button runs onAccept. The "later" button has no listener and just closes the
    // dialog.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.prompt_accept) { _, _ -> onAccept() }
            .setNegativeButton(R.string.prompt_later, null)
            .create()
}

private const val LA_LIGA_KEY = "LALIGA"

/** Asks to accept LaLiga's consent; accepted, it is handed to [onAccept]. */
fun launchOnAccept(fragmentManager: FragmentManager, onAccept: (List<Consent>) -> Unit) =
    PromptDialog(R.string.prompt_laliga_consent) { onAccept(listOf(Consent(LA_LIGA_KEY, "", "", false, accepted = true))) }
        .show(fragmentManager, "accept_prompt")

/** Asks to accept the consents still pending; accepted, [onAccept] saves them. */
fun launchOnPending(fragmentManager: FragmentManager, onAccept: () -> Unit) =
    PromptDialog(R.string.prompt_pending_consents, onAccept).show(fragmentManager, "pending_prompt")

/** Asks the user to rate the app in the store. */
fun showPrompt(fragmentManager: FragmentManager) {
    // lateinit lets the accept lambda reach the dialog itself for its context. The lambda runs
    // only after a button tap, by which time dialog is assigned.
    lateinit var dialog: PromptDialog
    dialog = PromptDialog(R.string.prompt_rate_app) {
        val context = dialog.requireContext()
        // The market URI with this app's package name opens its page in the store app. The
        // NEW_TASK flag starts the store in a task of its own.
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
    dialog.show(fragmentManager, "rate_prompt")
}
