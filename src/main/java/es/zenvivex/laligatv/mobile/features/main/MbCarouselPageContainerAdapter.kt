/*
 * Shows one container's pages in a RecyclerView. Each row inflates the page-container layout into
 * a ContainerViewHolder and binds the page at its position, along with the container's name and
 * id. Taps are forwarded to containerClick.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.coliseum.therugbynetwork.R

import es.zenvivex.laligatvott.domain.model.ContainerBO

import extensions.inflate
import viewholders.ContainerViewHolder

internal class MbCarouselPageContainerAdapter(
    private val container: ContainerBO,
    private val containerClick: ((item: ContainerBO) -> Unit),
) : RecyclerView.Adapter<ContainerViewHolder>() {

    override fun onBindViewHolder(holder: ContainerViewHolder, position: Int) {
        // NO_POSITION is -1, and indexing pages with it would throw.
        if (position != RecyclerView.NO_POSITION) {
            val containerItem = container.pages[position]
            holder.bind(containerItem, container.name, container.id)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContainerViewHolder {
        return ContainerViewHolder(
            view = parent.inflate(R.layout.mb_item_page_container),
            containerClick = { containerClick(it) },
        )
    }

    override fun getItemCount() = container.pages.size
}
