/*
 * Shows FrameAdapter items in a horizontal, snapping list inside the shared recycler-view layout.
 * Each selection forwards the chosen resource and position to the optional callback, then scrolls
 * the list to that item. onCreateView inflates the layout, and onViewCreated wires the list.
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
import unnamed.FrameAdapter

class FramesFragment(
    val callback: ((v: Any, pos: Int) -> Unit)? = null
) : Fragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager =
            SnappingLinearLayoutManager(requireContext(), HORIZONTAL, false)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // The adapter's first argument is dropped, so the callback gets only the resource object,
        // typed Any, and the position.
        val framesAdapter = FrameAdapter { _, resource, pos ->
            callback?.invoke(resource, pos)
            recyclerView.smoothScrollToPosition(pos)
        }

        recyclerView.adapter = framesAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false)
    }

}
