/*
 * Shows a searchable list of countries and reports taps. countries holds what is on screen, and
 * filtering replaces it with a subset. allCountries keeps the full list once onSearchStarted has
 * run, so later searches start from every country rather than from the last result.
 * onSearchStarted therefore has to run before the first filter; after that, an empty search brings
 * back the full list.
 */
package qd

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import model.Country

/**
 * The countries by name, the current one (isSelected) in bold; a tap picks one. The filter keeps
 * the countries whose name contains the search text, ignoring case.
 */
class CountriesAdapter(
    private var countries: List<Country>,
    private val onCountryClick: (Country) -> Unit
) : RecyclerView.Adapter<CountriesAdapter.CountryViewHolder>(), Filterable {

    /** The full list, kept when the first search starts. */
    private var allCountries: List<Country>? = null

    fun onSearchStarted() {
        // Only the first call stores the list; later calls keep that snapshot even if countries
        // has been filtered since.
        if (allCountries == null) allCountries = countries
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(text: CharSequence?): FilterResults {
            // Before onSearchStarted this falls back to the list on screen, which may already be
            // filtered.
            val all = allCountries ?: countries
            // Null or blank text becomes "", which keeps every country; " fra " is trimmed to
            // "fra" and matches "France".
            val query = text?.toString()?.trim().orEmpty()
            return FilterResults().apply {
                values = if (query.isEmpty()) all else all.filter { it.name.contains(query, ignoreCase = true) }
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(text: CharSequence?, results: FilterResults) {
            countries = results.values as List<Country>
            // The whole list is redrawn, because filtered rows do not keep the positions of the
            // old ones.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CountryViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_country, parent, false)
    )

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = countries[position]
        holder.name.text = country.name
        holder.name.typeface = if (country.isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // The click passes the Country bound to this row, not its position.
        holder.itemView.setOnClickListener { onCountryClick(country) }
    }

    override fun getItemCount(): Int = countries.size

    class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_country_name)!!
    }
}
