/*
 * Binds each purchase document to Android's two-line list item and passes a row tap to the invoice
 * callback with the document's id.
 */
package common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import models.DocumentBO

/**
 * The user's pay-per-view purchase documents: name over date and amount. A tap asks for the
 * document's invoice. The documents carry no video id, so onVideoClick and onAvailabilityClick
 * have nothing to be called with.
 */
class DocumentsAdapter(
    private val documents: List<DocumentBO>,
    private val onInvoiceClick: (String) -> Unit,
    onVideoClick: (String) -> Unit,
    onAvailabilityClick: (String, String, Boolean) -> Unit
) : RecyclerView.Adapter<DocumentsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)!!
        val detail: TextView = view.findViewById(android.R.id.text2)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    )

    override fun getItemCount() = documents.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val document = documents[position]
        holder.name.text = document.name
        // Date and amount share the second line, printed as their string forms and separated by
        // two spaces.
        holder.detail.text = "${document.date}  ${document.amount}"
        // The listener is set again on every bind, so a recycled row always opens the invoice of
        // the document it now shows.
        holder.itemView.setOnClickListener { onInvoiceClick(document.id) }
    }
}
