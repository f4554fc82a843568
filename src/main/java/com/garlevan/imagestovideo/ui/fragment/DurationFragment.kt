/*
 * Shows DurationAdapter items in a horizontal, snapping list inside the shared recycler-view
 * layout. Each selection passes its view, Float value and position to the optional callback, then
 * smoothly scrolls the list to that position. onCreateView inflates the layout, and onViewCreated
 * wires the list.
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
import unnamed.DurationAdapter

class DurationFragment(
    val callback: ((v: View, bg: Float, pos: Int) -> Unit)? = null
) : Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager =
            SnappingLinearLayoutManager(requireContext(), HORIZONTAL, false)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // The adapter is local and not kept in a field, so the fragment has no way to change its
        // state after setup.
        val durationAdapter = DurationAdapter { v, bg, pos ->
            callback?.invoke(v, bg, pos)
            recyclerView.smoothScrollToPosition(pos)
        }
        recyclerView.adapter = durationAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false)
    }

}
