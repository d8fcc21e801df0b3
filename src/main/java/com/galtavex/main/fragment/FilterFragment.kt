/*
 * Shows a horizontal strip of filters and reports the one the user taps through a Callback. The
 * host supplies the listener with setCallback. The adapter's click lambda reads mCallback only
 * when a tap happens, so a listener registered after the view is built still receives selections.
 * Each item gets a 5dp gap on both sides.
 */
package com.galtavex.main.fragment

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtavex.main.R
import com.galtavex.main.adapter.FilterAdapter
import com.galtavex.main.entity.Filter

class FilterFragment : Fragment() {

    private var mCallback: Callback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // If no callback has been set, mCallback is null and the selection is dropped.
        recyclerView.adapter = FilterAdapter(view.context) { mCallback?.onFilterSelect(it) }
        recyclerView.addItemDecoration(object:RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val marginDp = 5f
                // Converts 5dp to pixels for the current screen density, e.g. density 2.0 gives
                // 10px; toInt truncates any fraction.
                val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, resources.displayMetrics).toInt()
                outRect.left = margin
                outRect.right = margin
            }
        })
    }

    /**
     * Replaces any earlier listener; only the most recent one is called.
     */
    fun setCallback(callback: Callback){
        this.mCallback = callback
    }

    /**
     * Implemented by the host to receive the Filter the user tapped in the list.
     */
    interface  Callback{
        fun onFilterSelect(filter: Filter)
    }
}
