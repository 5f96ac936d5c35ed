/*
 * Shows a list of mosques in a RecyclerView, one row per item, each with a name, an optional
 * address and a logo that is loaded remotely. The caller replaces the whole list through
 * submitList, and clicks are passed back through the onItemClick lambda given to the constructor.
 * Each view holder looks up its child views once, and bind resets every one of them so that a
 * recycled row shows nothing from its previous item.
 */
package id.web.dkm.tvapp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import java.util.ArrayList

class MosqueListAdapter(
    private val onItemClick: (MosqueItem) -> Unit
) : RecyclerView.Adapter<MosqueListAdapter.MosqueViewHolder>() {

    /**
     * Owned by the adapter and replaced only through submitList, so positions in onBindViewHolder
     * always index into this list.
     */
    private val items = ArrayList<MosqueItem>()

    /**
     * Copies newItems into the adapter's own list and then redraws every row, so later changes to
     * the caller's list are not shown until the next call.
     */
    fun submitList(newItems: List<MosqueItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MosqueViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_mosque, parent, false)
        return MosqueViewHolder(view)
    }

    override fun onBindViewHolder(holder: MosqueViewHolder, position: Int) {
        holder.bind(items[position], onItemClick)
    }

    override fun getItemCount(): Int = items.size

    class MosqueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val logoView: ImageView = itemView.findViewById(R.id.mosqueLogo)
        private val nameView: TextView = itemView.findViewById(R.id.mosqueName)
        private val addressView: TextView = itemView.findViewById(R.id.mosqueAddress)

        fun bind(item: MosqueItem, onItemClick: (MosqueItem) -> Unit) {
            nameView.text = item.name
            addressView.text = item.address.ifEmpty { item.username }
            // The address line is removed from the layout whenever the address is empty, so rows
            // without an address are shorter.
            addressView.visibility = if (item.address.isEmpty()) View.GONE else View.VISIBLE

            // The placeholder is shown both while the logo loads and when the load fails, so a
            // broken URL looks the same as a missing logo.
            if (item.logoUrl.isNotEmpty()) {
                Picasso.get()
                    .load(item.logoUrl)
                    .placeholder(R.drawable.ic_mosque_placeholder)
                    .error(R.drawable.ic_mosque_placeholder)
                    .into(logoView)
            } else {
                // Recycled holders must drop an earlier row's pending load and be reset here, or
                // that row's logo would stay or later become visible.
                Picasso.get().cancelRequest(logoView)
                logoView.setImageResource(R.drawable.ic_mosque_placeholder)
            }

            // Rows are made focusable, also in touch mode, so key-based focus can land on them,
            // and a click passes this row's item to onItemClick.
            itemView.isFocusable = true
            itemView.isFocusableInTouchMode = true
            itemView.setOnClickListener { onItemClick(item) }
        }
    }
}
