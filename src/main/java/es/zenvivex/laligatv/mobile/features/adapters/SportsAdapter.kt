/*
 * Binds a fixed list of SportItem to single-TextView rows. Each row shows the sport's name, its
 * selected state mirrors isFavorite so the layout can style favourites, and a tap passes that item
 * to onClick.
 */
package es.zenvivex.laligatv.mobile.features.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coliseum.therugbynetwork.R
import model.SportItem

/** Sports by name, the favourite ones shown as selected; a tap hands the sport to onClick. */
class SportsAdapter(
    private val sports: List<SportItem>,
    private val onClick: (SportItem) -> Unit
) : RecyclerView.Adapter<SportsAdapter.SportViewHolder>() {

    class SportViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SportViewHolder = SportViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_sport, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: SportViewHolder, position: Int) {
        val sport = sports[position]
        holder.name.text = sport.name
        holder.name.isSelected = sport.isFavorite
        /**
         * The listener is set again on every bind, so a recycled row always reports the sport now
         * at its position.
         */
        holder.name.setOnClickListener { onClick(sport) }
    }

    override fun getItemCount(): Int = sports.size
}
