/*
 * A RecyclerView adapter that shows each Consent as a row with a checkbox and its text. For rows
 * whose type equals LEGAL_CONDITIONS, ignoring case, the text is turned into links, and the link
 * callback routes two specific keys to the listener's privacy-policy and terms callbacks. All
 * other rows get plain text. Checkbox toggles are reported through onConsentChanged; the adapter
 * never changes the Consent or its list itself.
 */
package es.zenvivex.laligatv.mobile.features.adapters

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import fh.LinkUtils
import oi.TextUtils
import domain.Consent

class LegalConditionsConsentsAdapter(
    private val consents: List<Consent>,
    private val consentsListener: ConsentsListener
) : RecyclerView.Adapter<LegalConditionsConsentsAdapter.ConsentViewHolder>() {

    override fun onBindViewHolder(holder: ConsentViewHolder, position: Int) {
        val consent = consents[position]
        // The recycled holder's previous listener is removed first. Otherwise, setting isChecked
        // below would report a change for whichever consent the row showed before.
        holder.checkBox.setOnCheckedChangeListener(null)
        if (consent.type.equals("LEGAL_CONDITIONS", true)) {
            LinkUtils.setLinks(holder.textView, consent.text) { linkKey ->
                holder.textView.resources
                // Link keys are compared exactly, and any other key is ignored.
                if ("https://www.privacy-policy" == linkKey) {
                    consentsListener.onPrivacyPolicyClick()
                } else if ("https://www.terms-and-conditions" == linkKey) {
                    consentsListener.onTermsClick()
                }
            }
        } else {
            TextUtils.setText(holder.textView, consent.text)
        }
        // This is set in both branches so that any links in the text receive taps.
        holder.textView.movementMethod = LinkMovementMethod.getInstance()
        holder.checkBox.isChecked = consent.accepted
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            consentsListener.onConsentChanged(consent, isChecked)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConsentViewHolder {
        return ConsentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_legalconditions_consent, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return consents.size
    }

    interface ConsentsListener {
        fun onTermsClick()
        fun onPrivacyPolicyClick()
        fun onConsentChanged(consent: Consent, enabled: Boolean)
    }

    class ConsentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes holder creation fail at once if the inflated layout lacks this view.
         */
        val checkBox: CheckBox = itemView.findViewById(R.id.cb_accept_consent)!!
        val textView: TextView = itemView.findViewById(R.id.tv_text_consent)!!
    }


}
