/*
 * Shows DimensionAdapter items in a horizontal, snapping list inside the shared recycler-view
 * layout. When an item is chosen, its view, width, height and position go to the optional
 * callback, and the list scrolls to that item. onCreateView inflates the layout, and onViewCreated
 * wires the list to it.
 */
package com.garlevan.imagestovideo.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.HORIZONTAL
import androidx.recyclerview.widget.DefaultItemAnimator

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.view.SnappingLinearLayoutManager
import unnamed.DimensionAdapter

class AspectRatioFragment(
    val callback: ((v: View?, width: Int, height: Int, pos: Int) -> Unit)? = null
) : Fragment() {
    private var mAspectRatioAdapter: DimensionAdapter? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager =
                SnappingLinearLayoutManager(requireContext(), HORIZONTAL, false)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // The callback runs before scrolling, and a null callback still scrolls the chosen item
        // into view.
        mAspectRatioAdapter = DimensionAdapter { v, width, height, pos ->
            callback?.invoke(v, width, height, pos)
            recyclerView.smoothScrollToPosition(pos)
        }
        recyclerView.adapter = mAspectRatioAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false)
    }

    fun updateCanvas() {
    }

}
