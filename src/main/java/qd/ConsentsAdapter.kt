/*
 * Binds each consent's text and accepted flag to a row and writes every check box change back into
 * that same Consent object. No copy is made, so whoever passed the list reads the user's answers
 * from it.
 */
package qd

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import domain.Consent
import oi.TextUtils

/** The consents with a check box each; ticking one changes that consent's answer in the list. */
class ConsentsAdapter(private val consents: List<Consent>) : RecyclerView.Adapter<ConsentsAdapter.ConsentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ConsentViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_legalconditions_consent, parent, false)
    )

    override fun onBindViewHolder(holder: ConsentViewHolder, position: Int) {
        val consent = consents[position]
        // Detaches the listener that a recycled holder kept from its previous consent; without
        // this, setting isChecked below would fire it and write this row's value into that other
        // consent.
        holder.checkBox.setOnCheckedChangeListener(null)
        TextUtils.setText(holder.textView, consent.text)
        holder.checkBox.isChecked = consent.accepted
        holder.checkBox.setOnCheckedChangeListener { _, isChecked -> consent.accepted = isChecked }
    }

    override fun getItemCount(): Int = consents.size

    class ConsentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The non-null assertions make a layout without these ids fail when the holder is created.
         */
        val checkBox: CheckBox = itemView.findViewById(R.id.cb_accept_consent)!!
        val textView: TextView = itemView.findViewById(R.id.tv_text_consent)!!
    }
}
