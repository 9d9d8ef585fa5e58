/*
 * Builds a help list with one row per question, followed by a single contact row. Positions below
 * faqs.size are questions, and the last position is the contact row, which exists even when faqs
 * is empty. The contact row shows three contact strings, and a tap hands the displayed string to
 * the matching FaqListener method.
 */
package qd

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cf.FaqItem
import com.coliseum.therugbynetwork.R
import entity.ContactInformation
import qg.FaqListener

/** The questions with their answers, then the contact ways: email, WhatsApp and phone. */
class FaqAdapter(
    private val faqs: List<FaqItem>,
    private val contact: ContactInformation,
    private val listener: FaqListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The extra row is the contact row: three questions give four rows, with position 3 as the
     * contact row.
     */
    override fun getItemCount(): Int = faqs.size + 1

    /**
     * With no questions, position 0 is already CONTACT.
     */
    override fun getItemViewType(position: Int): Int = if (position < faqs.size) FAQ else CONTACT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == FAQ) FaqViewHolder(inflater.inflate(R.layout.item_faq, parent, false))
        else ContactViewHolder(inflater.inflate(R.layout.item_help_contact, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's class, which onCreateViewHolder chose from the view type, so
        // a FAQ holder is only bound at a position below faqs.size.
        when (holder) {
            is FaqViewHolder -> {
                holder.question.text = faqs[position].question
                holder.answer.text = faqs[position].answer
            }
            is ContactViewHolder -> {
                // The email row shows titleText, the WhatsApp row shows footer and the phone row
                // shows subtitle; each tap sends back that same field.
                holder.email.text = contact.titleText
                holder.whatsApp.text = contact.footer
                holder.phone.text = contact.subtitle
                holder.email.setOnClickListener { listener.onEmailClick(contact.titleText) }
                holder.whatsApp.setOnClickListener { listener.onWhatsAppClick(contact.footer) }
                holder.phone.setOnClickListener { listener.onPhoneClick(contact.subtitle) }
            }
        }
    }

    class FaqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The non-null assertions make a layout without these ids fail when the holder is created
         * rather than when it is bound.
         */
        val question: TextView = itemView.findViewById(R.id.tv_question)!!
        val answer: TextView = itemView.findViewById(R.id.tv_answer)!!
    }

    class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val email: TextView = itemView.findViewById(R.id.tv_contact_email)!!
        val whatsApp: TextView = itemView.findViewById(R.id.tv_contact_whatsapp)!!
        val phone: TextView = itemView.findViewById(R.id.tv_contact_phone)!!
    }

    private companion object {
        const val FAQ = 0
        const val CONTACT = 1
    }
}
