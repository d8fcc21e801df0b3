/*
 * Builds one Filter per entry of the filters string array, once, at construction. Each name is
 * shown in a TextView row, and a tap passes that row's Filter to the callback given to the
 * constructor.
 */
package com.galtavex.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtavex.main.R
import com.galtavex.main.entity.Filter

/** Lists the app's filters (the "filters" array); a tapped row hands its Filter to the callback. */
class FilterAdapter(
    context: Context,
    private val callback: (Filter) -> Unit
) : RecyclerView.Adapter<FilterAdapter.ViewHolder>() {

    /**
     * The array is read only here, so rows follow its order, and a changed array needs a new
     * adapter.
     */
    private val mFilters = context.resources.getStringArray(R.array.filters).map { Filter(it) }

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false)
        /**
         * item_filter must have a TextView as its root, or this cast throws ClassCastException.
         */
        return ViewHolder(view as TextView)
    }

    override fun getItemCount(): Int {
        return mFilters.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val filter = mFilters[position]
        holder.name.text = filter.name
        holder.itemView.setOnClickListener { callback(filter) }
    }
}
